package bindings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briravio.animeandcartoon.R;

/**
 * Binding of {@code zendavia_layout_progress_bar}: the views with an id, found once under the layout's root.
 */
public class LayoutProgressBarBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;

    /**
     * The 0 passed to super is the count of observed fields, since nothing in this layout is
     * bound.
     */
    public LayoutProgressBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.progressBar = root.findViewById(R.id.progress_bar);
    }
}
