/*
 * Submit handler for the rate-us bottom sheet that branches on the star rating. At four stars or
 * more it runs RateUsSheetPositiveFlow to completion, fires and clears the fragment's dismiss
 * callback, opens this app's store page and logs a positive event. Lower ratings run
 * RateUsSheetNegativeFlow instead and log a negative event. Both paths end by dismissing the
 * sheet.
 */
package app.offer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import analytics.AnalyticsEventCoroutine;
import analytics.AnalyticsManager;

import app.datasource.DataSourceManager;

import com.zendavia.jedy_core_sdk.ui.RateUsBottomSheetDialogFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import coroutines.MarketHelper;

import databinding.RateUsBottomSheetBinding;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class RateUsBottomSheetSubmitListener implements View.OnClickListener {
    public final RateUsBottomSheetBinding ratingBarBinding;
    public final RateUsBottomSheetDialogFragment fragment;
    public final DataSourceManager dataSourceManager;

    @Override
    public final void onClick(View view) {
        // RatingBar ratings are floats and can be fractional. Example: 4.0 takes the positive
        // branch and 3.5 the negative one.
        float rating = ratingBarBinding.ratingBar.getRating();
        // Only one branch runs, so at each check this is null unless that branch's analytics
        // launch happened.
        Unit launched = null;
        if (rating >= 4.0F) {
            // runBlocking blocks the click handler until the positive flow completes, before the
            // store is opened.
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new RateUsSheetPositiveFlow(dataSourceManager));
            } catch (InterruptedException e) {
                // Restoring the interrupt flag keeps the interruption visible to later code;
                // execution still goes on to the callback and the store launch.
                Thread.currentThread().interrupt();
            }
            // The callback is read, invoked and then set to null, so it fires at most once through
            // this path.
            Function0<Unit> callback = fragment.onDismissCallback;
            if (callback != null) {
                callback.invoke();
            }
            fragment.onDismissCallback = null;
            // Called with the fragment's context before the store intent is sent.
            MarketHelper.beforeOpenMarket(fragment.requireContext());
            Context context = fragment.requireContext();
            try {
                // VIEW intent on the store's details URI for this app's package name. The catch
                // ignores a missing store app, so the event is still logged and the sheet still
                // closes.
                context.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException e) {
                // no store app available
            }
            AnalyticsManager analytics = AnalyticsManager.instance;
            if (analytics != null) {
                BuildersKt.launch(analytics.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new AnalyticsEventCoroutine(analytics, "rateus_positive_clicked", "mode", "CUSTOM_RATING_DIALOG", null));
                launched = Unit.INSTANCE;
            }
            // analytics has not been set up yet
            if (launched == null) {
                AnalyticsManager.Companion.onNotInitialized();
            }
        } else {
            try {
                // The negative flow also receives the fragment and binding, and it completes
                // before the event is logged and the sheet is dismissed.
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        new RateUsSheetNegativeFlow(dataSourceManager, fragment, ratingBarBinding));
            } catch (InterruptedException e) {
                // Same interrupt handling as the positive branch; the event and dismissal still
                // follow.
                Thread.currentThread().interrupt();
            }
            AnalyticsManager analytics = AnalyticsManager.instance;
            if (analytics != null) {
                BuildersKt.launch(analytics.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new AnalyticsEventCoroutine(analytics, "rateus_negative_clicked", "mode", "CUSTOM_RATING_DIALOG", null));
                launched = Unit.INSTANCE;
            }
            // analytics has not been set up yet
            if (launched == null) {
                AnalyticsManager.Companion.onNotInitialized();
            }
        }
        // Runs last on either path, after the blocking flow and, for high ratings, the store
        // launch.
        fragment.dismiss();
    }

    public RateUsBottomSheetSubmitListener(RateUsBottomSheetBinding ratingBarBinding,
            RateUsBottomSheetDialogFragment fragment, DataSourceManager dataSourceManager) {
        this.ratingBarBinding = ratingBarBinding;
        this.fragment = fragment;
        this.dataSourceManager = dataSourceManager;
    }
}
