/*
 * Dismiss handler for the rate-us dialog. It closes the dialog and logs "rateus_dismissed_clicked"
 * with mode "RATE_US_FILTER", which separates it from the bottom sheet's event, or reports that
 * analytics is not initialized.
 */
package app.offer;

import android.view.View;

import analytics.AnalyticsEventCoroutine;
import analytics.AnalyticsManager;

import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;

public final class RateUsDialogDismissListener implements View.OnClickListener {
    public final RateUsDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        // Closing happens before the analytics check, so it does not depend on a manager instance.
        fragment.dismiss();
        AnalyticsManager analytics = AnalyticsManager.instance;
        Unit launched = null;
        if (analytics != null) {
            BuildersKt.launch(analytics.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new AnalyticsEventCoroutine(analytics, "rateus_dismissed_clicked", "mode", "RATE_US_FILTER", null));
            launched = Unit.INSTANCE;
        }
        // analytics has not been set up yet
        if (launched == null) {
            AnalyticsManager.Companion.onNotInitialized();
        }
    }

    public RateUsDialogDismissListener(RateUsDialogFragment fragment) {
        this.fragment = fragment;
    }
}
