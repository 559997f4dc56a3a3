/*
 * Supplies the pages of the steps ViewPager2. Each position gets a fresh StepFragment, and its
 * arguments carry the image resource id at that index under the key ARG_IMAGE_RES.
 */
package galrilio.ui.support;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.briravio.galrilio.ui.StepFragment;
import com.briravio.galrilio.ui.StepsActivity;

import androidx.core.os.BundleKt;

import java.util.List;

public final class StepImageAdapter extends FragmentStateAdapter
{
    public final List<Integer> imageResIds;

    public StepImageAdapter(StepsActivity activity, List<Integer> imageResIds) {
        super(activity);
        this.imageResIds = imageResIds;
    }

    @Override
    public androidx.fragment.app.Fragment createFragment(int position) {
        // The list element is unboxed into an int, so a null entry throws NullPointerException
        // here.
        int resId = this.imageResIds.get(position);

        StepFragment fragment = new StepFragment();
        fragment.setArguments(BundleKt.bundleOf(
                new kotlin.Pair[] { new kotlin.Pair<>("ARG_IMAGE_RES", resId) }
        ));

        return fragment;
    }

    @Override
    public int getItemCount() {
        // The page count follows the list size, so an empty list shows no pages.
        return imageResIds.size();
    }

}
