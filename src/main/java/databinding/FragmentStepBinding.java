/*
 * Binding for the step layout. It finds the image by id, and setImageRes stores the resource id
 * and rebinds at once, so the image changes within the same call.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.briravio.animeandcartoon.R;

/** Binding of layout/fragment_step, as the mapper creates it: android:src="@{imageRes}". */
public class FragmentStepBinding extends FragmentStepBindingBase {

    public FragmentStepBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, root.findViewById(R.id.image));
    }

    @Override
    public void setImageRes(int imageRes) {
        this.mImageRes = imageRes;
        // The binding runs immediately instead of waiting for the next frame.
        executePendingBindings();
    }

    @Override
    protected void executeBindings() {
        // Before setImageRes is first called, mImageRes is 0.
        image.setImageResource(mImageRes);
    }
}
