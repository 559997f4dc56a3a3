package datasource

import com.zendavia.jedy_core_sdk.data.models.UserPreferences
import com.zendavia.jedy_core_sdk.data.models.UserStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the user status of each stored preferences value on to [downstream].
 */
class PremiumStatusMappingCollector(
    private val downstream: FlowCollector<UserStatus>
) : FlowCollector<UserPreferences> {
    override suspend fun emit(value: UserPreferences) {
        // Suspends until downstream has taken the status, so a slow collector also slows the
        // upstream flow.
        downstream.emit(value.userStatus)
    }
}
