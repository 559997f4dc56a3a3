package galrilio.ui.support;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.briravio.galrilio.ui.OtherFragment;

import f6.q0_2;

/**
 * Click handler on the other fragment that passes the result of R() to q0_2.b.
 */
public final class OtherFragmentActionListener implements View.OnClickListener
{
    public final OtherFragment fragment;

    public OtherFragmentActionListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        OtherFragment other = fragment;
        // The value read here is never used.
        int integer = OtherFragment.DEFAULT_INDEX;
        q0_2.b((AppCompatActivity) other.requireActivity());
    }
}
