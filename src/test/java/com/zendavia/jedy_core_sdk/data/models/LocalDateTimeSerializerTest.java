/*
 * Round-trips a LocalDateTime through LocalDateTimeSerializer, using a minimal kotlinx encoder and
 * decoder that share one long in slot. It also checks that the serializer's descriptor is a
 * primitive LONG.
 */
package com.zendavia.jedy_core_sdk.data.models;

import static org.junit.Assert.assertEquals;

import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.AbstractDecoder;
import kotlinx.serialization.encoding.AbstractEncoder;
import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.modules.SerializersModuleBuildersKt;

import org.junit.Test;
import org.threeten.bp.LocalDateTime;

public class LocalDateTimeSerializerTest {

    @Test
    public void writtenValueReadsBackEqual() {
        long[] slot = new long[1];
        LocalDateTime value = LocalDateTime.of(2024, 2, 29, 23, 59, 58, 123_000_000);
        // Only encodeLong is overridden; any other encode call would reach AbstractEncoder's
        // default and fail, so the test also pins the single long write.
        LocalDateTimeSerializer.INSTANCE.serialize(new AbstractEncoder() {
            @Override
            public SerializersModule getSerializersModule() {
                return SerializersModuleBuildersKt.EmptySerializersModule();
            }

            @Override
            public void encodeLong(long v) {
                slot[0] = v;
            }
        }, value);
        LocalDateTime read = LocalDateTimeSerializer.INSTANCE.deserialize(new AbstractDecoder() {
            @Override
            public SerializersModule getSerializersModule() {
                return SerializersModuleBuildersKt.EmptySerializersModule();
            }

            @Override
            public int decodeElementIndex(SerialDescriptor descriptor) {
                return DECODE_DONE;
            }

            @Override
            public long decodeLong() {
                return slot[0];
            }
        });
        assertEquals(value, read);
        // The stored long is the value's epoch milliseconds at UTC offset zero, 1877 ms before the
        // following midnight, so the 123 ms fraction is kept and the round trip is exact.
        assertEquals(1709251198123L, slot[0]);
        assertEquals(PrimitiveKind.LONG.INSTANCE, LocalDateTimeSerializer.INSTANCE.getDescriptor().getKind());
    }
}
