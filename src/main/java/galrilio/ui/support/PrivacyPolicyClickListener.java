/*
 * On click, the owning fragment starts a view intent for the privacy policy address held in a
 * string resource, and whatever app handles that intent opens it.
 */
package galrilio.ui.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.briravio.animeandcartoon.R;
import com.briravio.galrilio.ui.OtherFragment;

public final class PrivacyPolicyClickListener implements View.OnClickListener
{
    public final OtherFragment fragment;

    public PrivacyPolicyClickListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        try {
            fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fragment.getString(R.string.privacy_policy_link))));
        }
        catch (ActivityNotFoundException exception) {
            // If no installed app can view the URI, the exception is only printed and the click
            // has no visible effect.
            exception.printStackTrace();
        }
    }
}
