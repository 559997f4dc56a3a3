/*
 * Names the configuration settings the SDK reads, each paired with its string key. The groups
 * cover app launch and offer pages; ads and analytics; purchase products and legal links; rate-us
 * and exit dialogs; and happy-moment prompts.
 */
package com.zendavia.jedy_core_sdk.data.models;

public enum ConfigKey {
    HOME_ACTIVITY_CLASS_NAME("home_activity_class_name"),
    SUPPORT_EMAIL("support_email"),
    APP_LAUNCH_ROUT_MODE("app_launch_rout_mode"),
    DISPLAY_OFFER_ON_RESUME("display_offer_on_resume"),
    OFFER_PAGE_NEW_INSTALLERS_ONLY("offer_page_new_installers_only"),
    ONETIME_START_SESSION("onetime_start_session"),
    OFFER_PAGE_LAYOUT_ID("offer_page_layout_id"),
    ONE_TIME_LAYOUT_ID("one_time_layout_id"),

    SHOW_ON_RESUME("show_on_resume"),
    INTERSTITIAL_CAPPING("interstitial_capping"),
    INTERSTITIAL_LAUNCH_READY_ONLY("interstitial_launch_ready_only"),
    AD_UNIT_BANNER("ad_unit_banner"),
    AD_UNIT_INTERSTITIAL("ad_unit_interstitial"),
    AD_PROVIDER("ad_provider"),
    ANALYTICS_PROVIDERS("analytics_providers"),

    DEFAULT_SKU("default_sku"),
    ONETIME_DEFAULT_SKU("onetime_default_sku"),
    PRIVACY_POLICY_URL("privacy_policy_url"),
    TERMS_CONDITIONS_URL("terms_conditions_url"),

    DISPLAY_RATEUS_MODE("display_rateus_mode"),
    DISPLAY_RATEUS_SESSION_START("display_rateus_session_start"),
    EXIT_DIALOG_MODE("exit_dialog_mode"),
    EXIT_DIALOG_AD_UNIT("exit_dialog_ad_unit"),

    HAPPY_MOMENT_MODE("happy_moment_mode"),
    HAPPY_MOMENT_CAPPING("happy_moment_capping");

    /**
     * This is the lookup string, and it is always the constant's name in lower case; for example,
     * HAPPY_MOMENT_CAPPING has happy_moment_capping.
     */
    public final String key;

    ConfigKey(String key) {
        this.key = key;
    }
}
