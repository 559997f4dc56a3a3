/*
 * Last-resort encoder that always fails by throwing EncodingException with the value's canonical
 * class name.
 */
package app.json;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

/**
 * <p>JSON-Base object Encoder if no other Encoder can be found.</p>
 *
 */
public final class FallbackObjectEncoder implements ObjectEncoder {

    public static final FallbackObjectEncoder INSTANCE = new FallbackObjectEncoder();

    @Override
    public final void encode(Object value, Object context) {
        // JsonValueWriter has already begun a JSON object before calling this, so the object stays
        // open when it throws; an anonymous class has no canonical name, which gives the message
        // "Couldn't find encoder for type null".
        throw new EncodingException(
                "Couldn't find encoder for type "
                        + (value.getClass().getCanonicalName()));
    }
}
