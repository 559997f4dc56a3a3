/*
 * Writes a String value as a JSON string through one shared instance; a value that is not a
 * String, or a context that is not a ValueEncoderContext, fails with ClassCastException.
 */
package app.json;

import java.io.IOException;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

/**
 * <p>JSON-Base String Encoder.</p>
 *
 */
public final class StringEncoder implements ValueEncoder {
    public static final StringEncoder INSTANCE = new StringEncoder();

    @Override
    public final void encode(Object value, Object context)
            throws IOException {
        ((ValueEncoderContext) context).add((String) value);
    }
}
