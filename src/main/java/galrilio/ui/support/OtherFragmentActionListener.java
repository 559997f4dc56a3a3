package galrilio.ui.support;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.briravio.galrilio.ui.OtherFragment;

import com.zendavia.jedy_core_sdk.JedyCoreSdk;

/**
 * Click handler on the other fragment that passes the result of requireActivity() to JedyCoreSdk.openOfferPage.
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
        JedyCoreSdk.openOfferPage((AppCompatActivity) fragment.requireActivity());
    }
}
