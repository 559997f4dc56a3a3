package com.zendavia.jedy_core_sdk.data.models;

/**
 * What follows the splash screen; read by name from the app_launch_rout_mode setting.
 */
public enum AppLaunchRoutMode {
    /**
     * Values are matched by name, so renaming a constant stops a configured name from matching.
     */
    HOME_ONLY,
    OFFER_INTERSTITIAL,
    DIRECT_OFFER
}
