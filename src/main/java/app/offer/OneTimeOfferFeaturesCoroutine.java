package app.offer;

import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity;

import adapters.FeatureListAdapter;

import callbacks.ResumeCallback;

import features.OfferFeatures;

import functions.Func2;

import runtime.UnitValue;

import suspending.DebugInfo;
import suspending.SuspendBlock;

/**
 * Suspend block that fills the feature list adapter for the one-time offer page; it never
 * suspends.
 */
@DebugInfo(c = "com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity$initOfferFeaturesAdapter$1", f = "OfferOneTimePageActivity.kt", l = {}, m = "invokeSuspend")
public final class OneTimeOfferFeaturesCoroutine extends SuspendBlock implements Func2 {
    public final FeatureListAdapter viewModel;
    public final OfferOneTimePageActivity activity;

    // Does the work directly instead of going through the new instance, which is created and
    // discarded; both paths set the same features.
    @Override
    public final Object invoke(Object scope, Object continuation) {
        // inlined create(scope, continuation) followed by invokeSuspend
        new OneTimeOfferFeaturesCoroutine(viewModel, activity, (ResumeCallback) continuation);
        UnitValue result = UnitValue.INSTANCE;
        // Passing the unit value here keeps the same check as invokeSuspend, which receives the
        // resume result.
        androidx.appcompat.widget.n_2.g(result);
        viewModel.setFeatures(OfferFeatures.INSTANCE.getFeatures(activity));
        return result;
    }

    public OneTimeOfferFeaturesCoroutine(FeatureListAdapter viewModel, OfferOneTimePageActivity activity,
            ResumeCallback<? super OneTimeOfferFeaturesCoroutine> continuation) {
        super(2, (ResumeCallback) continuation);
        this.viewModel = viewModel;
        this.activity = activity;
    }

    @Override
    public final ResumeCallback<UnitValue> create(Object value, ResumeCallback<?> continuation) {
        return (ResumeCallback<UnitValue>) (ResumeCallback) new OneTimeOfferFeaturesCoroutine(viewModel, activity,
                (ResumeCallback) continuation);
    }

    // Runs to completion in one step, so it always returns the unit value and never a suspension
    // marker.
    @Override
    public final Object invokeSuspend(Object result) {
        androidx.appcompat.widget.n_2.g(result);
        viewModel.setFeatures(OfferFeatures.INSTANCE.getFeatures(activity));
        return UnitValue.INSTANCE;
    }
}
