package admob

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize

/**
 * Kind and size of an ad view: the AdMob banner sizes, the native layouts, and the other ad kinds,
 * which have no banner size.
 */
sealed class AdType {
    object Banner : AdType()
    object LargeBanner : AdType()
    object MediumRectangle : AdType()
    object FullBanner : AdType()
    object Leaderboard : AdType()
    open class FixedSize(val width: Int, val height: Int) : AdType()
    /**
     * Custom is a FixedSize, so a check for FixedSize also matches Custom.
     */
    class Custom(width: Int, height: Int) : FixedSize(width, height)
    object NativeSmall : AdType()
    object NativeMedium : AdType()
    object Interstitial : AdType()
    object Rewarded : AdType()
    object RewardedInterstitial : AdType()
    object AppOpen : AdType()
    object Native : AdType()
    object Inline : AdType()

    object Adaptive : AdType() {
        /**
         * An anchored adaptive banner as wide as the container, or as the screen while the
         * container is not laid out yet.
         */
        fun toAdSize(context: Context, container: ViewGroup): AdSize {
            val metrics = context.resources.displayMetrics
            // A container that is not laid out yet has width 0, so the screen width is used
            // instead.
            val widthPixels = if (container.width > 0) container.width else metrics.widthPixels
            // The size takes the width in dp. For example, 1080 px at density 2.75 gives 392 dp,
            // because toInt truncates.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                context,
                (widthPixels / metrics.density).toInt()
            )
        }
    }
}
