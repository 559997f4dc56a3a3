/*
 * One-argument function that records a fragment in ScreenRefs.currentFragment and returns Unit.
 */
package app.router;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import common.ScreenRefs;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * <p>Stores the given fragment as the current fragment, or clears it for null.</p>
 *
 */
public final class SetCurrentFragment extends Lambda implements Function1 {
    public static final SetCurrentFragment INSTANCE = new SetCurrentFragment();

    public SetCurrentFragment() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Fragment fragment = (Fragment) obj;
        // Unlike SetCurrentActivity, null stores a null field rather than an empty WeakReference,
        // so readers must null-check the field itself before calling get().
        ScreenRefs.currentFragment = fragment != null ? new WeakReference<>(fragment) : null;
        return Unit.INSTANCE;
    }
}
