package com.zendavia.jedy_core_sdk.data.models;

/**
 * Manifest meta-data read directly by the app; each key is spelled as its ConfigKey.
 */
public enum MetadataKey {
    /**
     * This string must equal the meta-data name used in the manifest.
     */
    AD_PROVIDER("ad_provider");

    public final String key;

    MetadataKey(String key) {
        this.key = key;
    }
}
