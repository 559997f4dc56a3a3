package galrilio.ui.support;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.briravio.galrilio.ui.StepFragment;
import com.briravio.galrilio.ui.StepsActivity;

import f6.g0_2;

import java.util.List;

/**
 * One step fragment per image resource id; the page count is the list size.
 */
public final class StepImageAdapter extends FragmentStateAdapter
{
    public final List<Integer> imageResIds;

    public StepImageAdapter(StepsActivity activity, List<Integer> imageResIds) {
        super(activity);
        this.imageResIds = imageResIds;
    }

    @Override
    public androidx.fragment.app.m p(int position) {
        StepFragment.Companion companion = StepFragment.Companion;
        // Unboxing throws if the list holds null at this position.
        int resId = (int) this.imageResIds.get(position);

        StepFragment f = new StepFragment();
        // Passes the id under the key ARG_IMAGE_RES, which the fragment has to read back under the
        // same key.
        f.W(g0_2.e(
                new wa.d_2[] { new wa.d_2<>("ARG_IMAGE_RES", resId) }
        ));

        return f;
    }

    @Override
    public int c() {
        return imageResIds.size();
    }

}
