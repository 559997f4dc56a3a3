/*
 * View model for the offer page. It turns the purchase manager's purchase-status and SKU-details
 * flows into hot StateFlows in viewModelScope and derives button and loading state from them. Each
 * derived flow is shared Eagerly, so it collects from construction until the view model is
 * cleared. Each also starts from a fixed value: Initial for the two resources and false for the
 * booleans.
 */
package app.offer;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.zendavia.jedy_core_sdk.data.models.Resource;
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager;

import billing.PurchaseState;

import com.android.billingclient.api.SkuDetails;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

public final class OfferPageViewModel extends ViewModel {
    /**
     * Mirrors the purchase status flow; it holds Initial until the first upstream emission.
     */
    public final StateFlow<Resource<PurchaseState>> purchaseState;
    public final StateFlow<Resource<SkuDetails>> skuDetailsState;
    /**
     * The only writable flow here. Its value is read through purchaseBtnToggleState and feeds
     * purchaseBtnEnabled.
     */
    public final MutableStateFlow<Boolean> purchaseBtnToggle;
    public final StateFlow<Boolean> purchaseBtnToggleState;
    /**
     * True only when the purchase data is NOT_PURCHASED and the toggle is false, as decided by
     * PurchaseBtnEnabledCombiner.
     */
    public final StateFlow<Boolean> purchaseBtnEnabled;
    /** True while the purchase state or the SKU details are still loading. */
    public final StateFlow<Boolean> loading;

    public OfferPageViewModel() {
        InAppPurchaseManager.Companion purchaseManager = InAppPurchaseManager.Companion;
        StateFlow<Resource<PurchaseState>> purchaseStatusFlow = purchaseManager.getPurchaseStatusFlow();
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        SharingStarted sharingMode = SharingStarted.Companion.getEagerly();
        Resource.Initial none = Resource.Initial.INSTANCE;
        // Eagerly starts collecting at once, so getValue returns a current value to click
        // listeners even if no UI collector is attached yet.
        StateFlow purchaseStateFlow = FlowKt.stateIn(purchaseStatusFlow, scope, sharingMode, none);
        purchaseState = (StateFlow) purchaseStateFlow;
        skuDetailsState = (StateFlow) FlowKt.stateIn(purchaseManager.getSkuDetailsFlow(),
                ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), none);
        Boolean initialToggle = Boolean.FALSE;
        MutableStateFlow toggleFlow = StateFlowKt.MutableStateFlow(initialToggle);
        purchaseBtnToggle = (MutableStateFlow) toggleFlow;
        StateFlow toggleStateFlow = FlowKt.asStateFlow(toggleFlow);
        purchaseBtnToggleState = (StateFlow) toggleStateFlow;
        // The combiner is built with a null continuation; combine calls its invoke for each pair
        // of latest values. Example: Success(NOT_PURCHASED) with toggle false gives true, and
        // setting the toggle to true turns it to false.
        PurchaseBtnEnabledCombiner combiner = new PurchaseBtnEnabledCombiner(null);
        purchaseBtnEnabled = (StateFlow) FlowKt.stateIn(
                FlowKt.combine(purchaseStateFlow, toggleStateFlow, combiner), ViewModelKt.getViewModelScope(this),
                SharingStarted.Companion.getEagerly(), initialToggle);
        // Example: purchase Success with details Loading gives true, and both Success gives false.
        // Initial does not count as loading, so the initial value false agrees with the starting
        // inputs.
        loading = FlowKt.stateIn(FlowKt.combine(purchaseStateFlow, skuDetailsState,
                (Function3<Resource, Resource, Continuation<? super Boolean>, Object>) (purchase, details, continuation) ->
                        purchase instanceof Resource.Loading || details instanceof Resource.Loading),
                ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), Boolean.FALSE);
    }
}
