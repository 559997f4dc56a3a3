package ads

/**
 * Placement of an ad view, selected by ordinal; it decides which configured ad unit is used.
 */
enum class AnalyticsAdPlacement {
    /**
     * Selected by ordinal: reordering or adding entries changes the existing attribute values.
     */
    BANNER,
    INTERSTITIAL
}
