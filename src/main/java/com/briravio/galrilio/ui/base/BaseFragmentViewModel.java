package com.briravio.galrilio.ui.base;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

/**
 * A {@link BaseFragment} whose layout is bound to a view model of type {@code VM}; the subclass
 * provides the view model.
 */
public abstract class BaseFragmentViewModel<V extends ViewDataBinding, VM extends ViewModel> extends BaseFragment<V> {
}
