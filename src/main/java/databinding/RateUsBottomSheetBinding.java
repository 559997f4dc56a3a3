/*
 * Binds the rate-us bottom sheet layout. The constructor looks up the four views by id once. Each
 * call to setRatingSelected stores the flag and runs executeBindings straight away, which turns
 * the flag into the submit button's enabled state.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briravio.animeandcartoon.R;

/**
 * Binding of {@code rate_us_bottom_sheet}: the views with an id, and the {@code ratingSelected}
 * variable that enables the submit button.
 */
public class RateUsBottomSheetBinding extends ViewDataBinding {
    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final Button rateUsSubmitBtn;

    @NonNull
    public final ImageButton rateUsDismissBtn;

    @NonNull
    public final Button rateUsExitBtn;

    /**
     * Null until the setter runs; executeBindings treats it as false.
     */
    @Nullable
    protected Boolean mRatingSelected;

    public RateUsBottomSheetBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class this binding watches no observable fields, so only the setter
        // triggers a rebind.
        super(bindingComponent, root, 0);
        this.ratingBar = root.findViewById(R.id.rating_bar);
        this.rateUsSubmitBtn = root.findViewById(R.id.rate_us_submit_btn);
        this.rateUsDismissBtn = root.findViewById(R.id.rate_us_dismiss_btn);
        this.rateUsExitBtn = root.findViewById(R.id.rate_us_exit_btn);
        // Requests a first binding pass, so submit starts disabled while the variable is still
        // null.
        invalidateAll();
    }

    public void setRatingSelected(@Nullable Boolean ratingSelected) {
        this.mRatingSelected = ratingSelected;
        // Binds at once instead of waiting for the next frame, so the button state matches the
        // flag as soon as the setter returns.
        executePendingBindings();
    }

    @Nullable
    public Boolean getRatingSelected() {
        return mRatingSelected;
    }

    @Override
    protected void executeBindings() {
        // android:enabled="@{ratingSelected}": a null variable counts as false
        rateUsSubmitBtn.setEnabled(Boolean.TRUE.equals(mRatingSelected));
    }
}
