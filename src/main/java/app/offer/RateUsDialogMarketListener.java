package app.offer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.datasource.DataSourceManager;

import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment;

import coroutines.MarketHelper;

import functions.Func0;

import runtime.UnitValue;

/**
 * Handles the rate-us dialog's positive choice: fires the dismiss callback once, opens the store
 * page, then runs the positive flow.
 */
public final class RateUsDialogMarketListener implements View.OnClickListener {
    public final RateUsDialogFragment fragment;
    public final DataSourceManager dataSourceManager;

    @Override
    public final void onClick(View view) {
        // The callback is cleared after invoking it so a later dismissal cannot call it a second
        // time.
        Func0<UnitValue> callback = fragment.onDismissCallback;
        if (callback != null) {
            callback.invoke();
        }
        fragment.onDismissCallback = null;
        MarketHelper.beforeOpenMarket(fragment.f0());
        Context context = fragment.f0();
        // Devices without a store app throw here; the exception is swallowed so the positive flow
        // still runs.
        try {
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // no store app available
        }
        androidx.lifecycle.s_2 viewLifecycleOwner = fragment.t();
        androidx.lifecycle.t_2.m(viewLifecycleOwner).e(new RateUsDialogPositiveFlow(dataSourceManager, fragment, null));
    }

    public RateUsDialogMarketListener(RateUsDialogFragment fragment, DataSourceManager dataSourceManager) {
        this.fragment = fragment;
        this.dataSourceManager = dataSourceManager;
    }
}
