// Stand-in for androidx.databinding (data-binding runtime, not served): the component that generated bindings receive.
package androidx.databinding;

public interface DataBindingComponent {
}
