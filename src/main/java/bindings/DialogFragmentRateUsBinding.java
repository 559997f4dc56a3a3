/*
 * Holds the rate us dialog's positive, negative and dismiss buttons, each found by id once in the
 * constructor so callers read the fields directly.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briravio.animeandcartoon.R;

/**
 * Binding of {@code zendavia_dialog_fragment_rate_us}: the views with an id, found once under the layout's root.
 */
public class DialogFragmentRateUsBinding extends ViewDataBinding {
    @NonNull
    public final Button rateUsPositiveBtn;

    @NonNull
    public final Button rateUsNegativeBtn;

    @NonNull
    public final ImageButton rateUsDismissBtn;

    public DialogFragmentRateUsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero is the number of observed local fields, as this binding observes none.
        super(bindingComponent, root, 0);
        this.rateUsPositiveBtn = root.findViewById(R.id.rate_us_positive_btn);
        this.rateUsNegativeBtn = root.findViewById(R.id.rate_us_negative_btn);
        // The dismiss view is an ImageButton, not a Button like the other two.
        this.rateUsDismissBtn = root.findViewById(R.id.rate_us_dismiss_btn);
    }
}
