/*
 * Dismiss button handler for the rate-us bottom sheet. It closes the sheet and logs
 * "rateus_dismissed_clicked" with mode "CUSTOM_RATING_DIALOG" in the analytics scope, or reports
 * that analytics is not initialized.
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

public final class RateUsBottomSheetDismissListener implements View.OnClickListener {
    public final RateUsBottomSheetDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        // Dismissing first keeps the close independent of analytics; the event coroutine runs
        // later in the manager's scope.
        fragment.dismiss();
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

    public RateUsBottomSheetDismissListener(RateUsBottomSheetDialogFragment fragment) {
        this.fragment = fragment;
    }
}
