package support;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.router.Router;

import com.briravio.galrilio.ui.OtherFragment;

/**
 * Click handler for the other fragment's secondary action: asks the router for the rate-us flow
 * on the fragment's activity.
 */
public final class SecondaryActionClickListener implements View.OnClickListener
{
    public final OtherFragment fragment;

    public SecondaryActionClickListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Throws IllegalStateException once the fragment is detached, and ClassCastException
        // unless its activity is an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) fragment.requireActivity();
        // No forced type: the router picks the dialog from the stored rating and settings.
        Router.Companion.getInstance(activity).showRateDialog(activity, null, null);
    }
}
