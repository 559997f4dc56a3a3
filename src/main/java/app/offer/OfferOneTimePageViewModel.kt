package app.offer

import android.text.format.DateUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager
import billing.PurchaseState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import com.android.billingclient.api.SkuDetails
import app.datasource.DataSourceManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import com.zendavia.jedy_core_sdk.data.models.OfferFeature
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import features.OfferFeatures

internal class OfferOneTimePageViewModel : ViewModel() {
    /** Remaining offer time, formatted for display; null until the countdown starts. */
    val timerText: MutableStateFlow<String?> = MutableStateFlow(null)

    /** Read-only view of [timerText], shown in the header subtitle. */
    val endTime: StateFlow<String?> = timerText.asStateFlow()

    /** Emits once the offer countdown has run out. */
    private val refreshSignal = MutableSharedFlow<Unit>()
    val refreshEvents: SharedFlow<Unit> = refreshSignal.asSharedFlow()

    /**
     * Eager sharing keeps the latest product state even before any collector subscribes.
     */
    private val productState: StateFlow<Resource<PurchaseState>> =
        InAppPurchaseManager.purchaseStatusFlow.stateIn(viewModelScope, SharingStarted.Eagerly, Resource.Loading.INSTANCE as Resource<PurchaseState>)

    val priceState: StateFlow<Resource<SkuDetails>> =
        InAppPurchaseManager.subsSkuDetailsFlow.stateIn(viewModelScope, SharingStarted.Eagerly, Resource.Loading.INSTANCE as Resource<SkuDetails>)

    @JvmField
    val skuDetailsFlow: StateFlow<Resource<SkuDetails>> =
        InAppPurchaseManager.skuDetailsFlow.stateIn(viewModelScope, SharingStarted.Eagerly, Resource.Loading.INSTANCE as Resource<SkuDetails>)

    val purchaseInProgress: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val purchaseInProgressFlow: StateFlow<Boolean> = purchaseInProgress.asStateFlow()

    /**
     * Runs once per view model, so a configuration change does not restart the countdown.
     */
    init {
        viewModelScope.launch {
            // reading offer end time
            val endTimeInstant: Instant = DataSourceManager.instance.getOfferOneTimeEndTime2()

            // The clock is read only once, then advanced by one step per tick, so a late or missed
            // tick does not make the display skip.
            var currentTime = Instant.now()

            // The loop is skipped entirely if the end time has already passed, so the refresh
            // event is emitted at once.
            while (currentTime.isBefore(endTimeInstant)) {
                currentTime = currentTime.plusSeconds(1L)
                val timeBetween: Duration = Duration.between(currentTime, endTimeInstant)
                // Whole seconds only, e.g. 3725000 ms becomes 3725 s, shown as 1:02:05.
                timerText.value = DateUtils.formatElapsedTime(timeBetween.toMillis() / 1000)
                delay(1000)
            }

            // The shared flow has no buffer, so this waits for collectors and is lost if none is
            // subscribed.
            refreshSignal.emit(Unit)
        }
    }

    /** Enabled while the product is not purchased yet and no purchase is in progress. */
    val purchaseBtnEnabled: StateFlow<Boolean> = combine(productState, purchaseInProgressFlow) { product, isPurchasing ->
        product.data == PurchaseState.NOT_PURCHASED && !isPurchasing
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        initialValue = false
    )

    /** The product's purchase state, which the purchase button shows. */
    val purchaseButtonState: StateFlow<Resource<PurchaseState>> get() = productState

    /** The one-time offer's SKU details; null until they are loaded. */
    val oneTimeItem: StateFlow<SkuDetails?> =
        skuDetailsFlow.map { it.data }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The regular price's SKU details, shown struck through; null until they are loaded. */
    val templatePurchaseItem: StateFlow<SkuDetails?> =
        priceState.map { it.data }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The purchase button is hidden while a purchase is pending. */
    val isPurchaseButtonVisible: StateFlow<Boolean> =
        productState.map { it.data != PurchaseState.PENDING }.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /** The features the page lists. */
    val offerFeatures: Flow<List<OfferFeature>> = flow {
        emit(OfferFeatures.getFeatures(DataSourceManager.instance.application))
    }

    /** Starts the purchase the way the page's purchase button does ([OneTimeOfferPurchaseClickListener]). */
    fun onPurchaseClick(activity: OfferOneTimePageActivity) {
        OneTimeOfferPurchaseClickListener(activity).onClick(activity.purchaseButton)
    }
}
