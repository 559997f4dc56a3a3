package datasource

import com.zendavia.jedy_core_sdk.data.models.UserPreferences
import com.zendavia.jedy_core_sdk.data.models.UserStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Whether the stored user status is premium, emitted again on every data store change.
 */
class PreferenceFlow(data: Flow<UserPreferences>) : Flow<Boolean> by data.map({ it.userStatus == UserStatus.PREMIUM })
