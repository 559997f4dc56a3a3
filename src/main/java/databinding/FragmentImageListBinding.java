package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.briravio.animeandcartoon.R;

/** Binding of layout/fragment_image_list, as the mapper creates it. */
public class FragmentImageListBinding extends FragmentImageListBindingBase {

    public FragmentImageListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields: nothing in this layout is observed, so no change listeners are ever
        // registered.
        super(bindingComponent, root, 0, root.findViewById(R.id.recyclerView));
    }

    @Override
    protected void executeBindings() {
        // No variables in this layout.
    }
}
