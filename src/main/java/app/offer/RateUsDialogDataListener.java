/*
 * Click handler for the rate-us dialog that schedules RateUsDialogNegativeFlow in the dialog
 * fragment's view lifecycle scope, where it runs only while that lifecycle is at least STARTED.
 */
package app.offer;

import android.view.View;

import app.datasource.DataSourceManager;

import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment;

public final class RateUsDialogDataListener implements View.OnClickListener {
    public final RateUsDialogFragment fragment;
    public final DataSourceManager dataSourceManager;

    public RateUsDialogDataListener(RateUsDialogFragment fragment, DataSourceManager dataSourceManager) {
        this.fragment = fragment;
        this.dataSourceManager = dataSourceManager;
    }

    @Override
    public final void onClick(View view) {
        // getViewLifecycleOwner throws when the fragment has no view, so the click is expected to
        // come from the dialog's own view.
        androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()).launchWhenStarted(new RateUsDialogNegativeFlow(dataSourceManager, fragment));
    }
}
