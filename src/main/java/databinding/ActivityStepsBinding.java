/*
 * Holds the view pager of the steps layout, found once by id in the constructor. The layout binds
 * no variables, so executeBindings has nothing to do.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.briravio.animeandcartoon.R;

/** Binding of layout/activity_steps: the pager of step images. */
public class ActivityStepsBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The 0 means there are no observable fields for the base class to watch.
     */
    public ActivityStepsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.viewPager = root.findViewById(R.id.viewPager);
    }

    @Override
    protected void executeBindings() {
        // No variables in this layout.
    }
}
