package app.offer;

import androidx.lifecycle.p0_2;

import com.zendavia.jedy_core_sdk.data.models.Resource;
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager;

import billing.PurchaseState;

import coroutines.StateFlows;
import coroutines.ViewModelScopes;

import flows.CombinedFlow;
import flows.MutableValueFlow;
import flows.ReadonlyValueFlow;
import flows.SharingMode;
import flows.ValueFlow;
import flows.ValueFlowImpl;

import scopes.Scope;

import utils.LifecycleUtilsKt;

/**
 * Exposes purchase state, SKU details and the purchase button's enabled state for the offer page.
 */
public final class OfferPageViewModel extends p0_2 {
    public final ReadonlyValueFlow purchaseState;
    public final ReadonlyValueFlow skuDetailsState;
    public final ValueFlowImpl purchaseBtnToggle;
    public final ReadonlyValueFlow purchaseBtnToggleState;
    public final ReadonlyValueFlow purchaseBtnEnabled;

    public OfferPageViewModel() {
        InAppPurchaseManager.Companion purchaseManager = InAppPurchaseManager.Companion;
        ValueFlow<Resource<PurchaseState>> purchaseStatusFlow = purchaseManager.getPurchaseStatusFlow();
        Scope scope = ViewModelScopes.scopeOf(this);
        SharingMode sharingMode = SharingMode.Companion.defaultMode();
        Resource.None none = Resource.None.INSTANCE;
        // Both billing flows start as None in the view-model scope, so observers never see null
        // before the first emission.
        ValueFlow purchaseStateFlow = LifecycleUtilsKt.stateIn(purchaseStatusFlow, scope, sharingMode, none);
        purchaseState = (ReadonlyValueFlow) purchaseStateFlow;
        skuDetailsState = (ReadonlyValueFlow) LifecycleUtilsKt.stateIn(purchaseManager.getSkuDetailsFlow(),
                ViewModelScopes.scopeOf(this), SharingMode.Companion.defaultMode(), none);
        // False is both the toggle's start value and the enabled flow's initial value, so the
        // button starts disabled until purchase state arrives.
        Boolean initialToggle = Boolean.FALSE;
        MutableValueFlow toggleFlow = StateFlows.create(initialToggle);
        purchaseBtnToggle = (ValueFlowImpl) toggleFlow;
        ValueFlow toggleStateFlow = LifecycleUtilsKt.asReadonly(toggleFlow);
        purchaseBtnToggleState = (ReadonlyValueFlow) toggleStateFlow;
        PurchaseBtnEnabledCombiner combiner = new PurchaseBtnEnabledCombiner(null);
        // The enabled state is recomputed whenever the purchase state or the toggle changes.
        purchaseBtnEnabled = (ReadonlyValueFlow) LifecycleUtilsKt.stateIn(
                new CombinedFlow(purchaseStateFlow, toggleStateFlow, combiner), ViewModelScopes.scopeOf(this),
                SharingMode.Companion.defaultMode(), initialToggle);
    }
}
