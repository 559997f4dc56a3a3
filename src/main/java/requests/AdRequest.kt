package requests

import android.view.ViewGroup
import admob.AdType

/**
 * A banner to build: the view that receives it, its kind and size, and its ad unit (null or empty
 * for the configured banner unit).
 */
class AdRequest(
    val container: ViewGroup,
    val adSize: AdType,
    val adUnitId: String?
)
