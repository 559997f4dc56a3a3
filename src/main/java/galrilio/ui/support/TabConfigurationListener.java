package galrilio.ui.support;

import com.briravio.galrilio.ui.MainActivity;

import java.util.List;

/**
 * Holds the activity and tab list for configuring tabs; no behaviour is shown beyond storing them.
 */
public final class TabConfigurationListener implements com.google.android.material.tabs.c_2.b_2
{
    public final MainActivity activity;
    public final List tabs;

    public TabConfigurationListener(MainActivity activity, List tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }
}
