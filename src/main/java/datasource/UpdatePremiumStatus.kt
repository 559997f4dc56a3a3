package datasource

import com.zendavia.jedy_core_sdk.data.models.UserPreferences
import com.zendavia.jedy_core_sdk.data.models.UserStatus

/**
 * Data store transform that stores [status] and keeps every other field.
 */
fun updatePremiumStatus(status: UserStatus): suspend (UserPreferences) -> UserPreferences = { preferences ->
    preferences.copy(userStatus = status)
}
