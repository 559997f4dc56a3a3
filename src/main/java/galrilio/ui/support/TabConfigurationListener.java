/*
 * TabLayoutMediator calls onConfigureTab once for each page when it builds the tabs, passing that
 * page's position.
 */
package galrilio.ui.support;

import com.briravio.galrilio.ui.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

/**
 * Titles each tab with the string resource at its position in the tab list.
 */
public final class TabConfigurationListener implements TabLayoutMediator.TabConfigurationStrategy
{
    public final MainActivity activity;
    public final List titleResIds;

    public TabConfigurationListener(MainActivity activity, List titleResIds) {
        this.activity = activity;
        this.titleResIds = titleResIds;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // The element is cast to Integer and unboxed into setText's resource-id overload, so the
        // list needs at least as many Integer entries as there are tabs. Position 2 of [a, b, c]
        // uses c.
        tab.setText((Integer) titleResIds.get(position));
    }
}
