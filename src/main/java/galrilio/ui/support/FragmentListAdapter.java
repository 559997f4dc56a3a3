/*
 * Feeds a ViewPager2 from a fixed list of fragments that are already built. The page count is the
 * list size, and each position returns the fragment stored at that index. The cast through raw
 * List only widens the static element type, so the field refers to the caller's own list.
 */
package galrilio.ui.support;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.briravio.galrilio.ui.MainActivity;
import com.briravio.galrilio.ui.base.BaseFragment;

import java.util.List;

public final class FragmentListAdapter extends FragmentStateAdapter
{
    public final List<BaseFragment<? extends ViewDataBinding>> fragments;

    public FragmentListAdapter(MainActivity activity, List<? extends BaseFragment<? extends ViewDataBinding>> list)
    {
        super(activity);
        fragments = (List<BaseFragment<? extends ViewDataBinding>>)(List) list;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public androidx.fragment.app.Fragment createFragment(int position) {
        return fragments.get(position);
    }
}
