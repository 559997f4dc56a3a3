// Stand-in for androidx.databinding (data-binding runtime, not served): the base of the layouts' binding classes.
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {

    private final View root;

    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /** Bindings that observe data read it with this owner; they rebind when it is set. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        executeBindings();
    }

    /** Sets the views from the variables; the generated classes override it. */
    protected void executeBindings() {
    }

    public void executePendingBindings() {
        executeBindings();
    }

    public void invalidateAll() {
        // Runs at once; the library's invalidateAll only schedules a rebind.
        executeBindings();
    }
}
