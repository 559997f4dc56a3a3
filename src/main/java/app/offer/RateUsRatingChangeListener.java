/*
 * Rating bar listener on the rate-us bottom sheet that marks a rating as selected on the sheet's
 * binding whenever the value is non-zero.
 */
package app.offer;

import android.widget.RatingBar;

import com.zendavia.jedy_core_sdk.ui.RateUsBottomSheetDialogFragment;


public final class RateUsRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final RateUsBottomSheetDialogFragment fragment;

    public RateUsRatingChangeListener(RateUsBottomSheetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
        // Example: 0.0 sets false, while 0.5 or 3.0 sets true. fromUser is ignored, so
        // programmatic changes count too.
        fragment.getBinding().setRatingSelected(!(rating == 0.0F));
    }
}
