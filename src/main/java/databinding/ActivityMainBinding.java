/*
 * Holds the tab strip and the view pager of the main layout. Both are found once by id in the
 * constructor. The layout binds no variables, so executeBindings has nothing to do.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.briravio.animeandcartoon.R;
import com.google.android.material.tabs.TabLayout;

/** Binding of layout/activity_main: the category tabs and their pager. */
public class ActivityMainBinding extends ViewDataBinding {

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The 0 means there are no observable fields for the base class to watch.
     */
    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.tabLayout = root.findViewById(R.id.tabLayout);
        this.viewPager = root.findViewById(R.id.viewPager);
    }

    @Override
    protected void executeBindings() {
        // No variables in this layout.
    }
}
