package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.briravio.animeandcartoon.R;

import galrilio.ui.support.PreferenceViewModel;

import kotlin.Unit;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Binding of layout/fragment_other, as the mapper creates it: the action button is hidden while
 * viewModel.enabledState is true, android:visibility="@{viewModel.enabledState ? View.GONE : View.VISIBLE}".
 */
public class FragmentOtherBinding extends FragmentOtherBindingBase {

    /** The state flow observed for the rebinds, with the lifecycle owner that scopes the observation. */
    @Nullable
    private StateFlow<?> mObservedState;

    @Nullable
    private LifecycleOwner mObservedOwner;

    @Nullable
    private Job mObservation;

    public FragmentOtherBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One local field, for the single observed state flow.
        super(bindingComponent, root, 1,
                root.findViewById(R.id.actionButton),
                root.findViewById(R.id.privacyPolicyButton),
                root.findViewById(R.id.secondaryActionButton));
    }

    @Override
    public void setViewModel(@Nullable PreferenceViewModel viewModel) {
        this.mViewModel = viewModel;
        // Rebinds at once, so the button's visibility matches the new view model before this
        // returns.
        executePendingBindings();
    }

    @Override
    protected void executeBindings() {
        PreferenceViewModel viewModel = mViewModel;
        // With no view model the button stays visible, as for a false state.
        boolean enabled = false;
        if (viewModel != null) {
            StateFlow<?> enabledState = viewModel.enabledState;
            updateStateFlowRegistration(enabledState);
            // A null or non-Boolean value counts as false and keeps the button visible.
            enabled = Boolean.TRUE.equals(enabledState.getValue());
        }
        actionButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Collects the state flow in the lifecycle owner's scope and rebinds on every value, as data
     * binding does for a StateFlow in an expression. Without a lifecycle owner the value is only read.
     */
    private void updateStateFlowRegistration(StateFlow<?> state) {
        LifecycleOwner owner = getLifecycleOwner();
        // The same flow under the same owner is not registered twice, so repeated rebinds start no
        // extra collectors.
        if (owner == null || (state == mObservedState && owner == mObservedOwner)) {
            return;
        }
        if (mObservation != null) {
            // Only one collection runs at a time; the old one is cancelled before another flow or
            // owner is watched.
            mObservation.cancel(null);
        }
        mObservedState = state;
        mObservedOwner = owner;
        // Collection ends with the owner's lifecycle scope. A StateFlow delivers its current value
        // first, and the rebind that causes returns early here because flow and owner already
        // match.
        mObservation = FlowKt.launchIn(FlowKt.onEach(state, (value, continuation) -> {
            executeBindings();
            return Unit.INSTANCE;
        }), LifecycleOwnerKt.getLifecycleScope(owner));
    }
}
