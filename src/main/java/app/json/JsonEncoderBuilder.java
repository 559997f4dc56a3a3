/*
 * Keeps encoders per class in two maps: object encoders write a JSON object, and value encoders
 * write one bare value. Each registration removes the class from the other map, so a class sits in
 * at most one of them. A new builder already holds value encoders for String, Boolean and Date,
 * and registering any of these again replaces the default.
 */
package app.json;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import com.google.firebase.encoders.config.EncoderConfig;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

/**
 * <p>Base Class to manage the various different encoders.</p>
 *
 */
public final class JsonEncoderBuilder implements EncoderConfig {

    public static final JsonEncoderBuilder.DateEncoder DATE_ENCODER =
            new JsonEncoderBuilder.DateEncoder();
    public final HashMap objectEncoders = new HashMap();
    public final HashMap valueEncoders = new HashMap();
    public FallbackObjectEncoder fallbackEncoder = FallbackObjectEncoder.INSTANCE;
    /**
     * false writes null fields as JSON null; true leaves such fields out entirely.
     */
    public boolean ignoreNullValues = false;

    { // Installs the built-in value encoders for String, Boolean and Date
        registerValueEncoder(String.class, StringEncoder.INSTANCE);
        registerValueEncoder(Boolean.class, BooleanEncoder.INSTANCE);
        registerValueEncoder(Date.class, JsonEncoderBuilder.DATE_ENCODER);
    }

    @Override
    public final EncoderConfig registerEncoder(Class type, ObjectEncoder encoder) {
        // Removing the type from the value map keeps each class in only one map; the last
        // registration wins.
        objectEncoders.put(type, encoder);
        valueEncoders.remove(type);
        return this;
    }

    @Override
    public final EncoderConfig registerEncoder(Class type, ValueEncoder encoder) {
        return registerValueEncoder(type, encoder);
    }

    public final <T> JsonEncoderBuilder registerValueEncoder(
            Class<T> type, ValueEncoder<? super T> encoder) {
        valueEncoders.put(type, encoder);
        objectEncoders.remove(type);
        return this;
    }

    public static final class DateEncoder implements ValueEncoder {
        /**
         * The 'Z' in the pattern is literal text; the UTC zone set below makes that suffix
         * accurate, so output has the shape yyyy-MM-ddTHH:mm:ss.SSSZ with milliseconds.
         */
        public static final SimpleDateFormat ISO_DATE_FORMAT = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                Locale.US
        );

        static {
            ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * The value must be a java.util.Date; the formatted text is written as one JSON string.
         */
        @Override
        public final void encode(Object value, Object context) throws IOException {
            ((ValueEncoderContext) context).add(ISO_DATE_FORMAT.format((Date) value));
        }
    }
}
