/*
 * Store button handler for the rate-us dialog. It fires and clears the dialog's dismiss callback,
 * opens this app's store page, then schedules RateUsDialogPositiveFlow in the fragment's view
 * lifecycle scope. No analytics event is sent here.
 */
package app.offer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.datasource.DataSourceManager;

import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment;

import coroutines.MarketHelper;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class RateUsDialogMarketListener implements View.OnClickListener {
    public final RateUsDialogFragment fragment;
    public final DataSourceManager dataSourceManager;

    @Override
    public final void onClick(View view) {
        // Reading, invoking and then nulling the callback makes it fire at most once through this
        // click.
        Function0<Unit> callback = fragment.onDismissCallback;
        if (callback != null) {
            callback.invoke();
        }
        fragment.onDismissCallback = null;
        MarketHelper.beforeOpenMarket(fragment.requireContext());
        Context context = fragment.requireContext();
        try {
            // The catch ignores a missing store app, so the positive flow is still scheduled.
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // no store app available
        }
        // Scheduled after the store intent; launchWhenStarted keeps it suspended while the
        // fragment's view lifecycle is below STARTED.
        androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()).launchWhenStarted(new RateUsDialogPositiveFlow(dataSourceManager, fragment));
    }

    public RateUsDialogMarketListener(RateUsDialogFragment fragment, DataSourceManager dataSourceManager) {
        this.fragment = fragment;
        this.dataSourceManager = dataSourceManager;
    }
}
