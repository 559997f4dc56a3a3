/*
 * A rate-us bottom sheet that inflates its layout, opens expanded, and connects its rating bar and
 * three buttons to listeners. Each listener receives this fragment. onDismiss takes
 * onDismissCallback and clears it before running it, so one assignment runs at most once.
 */
package com.zendavia.jedy_core_sdk.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.datasource.DataSourceManager;
import app.offer.RateUsBottomSheetDismissListener;
import app.offer.RateUsBottomSheetExitListener;
import app.offer.RateUsBottomSheetSubmitListener;
import app.offer.RateUsRatingChangeListener;

import com.briravio.animeandcartoon.R;
import com.zendavia.jedy_core_sdk.ui.base.BaseBottomSheetDialogFragment;

import databinding.RateUsBottomSheetBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The rate-us bottom sheet of the CUSTOM_RATING_DIALOG mode: stars, then submit (enabled once a
 * star is chosen), close, or exit from the screen.
 */
public final class RateUsBottomSheetDialogFragment extends BaseBottomSheetDialogFragment<RateUsBottomSheetBinding> {

    public static final String TAG = "RateUsBottomSheetDialogFragment";

    /**
     * Runs once when the sheet goes away; the submit handlers call it themselves and clear it.
     */
    public Function0<Unit> onDismissCallback;

    @Override
    public int getLayoutId() {
        return R.layout.rate_us_bottom_sheet;
    }

    @Override
    public boolean isExpandedOnShow() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RateUsBottomSheetBinding binding = getBinding();
        binding.ratingBar.setOnRatingBarChangeListener(new RateUsRatingChangeListener(this));
        // Unlike the other listeners, submit also receives the binding and the DataSourceManager
        // instance.
        binding.rateUsSubmitBtn.setOnClickListener(
                new RateUsBottomSheetSubmitListener(binding, this, DataSourceManager.Companion.getInstance()));
        binding.rateUsDismissBtn.setOnClickListener(new RateUsBottomSheetDismissListener(this));
        binding.rateUsExitBtn.setOnClickListener(new RateUsBottomSheetExitListener(this));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The field is cleared before the call. A callback that dismisses again, or a second
        // onDismiss, then finds null and does not run twice.
        Function0<Unit> callback = onDismissCallback;
        onDismissCallback = null;
        if (callback != null) {
            callback.invoke();
        }
    }
}
