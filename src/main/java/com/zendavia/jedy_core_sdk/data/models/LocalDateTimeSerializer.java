package com.zendavia.jedy_core_sdk.data.models;

import androidx.activity.n_2;
import androidx.annotation.Keep;

import builtins.BuiltinSerializers;
import builtins.PrimitiveDescriptor;

import datetime.DateTime;
import datetime.Moment;
import datetime.Offset;
import datetime.Zone;

import java.util.LinkedHashMap;
import java.util.Set;

import kinds.ValueKind;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import reflection.TypeRef;

import strings.BlankChecks;
import strings.Indentation;

import support.Checks;

@Keep
final class LocalDateTimeSerializer implements KSerializer<DateTime> {
    /**
     * The only instance, because the constructor is private.
     */
    public static final LocalDateTimeSerializer INSTANCE = new LocalDateTimeSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // This check runs once, at class load. If it throws, the class fails to initialise and
        // every later use of it fails too.
        ValueKind.Primitive kind = ValueKind.Primitive.INSTANCE;
        if (BlankChecks.isBlank("LocalDateTime")) {
            throw new IllegalArgumentException("Blank serial names are prohibited");
        }
        // The serial name must not clash with a built-in serializer's name.
        LinkedHashMap serializers = BuiltinSerializers.SERIALIZERS;
        for (TypeRef type : (Set<TypeRef>) serializers.keySet()) {
            String simpleName = type.simpleName();
            Checks.checkNotNull(simpleName);
            String capitalized = BuiltinSerializers.capitalize(simpleName);
            if ("LocalDateTime".equalsIgnoreCase(Checks.concat("kotlin.", capitalized))
                    || "LocalDateTime".equalsIgnoreCase(capitalized)) {
                throw new IllegalArgumentException(Indentation.trimIndent(
                        "\n                The name of serial descriptor should uniquely identify associated serializer.\n                For serial name LocalDateTime there already exist "
                                + BuiltinSerializers.capitalize(capitalized)
                                + "Serializer.\n                Please refer to SerialDescriptor documentation for additional information.\n            "));
            }
        }
        // The descriptor is built only after every built-in name has passed the check.
        descriptor = new PrimitiveDescriptor("LocalDateTime", kind);
    }

    private LocalDateTimeSerializer() {
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, DateTime value) {
        Checks.checkParameterNotNull(encoder, "encoder");
        Checks.checkParameterNotNull(value, "value");
        // The value is written at Offset.BASE. deserialize uses the same offset, so a written
        // value reads back as the same local date and time.
        encoder.K(value.atOffset(Offset.BASE).toEpochValue());
    }

    @Override
    public DateTime deserialize(Decoder decoder) {
        Checks.checkParameterNotNull(decoder, "decoder");
        // The decoded value is read as an instant, then resolved to an offset through the zone
        // rules at that instant.
        Moment instant = Moment.from(decoder.f());
        Zone zone = Offset.BASE;
        DateTime reference = DateTime.DEFAULT;
        n_2.j(instant, "instant");
        n_2.j(zone, "zone");
        Offset offset = zone.rules().offsetAt(instant);
        return DateTime.of(instant.seconds, instant.nanos, offset);
    }
}
