package com.briravio.galrilio.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * A base fragment that inflates its layout through data binding. It uses generics to specify the
 * binding class.
 */
public abstract class BaseFragment<V extends ViewDataBinding> extends Fragment {

    /**
     * Null until onCreateView runs; read it through getBinding, which throws instead of returning
     * null.
     */
    public V binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated unattached; the pager attaches it.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses that override this must call super so the binding observes the view's lifecycle.
        getBinding().setLifecycleOwner(getViewLifecycleOwner());
    }

    public final V getBinding() {
        V currentBinding = binding;
        if (currentBinding == null) {
            // This throws when the binding is read before onCreateView has run.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            // This line is never reached; it only tells the compiler that this branch ends.
            throw null;
        }
        return currentBinding;
    }

    /**
     * The layout passed to DataBindingUtil.inflate; its generated binding must be of type V, or
     * onCreateView fails the cast.
     */
    public abstract int getLayoutId();
}
