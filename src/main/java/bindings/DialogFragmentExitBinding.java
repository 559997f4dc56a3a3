/*
 * Holds the exit dialog's ad container and confirm button, looked up by id in the constructor so
 * later code reads fields instead of searching the view tree.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briravio.animeandcartoon.R;

/**
 * Binding of {@code zendavia_dialog_fragment_exit}: the views with an id, found once under the layout's root.
 */
public class DialogFragmentExitBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout exitDialogAdContainer;

    @NonNull
    public final Button exitDialogConfirmBtn;

    public DialogFragmentExitBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the count of observed local fields; this binding observes none, so
        // 0.
        super(bindingComponent, root, 0);
        this.exitDialogAdContainer = root.findViewById(R.id.exit_dialog_ad_container);
        this.exitDialogConfirmBtn = root.findViewById(R.id.exit_dialog_confirm_btn);
    }
}
