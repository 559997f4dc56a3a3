/*
 * Encodes one value to a caller's Writer per call, using the encoder maps, fallback and null
 * policy held by a JsonEncoderBuilder.
 */
package app.json;

import java.io.IOException;
import java.io.Writer;

/**
 * <p>Base Class to encode an object (e.g. List)</p>
 *
 */
public final class JsonEncoder {

    public final JsonEncoderBuilder config;

    public JsonEncoder(JsonEncoderBuilder config) {
        this.config = config;
    }

    public final void encode(Object object, Writer writer) throws IOException {
        // A new JsonValueWriter is built for every call and is given the builder's maps
        // themselves, so encoders registered before the call are used.
        JsonValueWriter valueWriter =
                new JsonValueWriter(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues);
        valueWriter.encodeValue(object);
        valueWriter.checkActive();
        // Flushes the caller's Writer but does not close it.
        valueWriter.jsonWriter.flush();
    }
}
