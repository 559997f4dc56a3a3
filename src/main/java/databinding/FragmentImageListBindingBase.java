/*
 * Base class for the image list binding. It holds the list's RecyclerView, which the subclass
 * constructor finds by id and passes in.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** Generated base of the layout/fragment_image_list binding: the list of drawings. */
public abstract class FragmentImageListBindingBase extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * localFieldCount is passed straight through to ViewDataBinding, and the subclass passes 0.
     */
    protected FragmentImageListBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
            RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
