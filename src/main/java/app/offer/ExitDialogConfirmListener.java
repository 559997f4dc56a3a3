/*
 * Click handler for the exit dialog's confirm button. It finishes the activity hosting the dialog,
 * then records an "exit_dialog_button_clicked" event in the shared analytics manager's scope, or
 * reports that analytics is not initialized.
 */
package app.offer;

import android.view.View;

import analytics.AnalyticsEventCoroutine;
import analytics.AnalyticsManager;

import com.zendavia.jedy_core_sdk.ui.ExitDialogFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;

public final class ExitDialogConfirmListener implements View.OnClickListener {
    public final ExitDialogFragment dialog;

    @Override
    public final void onClick(View view) {
        // Finishing comes first, so the exit does not depend on analytics. The event launch is
        // asynchronous and does not delay it.
        dialog.requireActivity().finish();
        AnalyticsManager analytics = AnalyticsManager.instance;
        // Set only on the analytics path, so it stays null exactly when no manager instance
        // exists, and that routes to onNotInitialized.
        Unit launched = null;
        if (analytics != null) {
            BuildersKt.launch(analytics.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new AnalyticsEventCoroutine(analytics, "exit_dialog_button_clicked", "type", "BANNER", null));
            launched = Unit.INSTANCE;
        }
        // analytics has not been set up yet
        if (launched == null) {
            AnalyticsManager.Companion.onNotInitialized();
        }
    }

    public ExitDialogConfirmListener(ExitDialogFragment dialog) {
        this.dialog = dialog;
    }
}
