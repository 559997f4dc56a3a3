package app.datasource

import analytics.AnalyticsAgent
import android.app.Application
import android.content.Context
import com.zendavia.jedy_core_sdk.data.models.AdType
import com.zendavia.jedy_core_sdk.data.models.AppLaunchRoutMode
import com.zendavia.jedy_core_sdk.data.models.ConfigKey
import com.zendavia.jedy_core_sdk.data.models.HappyMomentTrigger
import com.zendavia.jedy_core_sdk.data.models.RatingDialogType
import com.zendavia.jedy_core_sdk.data.models.RatingOption
import com.zendavia.jedy_core_sdk.data.models.UserPreferences
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.getDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

/**
 * The SDK's data source: the settings from the manifest meta-data ([localCache], keyed by
 * [ConfigKey]) and the stored session state in the data store ([UserPreferences]).
 * Settings are read at once; stored state is read and written by suspending calls.
 */
class DataSourceManager(context: Context) {
    /**
     * The cast throws ClassCastException if applicationContext is not an Application.
     */
    val application: Application = context.applicationContext as Application
    val context: Context = application

    /**
     * This must stay above localCache, because property initializers run top to bottom and
     * localCache reads through this manager.
     */
    @JvmField
    val zendaViaMetadataManager = ZendaViaMetadataManager(application)

    /** Every setting present in the manifest, by its key. */
    val localCache: Map<ConfigKey, String> = ConfigKey.values()
        .associateWith { zendaViaMetadataManager.getMetadataValue(it.key) }
        .filterValues { it.isNotEmpty() }

    /**
     * This must stay above sessionStart, whose coroutine reads it as soon as it starts.
     */
    private val dataStore = application.getDataStore()

    /** The stored state as it was when this process started. */
    private val sessionStart = CoroutineScope(Dispatchers.IO).async { dataStore.data.first() }

    /**
     * Reads the current stored state once. Later writes are not seen by the value returned.
     */
    private suspend fun preferences(): UserPreferences = dataStore.data.first()

    /**
     * updateData applies transforms one at a time to the latest data, so two concurrent setters do
     * not overwrite each other's fields.
     */
    private suspend fun update(transform: (UserPreferences) -> UserPreferences) {
        dataStore.updateData { transform(it) }
    }

    /**
     * A missing key reads as an empty string, because localCache keeps only non-empty settings.
     */
    private fun setting(key: ConfigKey): String = localCache[key] ?: ""

    /**
     * A missing or non-numeric value gives default. toIntOrNull does not trim, so " 5" also gives
     * default.
     */
    private fun intSetting(key: ConfigKey, default: Int): Int = setting(key).toIntOrNull() ?: default

    // Settings

    fun getHomeActivityClassName(): String = setting(ConfigKey.HOME_ACTIVITY_CLASS_NAME)

    fun getSupportEmail(): String = setting(ConfigKey.SUPPORT_EMAIL)

    /** An unknown name throws, like an unknown ad provider. */
    fun getAppLaunchRoutMode(): AppLaunchRoutMode =
        setting(ConfigKey.APP_LAUNCH_ROUT_MODE).ifEmpty { AppLaunchRoutMode.HOME_ONLY.name }
            .let { AppLaunchRoutMode.valueOf(it.uppercase()) }

    /**
     * Only "true", ignoring case, gives true. An empty or other value gives false.
     */
    fun isOfferPageOnlyForNewInstallers(): Boolean = setting(ConfigKey.OFFER_PAGE_NEW_INSTALLERS_ONLY).toBoolean()

    /**
     * A missing or non-numeric value reads as 0.
     */
    fun getOneTimeOfferMinSessions(): Int = intSetting(ConfigKey.ONETIME_START_SESSION, 0)

    /** Empty means the default layout. */
    fun getOfferPageLayoutId(): String = setting(ConfigKey.OFFER_PAGE_LAYOUT_ID)

    /** Empty means the default layout. */
    fun getOneTimeLayoutId(): String = setting(ConfigKey.ONE_TIME_LAYOUT_ID)

    /** Minutes between interstitials: -1 turns them off, 0 means no capping. */
    fun getInterstitialCapping(): Int = intSetting(ConfigKey.INTERSTITIAL_CAPPING, 0)

    /** True: the launch interstitial shows only when already loaded; false: it waits for the load. */
    fun shouldShowInterstitial(): Boolean = setting(ConfigKey.INTERSTITIAL_LAUNCH_READY_ONLY).toBoolean()

    /**
     * This is empty when the setting is absent.
     */
    fun getAdUnitBanner(): String = setting(ConfigKey.AD_UNIT_BANNER)

    fun getAdUnitInterstitial(): String = setting(ConfigKey.AD_UNIT_INTERSTITIAL)

    /** The exit dialog's own unit, used when no banner unit is set. */
    fun getDefaultAdUnitBanner(): String = setting(ConfigKey.EXIT_DIALOG_AD_UNIT)

    /**
     * The configured agents, by class name (comma separated); each has a constructor taking
     * a Context. None configured gives an empty list.
     */
    fun getAnalyticsProviders(): List<AnalyticsAgent> = setting(ConfigKey.ANALYTICS_PROVIDERS)
        .split(",")
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .map { Class.forName(it).getConstructor(Context::class.java).newInstance(application) as AnalyticsAgent }

    fun getSubsDefaultSku(): String = setting(ConfigKey.DEFAULT_SKU)

    fun getOnetimeDefaultSku(): String = setting(ConfigKey.ONETIME_DEFAULT_SKU)

    /** The one-time offer's SKU, under the name the router's session store reads it by. */
    fun getOneTimeOfferSkuName(): String = getOnetimeDefaultSku()

    /** The regular offer's SKU, under the name the router's session store reads it by. */
    fun getInAppPurchaseSkuName(): String = getSubsDefaultSku()

    /** Whether the regular offer is only for new installers, as the router's session store names it. */
    fun isFirstInstallRequired(): Boolean = isOfferPageOnlyForNewInstallers()

    /**
     * An empty setting gives IN_APP_REVIEW. The name is upper-cased before valueOf, and an unknown
     * name throws IllegalArgumentException.
     */
    fun getDisplayRateUsMode(): RatingDialogType =
        setting(ConfigKey.DISPLAY_RATEUS_MODE).ifEmpty { RatingDialogType.IN_APP_REVIEW.name }
            .let { RatingDialogType.valueOf(it.uppercase()) }

    /** Launches counted before the rate us dialog shows. */
    fun getDisplayRateUsSessionCounter(): Int = intSetting(ConfigKey.DISPLAY_RATEUS_SESSION_START, 0)

    /** What back press on the home screen does. */
    fun getExitDialogMode(): AdType =
        setting(ConfigKey.EXIT_DIALOG_MODE).ifEmpty { AdType.DISABLED.name }
            .let { AdType.valueOf(it.uppercase()) }

    /**
     * An empty setting gives APP_CLOSE. An unknown name throws like the rate us mode.
     */
    fun getStoredTrigger(): HappyMomentTrigger =
        setting(ConfigKey.HAPPY_MOMENT_MODE).ifEmpty { HappyMomentTrigger.APP_CLOSE.name }
            .let { HappyMomentTrigger.valueOf(it.uppercase()) }

    /**
     * A missing or non-numeric value reads as 0.
     */
    fun getThreshold(): Int = intSetting(ConfigKey.HAPPY_MOMENT_CAPPING, 0)

    /** Showings of an offer allowed on the first day. */
    fun getDayOneOfferLimit(): Int = DAY_ONE_OFFER_LIMIT

    // Stored state

    /** Waits until the stored state of this session has been read. */
    suspend fun awaitStart() {
        // Suspends until the start-of-session read finishes. If that read failed, its exception is
        // rethrown here.
        sessionStart.await()
    }

    /** True in the session in which the home screen is launched for the first time. */
    suspend fun isFirstSession(): Boolean = sessionStart.await().appFirstLaunchTime == null

    /**
     * Unlike isFirstSession, this reads the current state, so it turns true within the session
     * once the first launch time is stored.
     */
    suspend fun isHomeActivityLaunched(): Boolean = preferences().appFirstLaunchTime != null

    /** Stores the first launch time when none is stored yet. */
    suspend fun getAppFirstLaunchTime(): LocalDateTime = dataStore.updateData {
        // The check runs inside updateData, so only the first caller stores a time. After the
        // update the time is never null, which the !! relies on.
        if (it.appFirstLaunchTime == null) it.copy(appFirstLaunchTime = LocalDateTime.now()) else it
    }.appFirstLaunchTime!!

    suspend fun getInterstitialLastTimeShown(): LocalDateTime? = preferences().lastInterstitialShowTime

    suspend fun getUserRating(): RatingOption? = preferences().userRating

    suspend fun setUserRating(rating: RatingOption) = update { it.copy(userRating = rating) }

    suspend fun getOfferCountingStartTime(): LocalDateTime? = preferences().offerCountingStartTime

    suspend fun setOfferCountingStartTime(time: LocalDateTime) = update { it.copy(offerCountingStartTime = time) }

    /** Never launched reads as the earliest time. */
    suspend fun getOfferPageLastLaunchTime(): LocalDateTime = preferences().offerPageLastLaunchTime ?: LocalDateTime.MIN

    suspend fun setOfferPageLastLaunchTime(time: LocalDateTime) = update { it.copy(offerPageLastLaunchTime = time) }

    suspend fun getOneTimeOfferExpirationTime(): LocalDateTime? = preferences().oneTimeOfferExpirationTime

    suspend fun setOneTimeOfferExpirationTime(time: LocalDateTime) = update { it.copy(oneTimeOfferExpirationTime = time) }

    /** The one-time offer's end; without a stored expiration it has already ended. */
    suspend fun getOfferOneTimeEndTime2(): Instant =
        (getOneTimeOfferExpirationTime() ?: LocalDateTime.now()).atZone(ZoneId.systemDefault()).toInstant()

    suspend fun getDayOneOfferShownCount(): Int = preferences().dayOneOfferShownCount

    suspend fun setDayOneOfferShownCount(count: Int) = update { it.copy(dayOneOfferShownCount = count) }

    suspend fun getDayTwoOfferShownCount(): Int = preferences().dayTwoOfferShownCount

    suspend fun setDayTwoOfferShownCount(count: Int) = update { it.copy(dayTwoOfferShownCount = count) }

    suspend fun getDayThreeOfferShownCount(): Int = preferences().dayThreeOfferShownCount

    suspend fun setDayThreeOfferShownCount(count: Int) = update { it.copy(dayThreeOfferShownCount = count) }

    /** Launches counted toward the rate us dialog. */
    suspend fun getOfferPageLaunchCountDayOne(): Int = preferences().offerPageLaunchCountDayOne

    /**
     * setRateUsDialogShown writes 0 here, and recordSession writes the count it is given.
     */
    suspend fun setOfferPageLaunchCountDayOne(count: Int) = update { it.copy(offerPageLaunchCountDayOne = count) }

    suspend fun getOneTimeOfferSessionCount(): Int = preferences().oneTimeOfferSessionCount

    suspend fun setOneTimeOfferSessionCount(count: Int) = update { it.copy(oneTimeOfferSessionCount = count) }

    /** Happy moments counted since the last one shown. */
    suspend fun getShownCount(): Int = preferences().happyMomentShownCount

    suspend fun setShownCount(count: Int) = update { it.copy(happyMomentShownCount = count) }

    companion object {
        /**
         * A fixed limit, not read from the settings.
         */
        private const val DAY_ONE_OFFER_LIMIT = 3

        /**
         * Reading this before the Application assigns it throws
         * UninitializedPropertyAccessException, as do all the aliases below.
         */
        lateinit var instance: DataSourceManager

        /* [instance] under the other names callers read it by. */
        @JvmName("instanceOf")
        fun getInstance(): DataSourceManager = instance

        fun instance(): DataSourceManager = instance

        fun get(): DataSourceManager = instance
    }
}
