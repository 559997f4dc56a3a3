package galrilio.ui.support;

import android.app.Application;

import app.datasource.DataSourceManager;
import datasource.PreferenceFlow;

import f6.j0_2;

import p7.z0_2;

import rb.h0;
import rb.i0_2;
import rb.r0_2;

import w0.p_2;

/**
 * Exposes a preference flow as a state held for the view model's scope.
 */
public final class PreferenceViewModel extends androidx.lifecycle.a_2
{
    public final h0 enabledState;

    public PreferenceViewModel(Application application)
    {
        super(application);
        i0_2 data = ((p_2) com.zendavia.jedy_core_sdk.data.sources.local.datastore.a_2.a(
                DataSourceManager.Companion.getInstance().application)).e;

        // Starts as false until the flow emits; r0_2 with zero and Long.MAX_VALUE controls how
        // long sharing continues.
        this.enabledState = (h0) z0_2.r(
                new PreferenceFlow(data),
                j0_2.a(this),
                new r0_2(0L, Long.MAX_VALUE),
                Boolean.FALSE
        );
    }
}
