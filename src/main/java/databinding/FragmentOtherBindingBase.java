/*
 * Base class for the binding of the other-settings layout. It holds three buttons, which the
 * subclass looks up and passes in, and the viewModel variable. setViewModel is abstract, so the
 * subclass decides how a new view model is stored and rebound.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import galrilio.ui.support.PreferenceViewModel;

/** Generated base of the layout/fragment_other binding: the three buttons and the viewModel variable. */
public abstract class FragmentOtherBindingBase extends ViewDataBinding {

    @NonNull
    public final Button actionButton;

    @NonNull
    public final Button privacyPolicyButton;

    @NonNull
    public final Button secondaryActionButton;

    /**
     * Written only by the subclass's setViewModel and read in its executeBindings. It may be null,
     * and then the action button stays visible.
     */
    @Nullable
    protected PreferenceViewModel mViewModel;

    /**
     * The subclass passes 1 as localFieldCount, because it observes one state flow.
     */
    protected FragmentOtherBindingBase(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
            Button actionButton, Button privacyPolicyButton, Button secondaryActionButton) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.privacyPolicyButton = privacyPolicyButton;
        this.secondaryActionButton = secondaryActionButton;
    }

    public abstract void setViewModel(@Nullable PreferenceViewModel viewModel);
}
