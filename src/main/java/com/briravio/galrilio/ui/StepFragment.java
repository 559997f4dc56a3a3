/*
 * Shows one step image: onViewCreated reads a drawable resource id from the fragment arguments and
 * sets it on the binding.
 */
package com.briravio.galrilio.ui;

import android.os.Bundle;
import android.view.View;

import com.briravio.galrilio.ui.base.BaseFragment;

import databinding.FragmentStepBindingBase;

import kotlin.jvm.internal.Intrinsics;

public final class StepFragment extends BaseFragment<FragmentStepBindingBase> {
    public static final Companion Companion = new Companion();

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        FragmentStepBindingBase binding = getBinding();
        Bundle args = getArguments();
        if (args == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // getInt returns 0 when ARG_IMAGE_RES is absent; a missing Bundle has already thrown
        // above.
        binding.setImageRes(args.getInt("ARG_IMAGE_RES"));
    }

    public static final class Companion {

    }

    @Override
    public final int getLayoutId() {
        return com.briravio.animeandcartoon.R.layout.fragment_step;
    }

}
