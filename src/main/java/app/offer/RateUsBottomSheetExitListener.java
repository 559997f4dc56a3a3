/*
 * Exit handler for the rate-us bottom sheet. It finishes the whole hosting activity rather than
 * just closing the sheet, and logs the same "rateus_dismissed_clicked" event as the dismiss
 * handler, or reports that analytics is not initialized.
 */
package app.offer;

import android.view.View;

import analytics.AnalyticsEventCoroutine;
import analytics.AnalyticsManager;

import com.zendavia.jedy_core_sdk.ui.RateUsBottomSheetDialogFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;

public final class RateUsBottomSheetExitListener implements View.OnClickListener {
    public final RateUsBottomSheetDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // expects the sheet to still be shown.
        fragment.requireActivity().finish();
        AnalyticsManager analytics = AnalyticsManager.instance;
        Unit launched = null;
        if (analytics != null) {
            BuildersKt.launch(analytics.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new AnalyticsEventCoroutine(analytics, "rateus_dismissed_clicked", "mode", "CUSTOM_RATING_DIALOG", null));
            launched = Unit.INSTANCE;
        }
        // analytics has not been set up yet
        if (launched == null) {
            AnalyticsManager.Companion.onNotInitialized();
        }
    }

    public RateUsBottomSheetExitListener(RateUsBottomSheetDialogFragment fragment) {
        this.fragment = fragment;
    }
}
