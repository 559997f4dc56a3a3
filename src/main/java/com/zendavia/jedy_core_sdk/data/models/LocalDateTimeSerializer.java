package com.zendavia.jedy_core_sdk.data.models;

import androidx.annotation.Keep;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;

import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

@Keep
final class LocalDateTimeSerializer implements KSerializer<LocalDateTime> {
    /**
     * The only instance, because the constructor is private.
     */
    public static final LocalDateTimeSerializer INSTANCE = new LocalDateTimeSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // PrimitiveSerialDescriptor checks the serial name: a blank name is rejected.
        // This check runs once, at class load. If it throws, the class fails to initialise and
        // every later use of it fails too.
        // The serial name must not clash with a built-in serializer's name.
        // The descriptor is built only after every built-in name has passed the check.
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("LocalDateTime", PrimitiveKind.LONG.INSTANCE);
    }

    private LocalDateTimeSerializer() {
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, LocalDateTime value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        // The value is written as epoch milliseconds at UTC. deserialize uses the same offset, so a written
        // value reads back as the same local date and time.
        encoder.encodeLong(value.atOffset(ZoneOffset.UTC).toInstant().toEpochMilli());
    }

    @Override
    public LocalDateTime deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // The decoded value is read as an instant, then resolved to an offset through the zone
        // rules at that instant.
        Instant instant = Instant.ofEpochMilli(decoder.decodeLong());
        return LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
    }
}
