/*
 * Checks JsonEncoder through the encode helper, which writes one value into a StringWriter and
 * returns the text. The first test covers types that need no registration: lists, primitive and
 * object arrays, byte arrays, dates, enums and nested maps. The second test covers encoders
 * registered on a JsonEncoderBuilder, the ignoreNullValues switch, and the messages for an unknown
 * type and a non-String map key.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class JsonEncoderTest {

    /**
     * Encoded by name when nothing is registered; the second test registers a value encoder that
     * writes its ordinal instead.
     */
    enum Color { RED, GREEN }

    static final class Point {
        final int x;

        Point(int x) {
            this.x = x;
        }
    }

    /**
     * A new JsonEncoder is built from the builder on every call, so a builder change made between
     * calls applies to the next encode.
     */
    private static String encode(JsonEncoderBuilder builder, Object value) throws IOException {
        StringWriter out = new StringWriter();
        new JsonEncoder(builder).encode(value, out);
        return out.toString();
    }

    @Test
    public void encodesBuiltInTypes() throws IOException {
        // LinkedHashMap keeps insertion order, which the expected string depends on.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("list", Arrays.asList("a", true, null, 1.5));
        map.put("ints", new int[] {1, 2});
        map.put("boxed", new Object[] {3L, Color.GREEN});
        map.put("bytes", new byte[] {1, 2, 3});
        // One second after the epoch, so it is written as that instant in UTC with milliseconds.
        map.put("date", new Date(1000));
        map.put("nested", new LinkedHashMap<>());
        assertEquals("{\"list\":[\"a\",true,null,1.5],\"ints\":[1,2],\"boxed\":[3,\"GREEN\"],"
                        + "\"bytes\":\"AQID\",\"date\":\"1970-01-01T00:00:01.000Z\",\"nested\":{}}",
                encode(new JsonEncoderBuilder(), map));
    }

    @Test
    public void usesRegisteredEncodersAndRejectsUnknownTypes() throws IOException {
        JsonEncoderBuilder builder = new JsonEncoderBuilder();
        builder.registerEncoder(Point.class, (ObjectEncoder<Point>) (point, context) ->
                context.add(FieldDescriptor.of("x"), point.x).add("label", null));
        builder.registerEncoder(Color.class, (ValueEncoder<Color>) (color, context) ->
                context.add(color.ordinal()));
        // Point goes through its object encoder and becomes an object with x and a null label;
        // GREEN goes through the value encoder and becomes its ordinal, 1.
        assertEquals("[{\"x\":3,\"label\":null},1]",
                encode(builder, Arrays.asList(new Point(3), Color.GREEN)));
        builder.ignoreNullValues = true;
        // With ignoreNullValues set, the null label field is left out.
        assertEquals("[{\"x\":3}]", encode(builder, Arrays.asList(new Point(3))));
        try {
            encode(builder, Arrays.asList(new Object()));
            fail();
        } catch (EncodingException e) {
            assertEquals("Couldn't find encoder for type java.lang.Object", e.getMessage());
        }
        try {
            // A map with an Integer key is rejected even though its value could be encoded.
            encode(builder, java.util.Collections.singletonMap(1, "a"));
            fail();
        } catch (EncodingException e) {
            assertEquals("Only String keys are currently supported in maps, got 1 of type "
                    + "class java.lang.Integer instead.", e.getMessage());
        }
    }
}
