package ads

/**
 * Ad providers the `ad_provider` setting may name (upper-cased).
 */
enum class AdProviderType {
    /**
     * The setting is upper-cased before matching, so "admob" selects this too.
     */
    ADMOB
}
