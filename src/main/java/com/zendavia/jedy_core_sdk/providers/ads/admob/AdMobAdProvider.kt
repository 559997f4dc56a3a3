/*
 * Drives Google Mobile Ads loading for interstitial, banner and native views and publishes their
 * progress as flows. On construction it observes the process lifecycle, starts SDK initialization
 * whose completion is emitted into interstitialEvents, and registers a network callback. Both
 * ON_START and a network change run checkAndLoadInterstitial and then checkAndLoadBanner in the
 * process lifecycle scope. Those checks skip work while a load is running or an ad is ready, and
 * otherwise launch loader actions that are given this provider. interstitialStatus and
 * bannerStatus hold raw results, which interstitialState and bannerState re-expose with the
 * payload replaced by Unit.
 */
package com.zendavia.jedy_core_sdk.providers.ads.admob

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import admob.AdLoadListener
import admob.AdType
import ads.admob.interstitial.LoadInterstitialAction
import ads.admob.interstitial.NativeAdLoader
import app.datasource.DataSourceManager
import bindings.NativeMediumViewBinding
import bindings.NativeSmallViewBinding
import base.BaseAdProvider
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.zendavia.jedy_core_sdk.data.models.AdType as ExitDialogMode
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.getDataStore
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager
import requests.AdRequest
import billing.PurchaseState
import network.NetworkStateCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.threeten.bp.LocalDateTime

/**
 * Ad provider backed by Google Mobile Ads.
 *
 * Loads interstitials and banners, builds banner views from [AdRequest] objects
 * and exposes the load state via [StateFlow]s.
 */
public class AdMobAdProvider(
    internal val application: Application,
    internal val dataSourceManager: DataSourceManager
) : BaseAdProvider(application, dataSourceManager), LifecycleEventObserver {

    /**
     * SupervisorJob keeps one failing child from cancelling the scope, which also hosts the
     * eagerly shared state flows below.
     */
    internal val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * replay = 1 keeps the initialization signal, so a collector that arrives after MobileAds
     * finished still receives it instead of suspending forever.
     */
    internal val interstitialEvents = MutableSharedFlow<Unit>(replay = 1)
    /**
     * A Success value here must carry an InterstitialAd, because showInterstitial casts its data
     * to that type.
     */
    internal val interstitialStatus = MutableStateFlow<Resource<Any>>(Resource.Idle)
    internal val bannerStatus = MutableStateFlow<Resource<Any>>(Resource.Idle)

    /**
     * Property initializers run in declaration order, so scope and interstitialStatus must be
     * declared above this line. Eagerly starts collecting at construction, so value stays current
     * even with no subscribers.
     */
    val interstitialState: StateFlow<Resource<Unit>> = interstitialStatus
        .mapToStatus()
        .stateIn(scope, SharingStarted.Eagerly, Resource.Idle as Resource<Unit>)

    //Mobile ads banner status
    val bannerState: StateFlow<Resource<Unit>> = bannerStatus
        .mapToStatus()
        .stateIn(scope, SharingStarted.Eagerly, Resource.Idle as Resource<Unit>)

    /**
     * Kept so that a new load request cancels the previous one before starting another.
     */
    internal var loadJob: Job? = null
    private var bannerJob: Job? = null


    init {
        // A newly added observer is brought up to the current lifecycle state, so if the process
        // is already started, onStateChanged receives ON_START right away.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        scope.launch {
            // suspendCoroutine turns the initialization callback into a suspension, so emit only
            // runs once the SDK reports it has finished.
            interstitialEvents.emit(suspendCoroutine { continuation ->
                MobileAds.initialize(application) {
                    continuation.resume(Unit)
                }
            })
        }
        // launchWhenStarted holds the checks until the process is started, so a network change
        // while the app is in the background loads nothing until it returns.
        val onNetworkChanged: () -> Unit = {
            val lifecycleScope = ProcessLifecycleOwner.get().lifecycleScope
            lifecycleScope.launchWhenStarted {
                checkAndLoadInterstitial(owner = lifecycleScope)
                // Runs only after the interstitial check returns. That check just launches a job,
                // so the banner check does not wait for the interstitial to finish loading.
                checkAndLoadBanner(owner = lifecycleScope)
            }
        }
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val builder = NetworkRequest.Builder()
        // Transport types are alternatives: a network matches if it uses any one of those added.
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        builder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        builder.addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        builder.addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        // TRANSPORT_LOWPAN exists only from API 27, so it is added behind this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            builder.addTransportType(NetworkCapabilities.TRANSPORT_LOWPAN)
        }
        // TRANSPORT_WIFI_AWARE exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
        }
        connectivityManager.registerNetworkCallback(builder.build(), NetworkStateCallback(onNetworkChanged))
    }


    internal suspend fun checkAndLoadInterstitial(owner: LifecycleCoroutineScope) {
        // An in-flight or ready interstitial is never replaced, so repeated ON_START and network
        // events cannot start duplicate loads.
        if (interstitialStatus.value is Resource.Loading || interstitialStatus.value is Resource.Success) {
            return
        }
        val capping = dataSourceManager.getInterstitialCapping()
        // A capping of -1 skips both branches and leaves the status unchanged.
        if (capping != -1) {
            val purchase = InAppPurchaseManager.purchaseStatus().value
            if (purchase is Resource.Success && purchase.data == PurchaseState.PURCHASED) {
                // Each new ErrorState wraps a new exception and so compares unequal to the last
                // one. This guard keeps repeated checks from re-emitting to collectors.
                if (interstitialStatus.value !is Resource.ErrorState) {
                    interstitialStatus.value = Resource.ErrorState(IllegalStateException("Not free status"))
                }
            } else {
                loadJob?.cancel()
                // The job runs in the caller's lifecycle scope, so it is cancelled along with that
                // scope.
                loadJob = owner.launch(Dispatchers.IO) {
                    LoadInterstitialAction(
                        provider = this@AdMobAdProvider,
                        lifecycleScope = owner
                    )()
                }
            }
        }
    }

    private suspend fun checkAndLoadBanner(owner: LifecycleCoroutineScope) {
        if(bannerStatus.value is Resource.Loading || bannerStatus.value is Resource.Success)
        {
            return
        }
        val exitDialogMode = dataSourceManager.getExitDialogMode()

        // Any other exit dialog mode leaves bannerStatus as it is and starts no loader.
        if(exitDialogMode == ExitDialogMode.BANNER)
        {
            bannerJob?.cancel()
            bannerJob = owner.launch(Dispatchers.Default){
                NativeAdLoader(provider = this@AdMobAdProvider).load()
            }
        }
    }

    override fun showInterstitial(activity: Activity) {
        val current = interstitialStatus.value
        // With no ready ad, the call does nothing and gives no signal.
        if (current is Resource.Success) {
            // The show time is written asynchronously, so show() can run before the timestamp is
            // persisted.
            scope.launch {
                val showTime = LocalDateTime.now()
                dataSourceManager.context.getDataStore().updateData { preferences ->
                    preferences.copy(lastInterstitialShowTime = showTime)
                }
            }
            (current.data as InterstitialAd).show(activity)
        }
    }

    internal suspend fun collectAdEvents() {
        // This suspends until initialization has emitted. Because of replay it returns at once on
        // every later call.
        interstitialEvents.first()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_START triggers loading. Every other event of the observed process lifecycle is
        // ignored.
        when (event) {
            Lifecycle.Event.ON_START -> {

                source.lifecycleScope.launchWhenStarted {
                    checkAndLoadInterstitial(owner = source.lifecycleScope)
                    checkAndLoadBanner(owner = source.lifecycleScope)
                }

            }
            else -> {

            }
        }
    }

    /**
     * The view is added to request.container, so this must run on the thread that owns that view
     * hierarchy.
     */
    internal suspend fun createBannerView(request: AdRequest): View
    {
        val container = request.container
        val context = container.context
        val inflater = LayoutInflater.from(context)


        when (request.adSize){
            is AdType.NativeSmall -> {
                // The view is inflated detached and then added to the container, so the
                // container's own layout params apply. The native root is returned here, before
                // any AdView is built.
                val binding = NativeSmallViewBinding.inflate(inflater, null, false)
                container.addView(binding.root)
                return binding.root
            }
            is AdType.NativeMedium -> {
                val binding = NativeMediumViewBinding.inflate(inflater, null, false)
                container.addView(binding.root)
                return binding.root
            }
            else -> {

            }
        }

        val adView = AdView(context).apply {
            // For example, FixedSize with width 320 and height 50 becomes AdSize(320, 50), and
            // Adaptive sizes are computed from the context and container.
            val admobSize = when (request.adSize) {
                is AdType.Banner -> AdSize.BANNER
                is AdType.LargeBanner -> AdSize.LARGE_BANNER
                is AdType.MediumRectangle -> AdSize.MEDIUM_RECTANGLE
                is AdType.FullBanner -> AdSize.FULL_BANNER
                is AdType.Leaderboard -> AdSize.LEADERBOARD
                is AdType.Adaptive -> request.adSize.toAdSize(context, container)
                is AdType.FixedSize -> AdSize(request.adSize.width, request.adSize.height)
                else -> {
                    // Unknown sizes leave the view unconfigured
                    return@apply
                }
            }

            setAdSize(admobSize)

            // A null or empty id falls back to the configured banner unit, so an empty string from
            // the caller uses getAdUnitBanner().
            adUnitId = if(request.adUnitId.isNullOrEmpty()){
                dataSourceManager.getAdUnitBanner()
            }else{
                request.adUnitId
            }
            adListener = AdLoadListener(provider = this@AdMobAdProvider)

        }

        container.addView(adView)


        return adView

    }


    /**
     * The result is a cold flow, so each collection collects the source again through a new
     * StatusEmitter.
     */
    private fun Flow<Resource<Any>>.mapToStatus(): Flow<Resource<Unit>> =
        StatusFlow(this)

    private class StatusFlow(private val source: Flow<Resource<Any>>) : Flow<Resource<Unit>> {
        override suspend fun collect(collector: FlowCollector<Resource<Unit>>) {
            source.collect(StatusEmitter(collector))
        }
    }

    private class StatusEmitter(private val downstream: FlowCollector<Resource<Unit>>) :
        FlowCollector<Resource<Any>> {
        override suspend fun emit(value: Resource<Any>) {
            // Success(ad) becomes Success(Unit), so collectors never receive the ad object. Errors
            // keep their cause, Loading stays Loading, and any other value, including Idle,
            // becomes Initial.
            val mapped = when (value) {
                is Resource.Success -> Resource.Success(Unit)
                is Resource.ErrorState -> Resource.ErrorState(value.error)
                // Loading is matched by equality with its singleton instance, not by a type check.
                Resource.Loading.INSTANCE -> Resource.Loading.INSTANCE
                else -> Resource.Initial.INSTANCE
            } as Resource<Unit>
            downstream.emit(mapped)
        }
    }

    companion object
}
