/*
 * Suspend lambda that combine in OfferPageViewModel uses to decide whether the purchase button is
 * enabled. Each invoke copies the latest purchase resource and toggle into a new instance and runs
 * invokeSuspend on it at once. That returns true only when the resource's data is NOT_PURCHASED
 * and the toggle is off.
 */
package app.offer;

import com.zendavia.jedy_core_sdk.data.models.Resource;

import billing.PurchaseState;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.zendavia.jedy_core_sdk.ui.OfferPageViewModel$purchaseBtnEnabled$1", f = "OfferPageViewModel.kt", l = {}, m = "invokeSuspend")
public final class PurchaseBtnEnabledCombiner extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Per-call inputs, set by invoke before invokeSuspend reads them.
    public Resource purchaseState;
    public boolean isPurchaseBtnToggled;

    public PurchaseBtnEnabledCombiner(Continuation<? super PurchaseBtnEnabledCombiner> continuation) {
        // Arity 3: purchase state, toggle value and continuation.
        super(3, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object state, Object toggled, Object continuation) {
        Resource resource = (Resource) state;
        boolean toggledValue = (Boolean) toggled;
        // A new instance per call keeps the inputs of concurrent combine calls apart.
        PurchaseBtnEnabledCombiner combiner = new PurchaseBtnEnabledCombiner((Continuation) continuation);
        combiner.purchaseState = resource;
        combiner.isPurchaseBtnToggled = toggledValue;
        return combiner.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        Resource purchaseState = this.purchaseState;
        boolean isPurchaseBtnToggled = this.isPurchaseBtnToggled;
        // Identity comparison with the enum constant, so any other data, including null, gives
        // false. Example: NOT_PURCHASED with the toggle true gives false.
        return purchaseState.getData() == PurchaseState.NOT_PURCHASED && !isPurchaseBtnToggled;
    }
}
