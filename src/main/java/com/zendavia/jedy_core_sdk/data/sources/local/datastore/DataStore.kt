package com.zendavia.jedy_core_sdk.data.sources.local.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.zendavia.jedy_core_sdk.data.models.UserPreferences
import com.zendavia.jedy_core_sdk.data.models.UserPreferencesSerializer

// One instance per process, kept on the application context by the delegate.
private val Context.userPreferencesStore: DataStore<UserPreferences> by dataStore(
    fileName = "zendavia_user_preferences",
    serializer = UserPreferencesSerializer
)

/**
 * The SDK's stored state ([UserPreferences]); any context gives the same data store.
 */
fun Context.getDataStore(): DataStore<UserPreferences> = userPreferencesStore

/** The same data store, for callers that pass the context. */
@JvmName("dataStoreOf")
fun getDataStore(context: Context): DataStore<UserPreferences> = context.userPreferencesStore
