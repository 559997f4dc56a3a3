/*
 * Suspend lambda that fills a feature list adapter with the features OfferFeatures returns for the
 * offer page activity. It keeps the adapter and activity captured when it is constructed, and
 * create copies both into a new instance with the given continuation. Both invoke and
 * invokeSuspend end in the same setFeatures call with no suspension point and return Unit, so the
 * work finishes within a single resume.
 */
package app.offer;

import com.zendavia.jedy_core_sdk.ui.OfferPageActivity;

import adapters.FeatureListAdapter;

import kotlin.coroutines.Continuation;

import features.OfferFeatures;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.zendavia.jedy_core_sdk.ui.OfferPageActivity$initOfferFeaturesAdapter$1", f = "OfferPageActivity.kt", l = {}, m = "invokeSuspend")
public final class OfferPageFeaturesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Target adapter; it gets the full feature list on each run.
    public final FeatureListAdapter adapter;
    public final OfferPageActivity activity;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // inlined create(scope, continuation) followed by invokeSuspend
        new OfferPageFeaturesCoroutine(adapter, activity, (Continuation) continuation);
        Unit result = Unit.INSTANCE;
        // Unit is never a failure result, so this check always passes and control goes straight to
        // setting the features.
        kotlin.ResultKt.throwOnFailure(result);
        adapter.setFeatures(OfferFeatures.INSTANCE.getFeatures(activity));
        return result;
    }

    public OfferPageFeaturesCoroutine(FeatureListAdapter adapter, OfferPageActivity activity,
            Continuation<? super OfferPageFeaturesCoroutine> continuation) {
        // Arity 2 matches Function2: the coroutine scope plus the continuation.
        super(2, (Continuation) continuation);
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new OfferPageFeaturesCoroutine(adapter, activity,
                (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows if the coroutine was resumed with an exception, before the
        // adapter is touched.
        kotlin.ResultKt.throwOnFailure(result);
        adapter.setFeatures(OfferFeatures.INSTANCE.getFeatures(activity));
        return Unit.INSTANCE;
    }
}
