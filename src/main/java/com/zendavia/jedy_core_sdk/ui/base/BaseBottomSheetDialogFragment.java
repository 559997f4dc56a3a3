package com.zendavia.jedy_core_sdk.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briravio.animeandcartoon.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * A base class that forces using view binding. It uses generics to specify the view binding class.
 */
public abstract class BaseBottomSheetDialogFragment<V extends ViewDataBinding>
        extends BottomSheetDialogFragment {

    public V binding;

    public Context activityContext;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created detached (attachToParent false) because the fragment framework
        // attaches the returned view itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // binding.getRoot() is taken here as the root view of the inflated layout that the fragment hosts.
        return binding.getRoot();
    }

    // Add this to force the Bottom Sheet Dialog fully expand on show.
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme() is passed as the dialog theme, so the sheet follows the fragment's configured style.
        BottomSheetDialog dialog =
                new BottomSheetDialog(requireContext(), getTheme());
        if (isExpandedOnShow()) {
            // The state can only be set once the dialog is shown, because the sheet view does not
            // exist before then.
            dialog.setOnShowListener(dialogInterface -> {
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                // If the layout has no design_bottom_sheet view, the sheet keeps its default
                // collapsed behaviour.
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }

        return dialog;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // This is stored so getActivityContext can be used later; before onAttach it stays null.
        activityContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // setLifecycleOwner(getViewLifecycleOwner()) is called on the binding before subclass code runs.
        getBinding().setLifecycleOwner(getViewLifecycleOwner());
    }

    public final Context getActivityContext() {
        Context context = activityContext;
        if (context == null) {
            // This throws when the context is read before onAttach.
            Intrinsics.throwUninitializedPropertyAccessException("activityContext");
            throw null;
        }
        return context;
    }

    public final V getBinding() {
        V currentBinding = binding;
        if (currentBinding == null) {
            // This throws when the binding is read before onCreateView has run.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        return currentBinding;
    }

    public abstract int getLayoutId();

    public abstract boolean isExpandedOnShow();
}
