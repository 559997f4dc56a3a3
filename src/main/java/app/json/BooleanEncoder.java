/*
 * Writes a Boolean value as a bare JSON true or false through one shared instance; a value that is
 * not a Boolean, or a context that is not a ValueEncoderContext, fails with ClassCastException.
 */
package app.json;

import java.io.IOException;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

/**
 * <p>JSON-Base Boolean Encoder.</p>
 *
 */
public final class BooleanEncoder implements ValueEncoder {
    public static final BooleanEncoder INSTANCE = new BooleanEncoder();

    @Override
    public final void encode(Object value, Object context)
            throws IOException {
        ((ValueEncoderContext) context).add((Boolean) value);
    }
}
