package com.zendavia.jedy_core_sdk.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.datasource.DataSourceManager;
import app.offer.RateUsDialogDataListener;
import app.offer.RateUsDialogDismissListener;
import app.offer.RateUsDialogMarketListener;

import bindings.DialogFragmentRateUsFilterBinding;

import com.briravio.animeandcartoon.R;
import com.zendavia.jedy_core_sdk.ui.base.BaseDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The rate-us dialog of the RATE_US_FILTER mode: the positive answer opens the store page, the
 * negative one is stored, the close button only dismisses.
 */
public final class RateUsDialogFragment extends BaseDialogFragment<DialogFragmentRateUsFilterBinding> {

    public static final String TAG = "RateUsDialogFragment";

    /**
     * Runs once when the dialog goes away; the answer handlers call it themselves and clear it.
     */
    public Function0<Unit> onDismissCallback;

    @Override
    public int getLayoutId() {
        return R.layout.zendavia_dialog_fragment_rate_us_filter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both answer handlers share this one DataSourceManager instance.
        DataSourceManager dataSourceManager = DataSourceManager.Companion.getInstance();
        getBinding().rateUsPositiveBtn.setOnClickListener(new RateUsDialogMarketListener(this, dataSourceManager));
        getBinding().rateUsNegativeBtn.setOnClickListener(new RateUsDialogDataListener(this, dataSourceManager));
        getBinding().rateUsDismissBtn.setOnClickListener(new RateUsDialogDismissListener(this));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the dialog finishes dismissing before the callback runs.
        super.onDismiss(dialog);
        // The field is cleared before invoking, so a second dismiss, or one triggered from inside
        // the callback, never runs it again.
        Function0<Unit> callback = onDismissCallback;
        onDismissCallback = null;
        if (callback != null) {
            callback.invoke();
        }
    }
}
