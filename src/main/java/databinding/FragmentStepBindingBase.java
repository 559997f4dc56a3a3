package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/** Generated base of the layout/fragment_step binding: one step image, set from the imageRes variable. */
public abstract class FragmentStepBindingBase extends ViewDataBinding {

    @NonNull
    public final ImageView image;

    /**
     * Resource id of the step drawing; 0 until setImageRes is called.
     */
    protected int mImageRes;

    protected FragmentStepBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
            ImageView image) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
    }

    /**
     * Implementations store the id and rebind at once.
     */
    public abstract void setImageRes(int imageRes);
}
