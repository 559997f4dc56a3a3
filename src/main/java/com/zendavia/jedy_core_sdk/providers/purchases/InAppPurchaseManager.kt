/*
 * Wraps a billing client so the app can read three StateFlows: the overall purchase status, the
 * one-time product's details and the subscription product's details. Construction reads the
 * default SKUs from the repository and connects only if at least one is non-empty. The connection
 * callback k either refreshes all three flows or writes one shared error into them, and l
 * reconnects after a delay. Purchase updates arriving through d re-resolve the status,
 * acknowledging purchases where needed. The companion keeps the last constructed manager, serves
 * its flows and launches the purchase screen, while close tears the client down for good.
 */
package com.zendavia.jedy_core_sdk.providers.purchases

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.zendavia.jedy_core_sdk.data.models.Resource
import app.datasource.DataSourceManager
import billing.PurchaseState
import billing.subscribeForUserStatus
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.Closeable
import java.util.ArrayList
import java.util.NoSuchElementException
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import n2.g_2
import n2.l_2
import n2.i_2
import n2.y_2

/**
 * The manager passes itself to the client as a listener and also observes the process lifecycle,
 * so it receives the client callbacks d, k and l as well as onStateChanged.
 */
class InAppPurchaseManager(
    application: Application?,
    internal val repository: DataSourceManager,
) : g_2, l_2, Closeable, LifecycleEventObserver {
    /**
     * SupervisorJob keeps one failed child, such as a refresh collector, from cancelling the other
     * coroutines that share this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Created in init with this manager as its listener; the connection, acknowledge, query and
     * launch paths all go through this one client.
     */
    private val _billingClient: n2.c_2

    /**
     * Holds the current status collector so that refreshPurchaseStatus can cancel it before
     * starting another, leaving at most one writer to _purchaseStatusFlow.
     */
    private var purchaseStatusJob: Job? = null

    /**
     * Starts as Loading and stays there until a refresh emits or an error is written, either from
     * init or from k. The cast is needed because Loading.INSTANCE is shared across every Resource
     * type.
     */
    internal val _purchaseStatusFlow =
        MutableStateFlow<Resource<PurchaseState>>(Resource.Loading.INSTANCE as Resource<PurchaseState>)
    val purchaseStatusFlow: StateFlow<Resource<PurchaseState>> = _purchaseStatusFlow.asStateFlow()

    /**
     * Collector for the "inapp" details refresh; refreshPurchases(false) cancels it and replaces
     * it.
     */
    private var inAppJob: Job? = null
    internal val _skuDetailsFlow =
        MutableStateFlow<Resource<SkuDetails>>(Resource.Loading.INSTANCE as Resource<SkuDetails>)
    val skuDetailsFlow: StateFlow<Resource<SkuDetails>> = _skuDetailsFlow.asStateFlow()

    /**
     * Collector for the "subs" details refresh; refreshPurchases(true) cancels it and replaces it.
     */
    private var subsJob: Job? = null
    internal val _subsSkuDetailsFlow =
        MutableStateFlow<Resource<SkuDetails>>(Resource.Loading.INSTANCE as Resource<SkuDetails>)
    val subsSkuDetailsFlow: StateFlow<Resource<SkuDetails>> = _subsSkuDetailsFlow.asStateFlow()

    init {
        // A null application fails at once with IllegalArgumentException, before any client or
        // coroutine exists.
        require(application != null) { "Please provide a valid Context." }

        _billingClient = n2.c_2(true, application, this)

        // The one-time SKU is checked first and the subscription SKU second, and either being
        // non-empty is enough to connect. When both are empty, no connection is started and all
        // three flows get the same error. onStateChanged then has nothing to retry, because it
        // only acts when _billingClient.T() holds.
        scope.launch {
            if (repository.getOnetimeDefaultSku().isNotEmpty()) {
                startConnection()
                return@launch
            }

            if (repository.getSubsDefaultSku().isNotEmpty()) {
                startConnection()
                return@launch
            }

            // One error object is shared by all three flows, so any collector that compares errors
            // sees the same exception.
            val error = Resource.ErrorState(IllegalStateException("Sku is not available"))
            _purchaseStatusFlow.value = error as Resource<PurchaseState>
            _skuDetailsFlow.value = error as Resource<SkuDetails>
            _subsSkuDetailsFlow.value = error as Resource<SkuDetails>
        }

        // instance is published from a coroutine, so the companion accessors throw until this has
        // run, even though the constructor has already returned.
        scope.launch {
            instance = this@InAppPurchaseManager
        }

        // Writes the premium status to the data store for as long as the manager lives
        scope.launch { subscribeForUserStatus(this@InAppPurchaseManager) }

        // Process lifecycle registration must happen on the main thread, so the constructor has to
        // be called there.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /* LifecycleEventObserver implementation */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Each time the app process comes to the foreground, and only while _billingClient.T()
        // holds, retries just the flows that are currently in error. Flows in Loading or Success
        // are left alone. For example, details that failed while offline are fetched again on the
        // next return to the app.
        if (event == Lifecycle.Event.ON_START && _billingClient.T()) {
            if (_purchaseStatusFlow.value is Resource.ErrorState) refreshPurchaseStatus()
            if (_skuDetailsFlow.value is Resource.ErrorState) refreshPurchases(false)
            if (_subsSkuDetailsFlow.value is Resource.ErrorState) refreshPurchases(true)
        }
    }

    /* LifecycleEventObserver implementation END */

    /* PurchasesUpdatedListener implementation */
    override fun d(billingResult: i_2, purchases: MutableList<Purchase>?) {
        // Updates whose result has a non-zero a, or that come with a null list, are ignored; the
        // status is then left to the next refreshPurchaseStatus.
        if (billingResult.a == 0 && purchases != null) {
            purchases.firstOrNull()?.also { newPurchase ->
                // NOTE: only the first purchase is taken
                scope.launch {
                    // An update is applied only when the status is already Success. While it is
                    // Loading or in error, the update is dropped and the running or next refresh
                    // reports the state instead. Resolving runs on IO because it may suspend on an
                    // acknowledge call.
                    if (_purchaseStatusFlow.value is Resource.Success) {
                        withContext(Dispatchers.IO) { resolvePurchaseState(newPurchase) }
                            .also { _purchaseStatusFlow.value = Resource.Success(it) }
                    }
                }
            }
        }
    }

    /* PurchasesUpdatedListener implementation END */

    internal suspend fun resolvePurchaseState(purchase: Purchase): PurchaseState =
        // purchase state 4 is a pending purchase
        if (purchase.c.optInt("purchaseState", 1) != 4) {
            // A missing "acknowledged" field counts as acknowledged, and a missing "purchaseState"
            // counts as not pending. An unacknowledged purchase that is not pending is
            // acknowledged here, and the outcome of that call decides between PURCHASED and
            // NOT_PURCHASED.
            if (purchase.c.optBoolean("acknowledged", true)) PurchaseState.PURCHASED
            else acknowledgePurchase(purchase)
        } else PurchaseState.PENDING

    /* Billing client state listener implementation */
    override fun k(billingResult: i_2) {
        // A result with a of 0 starts all three refreshes. Any other result publishes a single
        // error, carrying the result's b text as its message, to all three flows.
        scope.launch {
            if (billingResult.a == 0) {
                refreshPurchaseStatus()
                refreshPurchases(false)
                refreshPurchases(true)
            } else {
                val error = Resource.ErrorState(IllegalStateException(billingResult.b))
                _purchaseStatusFlow.value = error as Resource<PurchaseState>
                _skuDetailsFlow.value = error as Resource<SkuDetails>
                _subsSkuDetailsFlow.value = error as Resource<SkuDetails>
            }
        }
    }

    /* Binds to the Play Store billing service; the outcome is reported through k() */
    private fun startConnection() {
        // s controls re-entry. It is set to 1 before binding, reset to 0 when binding fails, and
        // set to 3 by close. The values 1 and 3 return early without binding. Every path except a
        // successful bind ends by calling k with a result.
        val client = _billingClient
        val result: i_2
        if (client.T()) {
            a6.i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.")
            result = n2.z.j
        } else if (client.s == 1) {
            a6.i_2.f("BillingClient", "Client is already in the process of connecting to billing service.")
            result = n2.z.d
        } else if (client.s == 3) {
            a6.i_2.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.")
            result = n2.z.k
        } else {
            client.s = 1
            val broadcastManager = client.v
            // The receiver is registered only once, guarded by its c flag, so reconnecting after l
            // does not register it a second time.
            val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING")
            val receiver = broadcastManager.t as n2.f0_2
            val context = broadcastManager.s as Context
            if (!receiver.c) {
                context.registerReceiver(receiver.d.t as n2.f0_2, filter)
                receiver.c = true
            }
            a6.i_2.e("BillingClient", "Starting in-app billing setup.")
            client.y = y_2(client, this)
            val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
            intent.setPackage("com.android.vending")
            // Only the first service the query returns is considered. It is bound only when its
            // package is "com.android.vending" and its class name is non-null; every other case
            // falls through to the unavailable result.
            val services = client.w.packageManager.queryIntentServices(intent, 0)
            if (services != null && !services.isEmpty()) {
                val serviceInfo = services[0].serviceInfo
                if (serviceInfo != null) {
                    val packageName = serviceInfo.packageName
                    val name = serviceInfo.name
                    val message: String
                    if ("com.android.vending" == packageName && name != null) {
                        val component = ComponentName(packageName, name)
                        val bindIntent = Intent(intent)
                        bindIntent.component = component
                        bindIntent.putExtra("playBillingLibraryVersion", client.t)
                        if (client.w.bindService(bindIntent, client.y, 1)) {
                            a6.i_2.e("BillingClient", "Service was bonded successfully.")
                            // After a successful bind the method returns without calling k, so the
                            // outcome comes later through the connection object stored in
                            // client.y.
                            return
                        }
                        message = "Connection to Billing service is blocked."
                    } else {
                        message = "The device doesn't have valid Play Store."
                    }
                    a6.i_2.f("BillingClient", message)
                }
            }
            // Resetting s to 0 lets a later startConnection, such as the retry that l schedules,
            // try binding again.
            client.s = 0
            a6.i_2.e("BillingClient", "Billing service unavailable on device.")
            result = n2.z.c
        }
        k(result)
    }

    /**
     * Each disconnect callback schedules a single reconnect after 4000 ms. If that reconnect fails
     * before binding, it reports through k, which writes errors, rather than scheduling another
     * retry.
     */
    override fun l() {
        scope.launch {
            // TODO: make disconnects & retries scheduler - worker (if need)
            delay(4000L)
            startConnection()
        }
    }

    /* Billing client state listener implementation END */

    /* Closeable implementation */
    override fun close() {
        purchaseStatusJob?.cancel()
        inAppJob?.cancel()
        val client = _billingClient
        // The finally block sets s to 3 even if teardown throws, so startConnection refuses this
        // client afterwards and a new manager is needed to reconnect. Exceptions are logged and
        // not rethrown.
        try {
            client.v.a()
            if (client.y != null) {
                val connection = client.y
                // Both fields are changed while holding the lock on connection.a, so any code that
                // synchronizes on the same object sees them change together.
                synchronized(connection.a) {
                    connection.c = null
                    connection.b = true
                }
            }
            // Unbinding happens only when both the connection y and x are set; x is cleared
            // afterwards either way.
            if (client.y != null && client.x != null) {
                a6.i_2.e("BillingClient", "Unbinding from service.")
                client.w.unbindService(client.y)
                client.y = null
            }
            client.x = null
            val service = client.K
            if (service != null) {
                service.shutdownNow()
                client.K = null
            }
        } catch (e: Exception) {
            a6.i_2.g("BillingClient", "There was an exception while ending connection!", e)
        } finally {
            client.s = 3
        }
    }

    /* Closeable implementation END */

    /* Businesslogic block */
    private suspend fun acknowledgePurchase(purchase: Purchase): PurchaseState {
        // The "token" field is used first, with "purchaseToken" as the fallback. If neither is
        // present, optString gives an empty string, which the empty-token branch below rejects
        // without calling the client.
        val token = purchase.c.optString("token", purchase.c.optString("purchaseToken"))
        require(token != null) { "Purchase token must be set" }
        val params = n2.a_2()
        params.a = token

        val client = _billingClient
        // The listener completes the deferred, bridging the callback into this suspend function.
        // Each early branch completes it directly. The last branch hands the listener both to the
        // task and to the handler that X receives together with 30000L, and falls back to W() when
        // X returns null.
        val deferred = CompletableDeferred<i_2>()
        val listener = n2.d_2(deferred)
        if (!client.T()) {
            listener.a(n2.z.k)
        } else if (TextUtils.isEmpty(params.a)) {
            a6.i_2.f("BillingClient", "Please provide a valid purchase token.")
            listener.a(n2.z.h)
        } else if (!client.C) {
            listener.a(n2.z.b)
        } else if (client.X(n2.i0_2(client, params, listener, 0), 30000L, n2.j0_2(listener, 0), client.U()) == null) {
            listener.a(client.W())
        }

        // Only a result with a of 0 counts as PURCHASED. Every failure, including a rejected
        // token, maps to NOT_PURCHASED and never to PENDING.
        return if (deferred.await().a == 0) {
            PurchaseState.PURCHASED
        } else {
            PurchaseState.NOT_PURCHASED
        }
    }

    /**
     * Subscriptions are queried first and one-time purchases second. If either response has a
     * non-zero code, check throws IllegalStateException, which the catch in refreshPurchaseStatus
     * turns into an ErrorState.
     */
    private suspend fun queryAllPurchases() = n2.e_2.a(_billingClient, "subs").let { subscribe ->
        n2.e_2.a(_billingClient, "inapp").let { oneTime ->
            check(subscribe.a.a == 0 && oneTime.a.a == 0) { "Response is not OK" }

            // The list is sized for both result lists; subscription purchases come before one-time
            // purchases.
            ArrayList<Purchase>(
                subscribe.b.size + oneTime.b.size
            ).also { collector ->
                collector.addAll(subscribe.b)
                collector.addAll(oneTime.b)
            }
        }
    }

    /**
     * Every failure here throws, and the catch in refreshPurchases turns it into an ErrorState. A
     * null type raises IllegalArgumentException, a non-zero code raises IllegalStateException, a
     * null list raises IllegalArgumentException and an empty list raises NoSuchElementException.
     * Only the first returned entry is used.
     */
    private suspend fun querySkuDetails(sku: String, species: String?): SkuDetails {
        val skuKeys = ArrayList(listOf(sku))
        require(species != null) { "SKU type must be set" }

        val result = querySkuDetailsResult(_billingClient, species, skuKeys)
        check(result.a.a == 0) { "Response is not OK" }

        val details = requireNotNull(result.b) { "Required value was null." }

        if (details.isEmpty()) throw NoSuchElementException("List is empty.")

        return details[0]
    }

    private suspend fun querySkuDetailsResult(
        client: n2.c_2,
        skuType: String,
        skuList: List<String?>
    ): n2.n_2 {
        // This uses the same deferred bridge as acknowledgePurchase. An empty type completes it
        // with n2.z.e. An empty SKU in the list throws IllegalArgumentException before any request
        // is submitted.
        val deferred = CompletableDeferred<n2.n_2>()
        val listener = n2.f_2(deferred)
        if (!client.T()) {
            listener.a(n2.z.k, null)
        } else if (!TextUtils.isEmpty(skuType)) {
            val skus = ArrayList<n2.c0_2>()
            for (sku in skuList) {
                if (TextUtils.isEmpty(sku)) {
                    throw IllegalArgumentException("SKU must be set.")
                }
                skus.add(n2.c0_2(sku))
            }
            if (client.X(n2.h0(client, skuType, skus, listener), 30000L, n2.o_2(listener, 0), client.U()) == null) {
                listener.a(client.W(), null)
            }
        } else {
            a6.i_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.")
            listener.a(n2.z.e, null)
        }
        return deferred.await()
    }

    /**
     * Cancels any earlier status job first, so an older query cannot overwrite a newer result.
     */
    fun refreshPurchaseStatus() {
        purchaseStatusJob?.run { cancel() }

        // Emits Loading, then either Success with one aggregated state or ErrorState. flowOn moves
        // the query, the mapping and the catch onto IO, while collection stays in the manager's
        // scope.
        val statusFlow = flow {
            val allPurchases = queryAllPurchases()

            // Purchases are resolved one at a time, so each unacknowledged purchase is
            // acknowledged before the next one is examined.
            val result = allPurchases.map { resolvePurchaseState(it) }
            emit(
                when {
                    // PURCHASED outranks PENDING, which outranks NOT_PURCHASED. For example,
                    // [PENDING, PURCHASED] yields PURCHASED, and an empty list yields
                    // NOT_PURCHASED.
                    result.any { it == PurchaseState.PURCHASED } -> PurchaseState.PURCHASED
                    result.any { it == PurchaseState.PENDING } -> PurchaseState.PENDING
                    else -> PurchaseState.NOT_PURCHASED
                }
            )
        }
            .map<PurchaseState, Resource<PurchaseState>> { Resource.Success(it) }
            .onStart { emit(Resource.Loading.INSTANCE as Resource<PurchaseState>) }
            .catch { emit(Resource.ErrorState(it) as Resource<PurchaseState>) }
            .flowOn(Dispatchers.IO)

        purchaseStatusJob = scope.launch {
            statusFlow.collect { newState -> _purchaseStatusFlow.value = newState }
        }
    }

    /**
     * subs picks the repository getter, the type string, the target flow and the job together. For
     * example, true uses getSubsDefaultSku, "subs", _subsSkuDetailsFlow and subsJob.
     */
    fun refreshPurchases(subs: Boolean) {

        if (subs) subsJob?.run { cancel() }
        else inAppJob?.run { cancel() }

        // An empty default SKU makes querySkuDetailsResult throw "SKU must be set.", so the target
        // flow ends in ErrorState.
        val detailsFlow = flow {
            val defaultSkuId =
                if (subs) repository.getSubsDefaultSku() else repository.getOnetimeDefaultSku()
            emit(querySkuDetails(defaultSkuId, if (subs) "subs" else "inapp"))
        }
            .map<SkuDetails, Resource<SkuDetails>> { Resource.Success(it) }
            .onStart { emit(Resource.Loading.INSTANCE as Resource<SkuDetails>) }
            .catch { emit(Resource.ErrorState(it) as Resource<SkuDetails>) }
            .flowOn(Dispatchers.IO)

        // The new job replaces only the one for the chosen kind, so refreshing subscriptions never
        // cancels a running one-time refresh.
        when (subs) {
            true ->
                subsJob = scope.launch {
                    detailsFlow.collect { _subsSkuDetailsFlow.value = it }
                }
            else -> inAppJob = scope.launch {
                detailsFlow.collect { _skuDetailsFlow.value = it }
            }
        }
    }

    /** What the companion is to the Application, which locks on it while it creates the single manager. */
    interface Accessors

    companion object : Accessors {
        /**
         * Volatile makes the write from the Default dispatcher in init visible to readers on other
         * threads, such as the main thread.
         */
        @Volatile
        @JvmField
        var instance: InAppPurchaseManager? = null

        /**
         * The companion getters throw IllegalStateException through error() until a manager has
         * published itself.
         */
        val purchaseStatusFlow: StateFlow<Resource<PurchaseState>> get() =
            instance?.purchaseStatusFlow ?: error("InAppPurchaseManager was not initialized")

        /** [purchaseStatusFlow] under the name the ad provider reads it by. */
        fun purchaseStatus(): StateFlow<Resource<PurchaseState>> = purchaseStatusFlow

        val skuDetailsFlow: StateFlow<Resource<SkuDetails>> get() =
            instance?.skuDetailsFlow ?: error("InAppPurchaseManager was not initialized")

        internal val subsSkuDetailsFlow: StateFlow<Resource<SkuDetails>> get() =
            instance?.subsSkuDetailsFlow ?: error("InAppPurchaseManager was not initialized")

        /* Launches purchases screen flow */
        @MainThread // NOTE: MUST RUN ON 'MainThread'
        fun launchBillingFlow(
            activity: Activity?,
            specification: SkuDetails
        ): Boolean {
            // Fails with IllegalStateException if no manager has been constructed yet.
            val manager = instance ?: error("InAppPurchaseManager was not initialized")

            val specs = ArrayList<SkuDetails?>()
            specs.add(specification)
            val hasSpecs = !specs.isEmpty()
            if (!hasSpecs) {
                throw IllegalArgumentException("Details of the products must be provided.")
            }
            if (!hasSpecs) {
                throw NullPointerException()
            }
            if (specs.contains(null)) {
                throw IllegalArgumentException("SKU cannot be null.")
            }
            // This method always builds exactly one SkuDetails, so the type and package
            // consistency checks below are skipped.
            if (specs.size > 1) {
                val first = specs[0]!!
                val skuType = first.b()
                for (i in 0 until specs.size) {
                    val details = specs[i]!!
                    if (skuType != "play_pass_subs" && details.b() != "play_pass_subs" && skuType != details.b()) {
                        throw IllegalArgumentException("SKUs should have the same type.")
                    }
                }
                val skuPackageName = first.c()
                for (i in 0 until specs.size) {
                    val details = specs[i]!!
                    if (skuType != "play_pass_subs" && details.b() != "play_pass_subs" && skuPackageName != details.c()) {
                        throw IllegalArgumentException("All SKUs must have the same package name.")
                    }
                }
            }

            val flowParams = n2.h_2()
            // a is true when the first SKU's c() is non-empty. The extra-params check below then
            // requires client.B, or the launch returns n2.z.g.
            flowParams.a = hasSpecs && !specs[0]!!.c().isEmpty()
            flowParams.b = null
            flowParams.c = null
            val hasOldSku = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
            val hasExternalTransactionId = !TextUtils.isEmpty(null)
            if (hasOldSku && hasExternalTransactionId) {
                throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
            }
            val subscriptionUpdate = n2.h_2.b_2()
            subscriptionUpdate.a = null
            subscriptionUpdate.b = 0
            flowParams.d = subscriptionUpdate
            flowParams.f = ArrayList(specs)
            flowParams.g = false
            flowParams.e = a6.b_2.v

            val client = manager._billingClient
            // A successful launch is not reported back to the client
            var reportResult = true
            // Checks run in order, and the first unsupported feature returns its own result. The
            // order is: client not ready, subscriptions, extra params, several items, then product
            // details.
            val result: i_2 = run launch@{
                if (!client.T()) return@launch n2.z.k

                val skuList = ArrayList<SkuDetails>()
                skuList.addAll(flowParams.f)
                val productDetailsList = flowParams.e
                val skuIterator = skuList.iterator()
                val details = if (skuIterator.hasNext()) skuIterator.next() else null
                val paramsIterator = productDetailsList.listIterator(0)
                val productDetailsParams =
                    (if (paramsIterator.hasNext()) paramsIterator.next() else null) as n2.h_2.a_2?
                if (details == null) {
                    throw NullPointerException()
                }
                val productId = details.b.optString("productId")
                val skuType = details.b()
                // A "subs" SKU needs client.z_2; a one-time SKU skips this check.
                if (skuType == "subs" && !client.z_2) {
                    a6.i_2.f("BillingClient", "Current client doesn't support subscriptions.")
                    return@launch n2.z.m
                }
                if ((flowParams.b != null || flowParams.c != null || flowParams.d.b != 0 || flowParams.a || flowParams.g) && !client.B) {
                    a6.i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.")
                    return@launch n2.z.g
                }
                if (skuList.size > 1 && !client.G) {
                    a6.i_2.f("BillingClient", "Current client doesn't support multi-item purchases.")
                    return@launch n2.z.n
                }
                if (!(productDetailsList.isEmpty() || client.H)) {
                    a6.i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.")
                    return@launch n2.z.p
                }

                val callable: Callable<*>
                val handler: Handler
                // With client.B set, the request carries a bundle and an apiVersion through
                // n2.p_2. Otherwise n2.q_2 receives only the product id and type, and none of the
                // extras below are sent.
                if (client.B) {
                    val bundle = Bundle()
                    bundle.putString("playBillingLibraryVersion", client.t)
                    val prorationMode = flowParams.d.b
                    if (prorationMode != 0) {
                        bundle.putInt("prorationMode", prorationMode)
                    }
                    if (!TextUtils.isEmpty(flowParams.b)) {
                        bundle.putString("accountId", flowParams.b)
                    }
                    if (!TextUtils.isEmpty(flowParams.c)) {
                        bundle.putString("obfuscatedProfileId", flowParams.c)
                    }
                    if (flowParams.g) {
                        bundle.putBoolean("isOfferPersonalizedByDeveloper", true)
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putStringArrayList("skusToReplace", arrayListOf<String?>(null))
                    }
                    if (!TextUtils.isEmpty(flowParams.d.a)) {
                        bundle.putString("oldSkuPurchaseToken", flowParams.d.a)
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("oldSkuPurchaseId", null)
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("originalExternalTransactionId", null)
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("paymentsPurchaseParams", null)
                    }
                    // "enablePendingPurchases" is added only when both client.C and client.I are
                    // set.
                    if (client.C && client.I) {
                        bundle.putBoolean("enablePendingPurchases", true)
                    }
                    if (client.J) {
                        bundle.putBoolean("enableAlternativeBilling", true)
                    }
                    if (!skuList.isEmpty()) {
                        val skuDetailsTokens = ArrayList<String>()
                        val offerIdTokens = ArrayList<String>()
                        val offerIds = ArrayList<String>()
                        val offerTypes = ArrayList<Int>()
                        val serializedDocIds = ArrayList<String>()
                        var hasOfferIdToken = false
                        var hasOfferId = false
                        var hasOfferType = false
                        var hasSerializedDocId = false
                        // Each SKU adds exactly one entry to the offer-id-token, offer-id,
                        // offer-type and doc-id lists, so their indices line up with skuList. A
                        // list is put in the bundle only when some entry is non-empty or non-zero.
                        // For example, with two SKUs where only the second has offer_id "x",
                        // SKU_OFFER_ID_LIST is ["", "x"].
                        for (skuDetails in skuList) {
                            if (!skuDetails.b.optString("skuDetailsToken").isEmpty()) {
                                skuDetailsTokens.add(skuDetails.b.optString("skuDetailsToken"))
                            }
                            // The camel-case key is read first, with the snake-case key as the
                            // fallback.
                            var offerIdToken = skuDetails.b.optString("offerIdToken")
                            if (offerIdToken.isEmpty()) {
                                offerIdToken = skuDetails.b.optString("offer_id_token")
                            }
                            val offerId = skuDetails.b.optString("offer_id")
                            val offerType = skuDetails.b.optInt("offer_type")
                            val serializedDocId = skuDetails.b.optString("serializedDocid")
                            offerIdTokens.add(offerIdToken)
                            hasOfferIdToken = hasOfferIdToken or !TextUtils.isEmpty(offerIdToken)
                            offerIds.add(offerId)
                            hasOfferId = hasOfferId or !TextUtils.isEmpty(offerId)
                            offerTypes.add(offerType)
                            hasOfferType = hasOfferType or (offerType != 0)
                            hasSerializedDocId = hasSerializedDocId or !TextUtils.isEmpty(serializedDocId)
                            serializedDocIds.add(serializedDocId)
                        }
                        if (!skuDetailsTokens.isEmpty()) {
                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                        }
                        if (hasOfferIdToken) {
                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                        }
                        if (hasOfferId) {
                            bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds)
                        }
                        if (hasOfferType) {
                            bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes)
                        }
                        if (hasSerializedDocId) {
                            bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds)
                        }
                        // The first SKU is the primary item, and any others are sent as
                        // additionalSkus with matching types.
                        if (skuList.size > 1) {
                            val additionalSkus = ArrayList<String>(skuList.size - 1)
                            val additionalSkuTypes = ArrayList<String>(skuList.size - 1)
                            for (i in 1 until skuList.size) {
                                additionalSkus.add(skuList[i].b.optString("productId"))
                                additionalSkuTypes.add(skuList[i].b())
                            }
                            bundle.putStringArrayList("additionalSkus", additionalSkus)
                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                        }
                    } else {
                        val additionalSkus = ArrayList<String>(productDetailsList.size - 1)
                        val additionalSkuTypes = ArrayList<String>(productDetailsList.size - 1)
                        val skuDetailsTokens = ArrayList<String>()
                        val offerIdTokens = ArrayList<String>()
                        if (productDetailsList.size > 0) {
                            throw NullPointerException()
                        }
                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                        if (!skuDetailsTokens.isEmpty()) {
                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                        }
                        if (!additionalSkus.isEmpty()) {
                            bundle.putStringArrayList("additionalSkus", additionalSkus)
                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                        }
                    }
                    // Sending offer id tokens requires client.E; without it the launch stops with
                    // n2.z.o.
                    if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.E) {
                        return@launch n2.z.o
                    }
                    val hasPackageName: Boolean
                    // hasPackageName feeds into the apiVersion choice below.
                    if (!TextUtils.isEmpty(details.c())) {
                        bundle.putString("skuPackageName", details.c())
                        hasPackageName = true
                    } else {
                        if (productDetailsParams != null) {
                            throw NullPointerException()
                        }
                        hasPackageName = false
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("accountName", null)
                    }
                    // activity must be non-null here, because it is dereferenced with !! and later
                    // used to start the purchase screen.
                    val launchIntent = activity!!.intent
                    if (launchIntent == null) {
                        a6.i_2.f("BillingClient", "Activity's intent is null.")
                    } else if (!TextUtils.isEmpty(launchIntent.getStringExtra("PROXY_PACKAGE"))) {
                        val proxyPackage = launchIntent.getStringExtra("PROXY_PACKAGE")
                        bundle.putString("proxyPackage", proxyPackage)
                        try {
                            bundle.putString(
                                "proxyPackageVersion",
                                client.w.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                            )
                        } catch (e: PackageManager.NameNotFoundException) {
                            bundle.putString("proxyPackageVersion", "package not found")
                        }
                    }
                    // The first matching rule wins. For example, client.H with a non-empty product
                    // list gives 17. Otherwise, client.F with a package name gives 15, client.C
                    // alone gives 9, and anything else gives 6.
                    val apiVersion = if (client.H && !productDetailsList.isEmpty()) 17
                    else if (client.F && hasPackageName) 15
                    else if (client.C) 9
                    else 6
                    callable = n2.p_2(client, apiVersion, productId, skuType, flowParams, bundle)
                    handler = client.u
                } else {
                    callable = n2.q_2(client, productId, skuType)
                    handler = client.u
                }

                // The calling thread, which is the main thread given @MainThread, blocks for up to
                // 5000 ms waiting for the response bundle.
                val future = client.X(callable, 5000L, null, handler)
                try {
                    val response = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle
                    val responseCode = a6.i_2.a(response, "BillingClient")
                    val debugMessage = a6.i_2.d(response, "BillingClient")
                    // A non-zero response code becomes a new result carrying that code and its
                    // debug message, which is then reported through client.V.
                    if (responseCode != 0) {
                        a6.i_2.f("BillingClient", "Unable to buy item, Error response code: $responseCode")
                        val failure = i_2()
                        failure.a = responseCode
                        failure.b = debugMessage
                        return@launch failure
                    }
                    // The BUY_INTENT pending intent is handed to the billing library's
                    // ProxyBillingActivity, which is started from the caller's activity.
                    val intent = Intent(activity, ProxyBillingActivity::class.java)
                    intent.putExtra("BUY_INTENT", response.getParcelable<PendingIntent>("BUY_INTENT"))
                    activity!!.startActivity(intent)
                } catch (e: Exception) {
                    // A timeout or cancellation of the wait returns n2.z.l; any other exception
                    // returns n2.z.k.
                    if (e is TimeoutException || e is CancellationException) {
                        a6.i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                        return@launch n2.z.l
                    }
                    a6.i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e)
                    return@launch n2.z.k
                }
                // Success clears reportResult, so a launched purchase screen is not passed to
                // client.V.
                reportResult = false
                n2.z.j
            }
            if (reportResult) {
                client.V(result)
            }
            // true only when the result's a is 0; failures have already been passed to client.V.
            return result.a == 0
        }
    }
}
