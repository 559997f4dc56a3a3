/*
 * Turns Java values into JSON text through an android.util.JsonWriter wrapped around the caller's
 * Writer. encodeValue chooses a form by type in a fixed order: null, Number, arrays, Collection,
 * Map, registered object encoder, registered value encoder, Enum, then the fallback. Registered
 * encoders get this same writer back as their context, so their add calls either write to
 * jsonWriter directly or re-enter encodeNamedValue and encodeValue. Nesting is done only by this
 * recursion, since nested and inlined contexts throw.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

/**
 * <p>Writes values as JSON through an {@link android.util.JsonWriter}, serving both as
 * object and as value encoder context.</p>
 *
 */
public final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {

    public final JsonWriter jsonWriter;
    public final ObjectEncoder<Object> fallbackEncoder;
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final boolean ignoreNullValues;
    /**
     * Starts true; checkActive throws IllegalStateException only when it is false.
     */
    public boolean active = true;

    public JsonValueWriter(
            Writer writer,
            Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders,
            ObjectEncoder<Object> fallbackEncoder,
            boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object obj)
            throws IOException {
        String name = fieldDescriptor.getName();
        return encodeNamedValue(name, obj);
    }

    @Override
    public final ObjectEncoderContext add(
            FieldDescriptor fieldDescriptor, boolean bool) throws IOException {
        // Primitive boolean, int and long fields write name and value straight to jsonWriter; they
        // cannot be null, so bypassing encodeNamedValue loses nothing.
        String name = fieldDescriptor.getName();
        checkActive();
        jsonWriter.name(name);
        checkActive();
        jsonWriter.value(bool);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, int i)
            throws IOException {
        String name = fieldDescriptor.getName();
        checkActive();
        jsonWriter.name(name);
        checkActive();
        jsonWriter.value(i);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long l)
            throws IOException {
        String name = fieldDescriptor.getName();
        checkActive();
        jsonWriter.name(name);
        checkActive();
        jsonWriter.value(l);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, float f)
            throws IOException {
        // float and double fields are boxed and routed through encodeNamedValue, where they reach
        // the Number branch of encodeValue.
        return encodeNamedValue(fieldDescriptor.getName(), f);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, double d)
            throws IOException {
        return encodeNamedValue(fieldDescriptor.getName(), d);
    }

    @Override
    public final ObjectEncoderContext add(String name, Object obj) throws IOException {
        // The String-named overloads box their value and use encodeNamedValue; e.g. add("n", 3)
        // writes "n":3 through the Number branch.
        return encodeNamedValue(name, obj);
    }

    @Override
    public final ObjectEncoderContext add(String name, double d) throws IOException {
        return encodeNamedValue(name, d);
    }

    @Override
    public final ObjectEncoderContext add(String name, int i) throws IOException {
        return encodeNamedValue(name, i);
    }

    @Override
    public final ObjectEncoderContext add(String name, long l) throws IOException {
        return encodeNamedValue(name, l);
    }

    @Override
    public final ObjectEncoderContext add(String name, boolean bool) throws IOException {
        // A boxed Boolean is not a Number, so it needs a registered value encoder; with the
        // builder's defaults add("ok", true) reaches BooleanEncoder and writes "ok":true, and
        // without one it falls to the fallback encoder.
        return encodeNamedValue(name, bool);
    }

    /**
     * Nested and inlined contexts are not supported by this writer.
     */
    @Override
    public final ObjectEncoderContext inline(Object obj) {
        throw new EncodingException("Inlined contexts are not supported");
    }

    @Override
    public final ObjectEncoderContext nested(String name) {
        // nested(FieldDescriptor) delegates here, so both forms throw; an encoder writes nested
        // data by passing a map, collection, array or registered type to add instead.
        throw new EncodingException("Nested contexts are not supported");
    }

    @Override
    public final ObjectEncoderContext nested(FieldDescriptor fieldDescriptor) {
        return nested(fieldDescriptor.getName());
    }

    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(float value) throws IOException {
        // Widens to double before writing, so 0.1f is written as 0.10000000149011612, not 0.1.
        return add((double) value);
    }

    @Override
    public final ValueEncoderContext add(double value) throws IOException {
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(int value) throws IOException {
        return add((long) value);
    }

    @Override
    public final ValueEncoderContext add(long value) throws IOException {
        checkActive();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(byte[] bytes) throws IOException {
        // Goes through encodeValue, so the bytes become one Base64 string and a null array becomes
        // JSON null.
        encodeValue(bytes);
        return this;
    }

    // Throws once this context may no longer be used.
    public final void checkActive() {
        if (!active) {
            throw new IllegalStateException(
                    "Parent context used since this context was created. Cannot use this "
                            + "context anymore.");
        }
    }

    public final JsonValueWriter encodeValue(Object object) throws IOException {
        if (object == null) {
            jsonWriter.nullValue();
            return this;
        }
        // Numbers are written directly.
        if (object instanceof Number) {
            // Any Number, including BigDecimal or AtomicLong, is written here before the encoder
            // maps are consulted, so encoders registered for Number types are not reached; NaN or
            // infinite values throw IllegalArgumentException because this class does not make the
            // writer lenient.
            jsonWriter.value((Number) object);
            return this;
        }
        // Byte arrays become Base64 strings, other arrays JSON arrays.
        if (object.getClass().isArray()) {
            if (object instanceof byte[]) {
                byte[] bytes = (byte[]) object;
                checkActive();
                // NO_WRAP keeps the text on one line; e.g. the bytes {1, 2, 3} become "AQID".
                jsonWriter.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
                return this;
            }
            jsonWriter.beginArray();
            if (object instanceof int[]) {
                for (int i : (int[]) object) {
                    jsonWriter.value(i);
                }
            } else if (object instanceof long[]) {
                for (long l : (long[]) object) {
                    checkActive();
                    jsonWriter.value(l);
                }
            } else if (object instanceof double[]) {
                for (double d : (double[]) object) {
                    jsonWriter.value(d);
                }
            } else if (object instanceof boolean[]) {
                for (boolean b : (boolean[]) object) {
                    jsonWriter.value(b);
                }
            } else if (object instanceof Number[]) {
                for (Number number : (Number[]) object) {
                    encodeValue(number);
                }
            } else {
                // Elements recurse through encodeValue, so null elements become null and nested
                // arrays, maps and registered types nest to any depth.
                for (Object o : (Object[]) object) {
                    encodeValue(o);
                }
            }
            jsonWriter.endArray();
            return this;
        }

        if (object instanceof Collection) {
            // Elements are written in the collection's own iteration order.
            jsonWriter.beginArray();
            for (Object o : (Collection<?>) object) {
                encodeValue(o);
            }
            jsonWriter.endArray();
            return this;
        }
        // Maps become JSON objects; only String keys are supported.
        if (object instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                Object key = entry.getKey();
                try {
                    // Entries reuse encodeNamedValue, so with ignoreNullValues {"a": null, "b": 1}
                    // gives {"b":1} instead of {"a":null,"b":1}.
                    encodeNamedValue((String) key, entry.getValue());
                } catch (ClassCastException e) {
                    throw new EncodingException(
                            String.format(
                                    "Only String keys are currently supported in maps, got %s of type %s"
                                            + " instead.",
                                    key, key.getClass()),
                            e);
                }
            }
            jsonWriter.endObject();
            return this;
        }
        // Registered object encoders are looked up first, then value encoders.
        ObjectEncoder<?> objectEncoder = objectEncoders.get(object.getClass());
        if (objectEncoder != null) {
            // Object encoders write fields through the add methods, so the braces are opened and
            // closed around them here.
            jsonWriter.beginObject();
            doEncode(objectEncoder, object);
            jsonWriter.endObject();
            return this;
        }
        ValueEncoder<?> valueEncoder = valueEncoders.get(object.getClass());
        if (valueEncoder != null) {
            // Value encoders such as StringEncoder write one bare value through this context, so
            // no braces are added.
            doEncode(valueEncoder, object);
            return this;
        }
        if (object instanceof Enum) {
            // Enums without a registered encoder are written by name(), so a constant RED becomes
            // "RED" whatever toString returns.
            String name = ((Enum<?>) object).name();
            checkActive();
            jsonWriter.value(name);
            return this;
        }
        // Anything else goes to the fallback encoder.
        jsonWriter.beginObject();
        // The object is already begun when the fallback runs; the default FallbackObjectEncoder
        // throws, leaving it open.
        fallbackEncoder.encode(object, this);
        jsonWriter.endObject();
        return this;
    }

    public final JsonValueWriter encodeNamedValue(String name, Object obj) throws IOException {
        // With ignoreNullValues a null skips both name and value, so the key is absent; otherwise
        // the name comes first and then an explicit null.
        if (ignoreNullValues) {
            if (obj == null) {
                return this;
            }
            checkActive();
            jsonWriter.name(name);
            return encodeValue(obj);
        }
        checkActive();
        jsonWriter.name(name);
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        return encodeValue(obj);
    }

    /**
     * Enforces a cast to the appropriate type parameter.
     */
    @SuppressWarnings("unchecked")
    private <T> void doEncode(ObjectEncoder<T> objectEncoder, Object object) throws IOException {
        // The generic cast is erased at runtime, so a type mismatch shows up only as a
        // ClassCastException from the encoder's own cast, as in BooleanEncoder.
        objectEncoder.encode((T) object, this);
    }

    /**
     * Enforces a cast to the appropriate type parameter.
     */
    @SuppressWarnings("unchecked")
    private <T> void doEncode(ValueEncoder<T> valueEncoder, Object object) throws IOException {
        valueEncoder.encode((T) object, this);
    }
}
