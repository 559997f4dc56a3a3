package app.offer;

import com.zendavia.jedy_core_sdk.ui.OfferPageActivity;

import adapters.FeatureListAdapter;

import callbacks.ResumeCallback;

import features.OfferFeatures;

import functions.Func2;

import runtime.UnitValue;

import suspending.DebugInfo;
import suspending.SuspendBlock;

/**
 * Suspend block that fills the feature list adapter for the offer page; it never suspends.
 */
@DebugInfo(c = "com.zendavia.jedy_core_sdk.ui.OfferPageActivity$initOfferFeaturesAdapter$1", f = "OfferPageActivity.kt", l = {}, m = "invokeSuspend")
public final class OfferPageFeaturesCoroutine extends SuspendBlock implements Func2 {
    public final FeatureListAdapter viewModel;
    public final OfferPageActivity activity;

    // Does the work directly; the instance created here is discarded, and features are set exactly
    // as in invokeSuspend.
    @Override
    public final Object invoke(Object scope, Object continuation) {
        // inlined create(scope, continuation) followed by invokeSuspend
        new OfferPageFeaturesCoroutine(viewModel, activity, (ResumeCallback) continuation);
        UnitValue result = UnitValue.INSTANCE;
        androidx.appcompat.widget.n_2.g(result);
        viewModel.setFeatures(OfferFeatures.INSTANCE.getFeatures(activity));
        return result;
    }

    public OfferPageFeaturesCoroutine(FeatureListAdapter viewModel, OfferPageActivity activity,
            ResumeCallback<? super OfferPageFeaturesCoroutine> continuation) {
        super(2, (ResumeCallback) continuation);
        this.viewModel = viewModel;
        this.activity = activity;
    }

    @Override
    public final ResumeCallback<UnitValue> create(Object value, ResumeCallback<?> continuation) {
        return (ResumeCallback<UnitValue>) (ResumeCallback) new OfferPageFeaturesCoroutine(viewModel, activity,
                (ResumeCallback) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        androidx.appcompat.widget.n_2.g(result);
        viewModel.setFeatures(OfferFeatures.INSTANCE.getFeatures(activity));
        return UnitValue.INSTANCE;
    }
}
