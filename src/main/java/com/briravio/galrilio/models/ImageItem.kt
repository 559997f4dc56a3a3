/*
 * Holds an image resource id, a title resource id and a string name, and writes them to and reads
 * them from a Parcel so an item can travel in an Intent or Bundle.
 */
package com.briravio.galrilio.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ImageItem(
    val imageRes: Int,
    val titleRes: Int,
    val stepsImagesResName: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(imageRes)
        out.writeInt(titleRes)
        out.writeString(stepsImagesResName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageItem> {
        override fun createFromParcel(parcel: Parcel): ImageItem {
            // Values are read back in the order writeToParcel wrote them, two ints and then the
            // string, and the !! throws if the string read is null.
            return ImageItem(parcel.readInt(), parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ImageItem?> {
            return arrayOfNulls(size)
        }
    }
}
