package com.zendavia.jedy_core_sdk.data.models;

/**
 * What a happy moment shows; read by name from the happy_moment_mode setting.
 */
public enum HappyMomentTrigger {
    /**
     * Values are matched by name, so renaming a constant stops a configured name from matching.
     */
    SERVICE_COMPLETE,
    NEXT_LAUNCH,
    APP_CLOSE
}
