/*
 * Base for dialog fragments whose content is a data binding layout chosen by the subclass through
 * getLayoutId. onAttach stores the context, onCreateView inflates the layout and keeps the
 * binding, and onViewCreated ties the binding to the view lifecycle. The two getters throw if read
 * before onAttach or onCreateView has set their field.
 */
package com.zendavia.jedy_core_sdk.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * A base class that forces using view binding. It uses generics to specify the view binding class.
 */
public abstract class BaseDialogFragment<V extends ViewDataBinding> extends DialogFragment {

    public V binding;

    public Context activityContext;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment framework adds the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activityContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Subclasses that override this must call super so the binding receives getViewLifecycleOwner().
        getBinding().setLifecycleOwner(getViewLifecycleOwner());
    }

    public final Context getActivityContext() {
        Context context = activityContext;
        // The null check turns an early read into an UninitializedPropertyAccessException naming
        // the field; throw null is never reached.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activityContext");
            throw null;
        }
        return context;
    }

    public final V getBinding() {
        V currentBinding = binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        return currentBinding;
    }

    public abstract int getLayoutId();
}
