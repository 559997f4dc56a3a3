package app.offer;

import com.zendavia.jedy_core_sdk.data.models.Resource;

import billing.PurchaseState;

import callbacks.ResumeCallback;

import functions.Func3;

import runtime.UnitValue;

import suspending.DebugInfo;
import suspending.SuspendBlock;

/**
 * Combines purchase state and the button toggle into whether the purchase button is enabled.
 */
@DebugInfo(c = "com.zendavia.jedy_core_sdk.ui.OfferPageViewModel$purchaseBtnEnabled$1", f = "OfferPageViewModel.kt", l = {}, m = "invokeSuspend")
public final class PurchaseBtnEnabledCombiner extends SuspendBlock implements Func3 {
    public Resource purchaseState;
    public boolean isPurchaseBtnToggled;

    public PurchaseBtnEnabledCombiner(ResumeCallback<? super PurchaseBtnEnabledCombiner> continuation) {
        super(3, (ResumeCallback) continuation);
    }

    // Each combination uses a fresh instance so the two stored inputs are never shared between
    // concurrent calls.
    @Override
    public final Object invoke(Object state, Object toggled, Object continuation) {
        Resource resource = (Resource) state;
        boolean toggledValue = (Boolean) toggled;
        PurchaseBtnEnabledCombiner combiner = new PurchaseBtnEnabledCombiner((ResumeCallback) continuation);
        combiner.purchaseState = resource;
        combiner.isPurchaseBtnToggled = toggledValue;
        return combiner.invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        androidx.appcompat.widget.n_2.g(result);
        Resource purchaseState = this.purchaseState;
        boolean isPurchaseBtnToggled = this.isPurchaseBtnToggled;
        // Enabled only when the state is a success reporting NOT_PURCHASED and the button has not
        // been toggled; None, loading or errors all disable it.
        return purchaseState.getSuccess() == PurchaseState.NOT_PURCHASED && !isPurchaseBtnToggled;
    }
}
