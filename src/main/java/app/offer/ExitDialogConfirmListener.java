package app.offer;

import android.view.View;

import analytics.AnalyticsEventCoroutine;
import analytics.AnalyticsManager;

import com.zendavia.jedy_core_sdk.ui.ExitDialogFragment;

import coroutines.Launcher;

import runtime.UnitValue;

/**
 * Handles the exit dialog's confirm button: finishes the host activity, then reports the click.
 */
public final class ExitDialogConfirmListener implements View.OnClickListener {
    public final ExitDialogFragment dialog;

    @Override
    public final void onClick(View view) {
        // The activity is finished before the event is queued, so the report goes out even though
        // the screen is closing.
        dialog.R().finish();
        AnalyticsManager.Companion companion = AnalyticsManager.Companion;
        AnalyticsManager analytics = AnalyticsManager.instance;
        UnitValue launched = null;
        if (analytics != null) {
            // The event runs on the analytics manager's own scope, not the dialog's, so it is not
            // cancelled when the activity finishes.
            Launcher.launch(analytics.scope, null, 0,
                    new AnalyticsEventCoroutine(analytics, "exit_dialog_button_clicked", "type", "BANNER", null), 3);
            launched = UnitValue.INSTANCE;
        }
        // analytics has not been set up yet
        if (launched == null) {
            companion.onNotInitialized();
        }
    }

    public ExitDialogConfirmListener(ExitDialogFragment dialog) {
        this.dialog = dialog;
    }
}
