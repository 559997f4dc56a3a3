package ads

/**
 * Kinds an ad view can ask for, selected by ordinal from the view's attributes.
 */
object AdHolder {
    /**
     * Selected by ordinal, so reordering or inserting entries changes what stored attribute values
     * mean.
     */
    enum class AdType {
        Banner,
        Interstitial,
        Rewarded,
        RewardedInterstitial,
        AppOpen,
        Native,
        Custom,
        Adaptive,
        Inline
    }
}
