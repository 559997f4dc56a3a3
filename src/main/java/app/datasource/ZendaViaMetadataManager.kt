package app.datasource

import android.content.Context
import android.content.pm.PackageManager
import com.zendavia.jedy_core_sdk.data.models.MetadataKey

/**
 * Reads the SDK settings shipped as `<meta-data>` of the manifest's application element.
 * A missing key reads as an empty string; numbers and booleans read as their text.
 */
class ZendaViaMetadataManager(context: Context) {
    /**
     * Read once at construction. metaData is null when the application element has no meta-data,
     * and every key then reads as empty.
     */
    private val metaData = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData

    fun getMetadataValue(key: MetadataKey): String = getMetadataValue(key.key)

    /**
     * Values are read untyped and turned to text, so an integer 5 reads as "5" and a boolean reads
     * as "true" or "false".
     */
    fun getMetadataValue(key: String): String = metaData?.get(key)?.toString() ?: ""
}
