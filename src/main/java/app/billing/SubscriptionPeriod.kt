package app.billing

/**
 * Subscription periods as the store reports them (SkuDetails.subscriptionPeriod), each with its ISO-8601 string.
 */
enum class SubscriptionPeriod(val isoString: String) {
    /**
     * ISO-8601 durations: P1W is one week, P3M is three months.
     */
    WEEK("P1W"),
    TWO_WEEKS("P2W"),
    MONTH("P1M"),
    THREE_MONTHS("P3M"),
    SIX_MONTHS("P6M"),
    YEAR("P1Y")
}
