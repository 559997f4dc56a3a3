/*
 * Defines the SDK's stored state and the binary format the data store uses for it. The serializer
 * writes the fields with a DataOutputStream in a fixed order and reads them back in that same
 * order, so readFrom and writeTo must always change together. Adding, removing or reordering a
 * field changes the file layout and makes existing files misread. Each time is a presence flag
 * followed by the long that LocalDateTimeSerializer encodes through a one-value encoder, and the
 * rating is a flag followed by its enum name.
 */
package com.zendavia.jedy_core_sdk.data.models

import androidx.datastore.core.Serializer
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.descriptors.SerialDescriptor
import org.threeten.bp.LocalDateTime
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream

/**
 * State kept in the data store: premium status, rating answer, and the router's counters and
 * times. Every field has a default, so a missing file reads as a fresh install.
 */
data class UserPreferences(
    val userStatus: UserStatus = UserStatus.FREE,
    val lastInterstitialShowTime: LocalDateTime? = null,
    val userRating: RatingOption? = null,
    val appFirstLaunchTime: LocalDateTime? = null,
    val offerCountingStartTime: LocalDateTime? = null,
    val offerPageLastLaunchTime: LocalDateTime? = null,
    val oneTimeOfferExpirationTime: LocalDateTime? = null,
    val dayOneOfferShownCount: Int = 0,
    val dayTwoOfferShownCount: Int = 0,
    val dayThreeOfferShownCount: Int = 0,
    val offerPageLaunchCountDayOne: Int = 0,
    val oneTimeOfferSessionCount: Int = 0,
    val happyMomentShownCount: Int = 0,
)

/**
 * Writes the fields one after another in declaration order; times go through
 * [LocalDateTimeSerializer], enums by name, each nullable field behind a presence flag.
 */
object UserPreferencesSerializer : Serializer<UserPreferences> {
    /**
     * Used when there is no file: FREE, no rating, every time null and every count 0.
     */
    override val defaultValue: UserPreferences = UserPreferences()

    /**
     * Named arguments are evaluated in the order they are written, so the reads below follow the
     * stream order. An end of file at any point discards the values already read and returns the
     * defaults. Other failures propagate to the data store, such as a name that matches no enum
     * constant.
     */
    override suspend fun readFrom(input: InputStream): UserPreferences {
        val data = DataInputStream(input)
        return try {
            UserPreferences(
                userStatus = UserStatus.valueOf(data.readUTF()),
                lastInterstitialShowTime = data.readTime(),
                userRating = if (data.readBoolean()) RatingOption.valueOf(data.readUTF()) else null,
                appFirstLaunchTime = data.readTime(),
                offerCountingStartTime = data.readTime(),
                offerPageLastLaunchTime = data.readTime(),
                oneTimeOfferExpirationTime = data.readTime(),
                dayOneOfferShownCount = data.readInt(),
                dayTwoOfferShownCount = data.readInt(),
                dayThreeOfferShownCount = data.readInt(),
                offerPageLaunchCountDayOne = data.readInt(),
                oneTimeOfferSessionCount = data.readInt(),
                happyMomentShownCount = data.readInt(),
            )
        } catch (e: EOFException) {
            // An empty file (created but never written) reads as the defaults.
            defaultValue
        }
    }

    /**
     * Example: a FREE user with no rating and no times takes 36 bytes. That is 6 for
     * writeUTF("FREE") (a 2-byte length plus 4 bytes), 1 for the interstitial time flag, 1 for the
     * rating flag, 4 for the other time flags, and 24 for the six ints.
     */
    override suspend fun writeTo(t: UserPreferences, output: OutputStream) {
        val data = DataOutputStream(output)
        data.writeUTF(t.userStatus.name)
        data.writeTime(t.lastInterstitialShowTime)
        // The flag is always written, and the name follows only when a rating is set, which
        // matches the readBoolean check in readFrom.
        data.writeBoolean(t.userRating != null)
        t.userRating?.let { data.writeUTF(it.name) }
        data.writeTime(t.appFirstLaunchTime)
        data.writeTime(t.offerCountingStartTime)
        data.writeTime(t.offerPageLastLaunchTime)
        data.writeTime(t.oneTimeOfferExpirationTime)
        data.writeInt(t.dayOneOfferShownCount)
        data.writeInt(t.dayTwoOfferShownCount)
        data.writeInt(t.dayThreeOfferShownCount)
        data.writeInt(t.offerPageLaunchCountDayOne)
        data.writeInt(t.oneTimeOfferSessionCount)
        data.writeInt(t.happyMomentShownCount)
        // The stream is flushed here but not closed.
        data.flush()
    }

    /**
     * A null time takes one byte (false). A set time takes that byte plus the eight-byte long
     * written by encodeLong.
     */
    private fun DataOutputStream.writeTime(value: LocalDateTime?) {
        writeBoolean(value != null)
        if (value != null) LocalDateTimeSerializer.INSTANCE.serialize(LongEncoder(this), value)
    }

    /**
     * The mirror of writeTime: the flag decides whether a long follows.
     */
    private fun DataInputStream.readTime(): LocalDateTime? =
        if (readBoolean()) LocalDateTimeSerializer.INSTANCE.deserialize(LongDecoder(this)) else null

    /** Encoder for the single long a [LocalDateTimeSerializer] writes. */
    private class LongEncoder(private val output: DataOutputStream) : AbstractEncoder() {
        /**
         * Encoding one long needs no contextual serializers.
         */
        override val serializersModule: SerializersModule = EmptySerializersModule()
        override fun encodeLong(value: Long) = output.writeLong(value)
    }

    /** Decoder for the single long a [LocalDateTimeSerializer] reads. */
    private class LongDecoder(private val input: DataInputStream) : AbstractDecoder() {
        override val serializersModule: SerializersModule = EmptySerializersModule()
        override fun decodeLong(): Long = input.readLong()
        /**
         * Returning DECODE_DONE treats any structure the serializer opens as having no elements,
         * so only decodeLong reads from the stream.
         */
        override fun decodeElementIndex(descriptor: SerialDescriptor): Int = CompositeDecoder.DECODE_DONE
    }
}
