/*
 * Exposes a preference read from the app's DataStore as a StateFlow that lives as long as this
 * ViewModel. The DataStore comes from the DataSourceManager singleton's application, not from the
 * constructor argument. Its data flow goes through PreferenceFlow, and the result is shared in
 * viewModelScope.
 */
package galrilio.ui.support;

import android.app.Application;

import app.datasource.DataSourceManager;
import datasource.PreferenceFlow;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.datastore.core.DataStore;

import com.zendavia.jedy_core_sdk.data.sources.local.datastore.DataStoreKt;

import kotlinx.coroutines.flow.FlowKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

public final class PreferenceViewModel extends AndroidViewModel
{
    public final StateFlow enabledState;

    public PreferenceViewModel(Application application)
    {
        super(application);
        Flow data = ((DataStore) DataStoreKt.getDataStore(
                DataSourceManager.Companion.getInstance().getApplication())).getData();

        // Collectors see FALSE until the first value arrives. WhileSubscribed with a zero stop
        // delay cancels the upstream as soon as the last collector leaves, and Long.MAX_VALUE
        // keeps the last value cached instead of resetting it to FALSE.
        this.enabledState = FlowKt.stateIn(
                new PreferenceFlow(data),
                ViewModelKt.getViewModelScope(this),
                SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE),
                Boolean.FALSE
        );
    }
}
