package com.briravio.galrilio.ui;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelLazy;

import com.briravio.galrilio.ui.base.BaseFragmentViewModel;

import databinding.FragmentOtherBindingBase;

import f6.b0_2;

import hb.r_2;

import lb.b_2;

import s4.o_2;

import galrilio.ui.support.OtherFragmentActionListener;
import galrilio.ui.support.PreferenceViewModel;
import galrilio.ui.support.PrivacyPolicyClickListener;
import support.SecondaryActionClickListener;

public final class OtherFragment extends BaseFragmentViewModel<FragmentOtherBindingBase, PreferenceViewModel> {

    public final ViewModelLazy viewModel;

    public static final int DEFAULT_INDEX = 0;

    public OtherFragment() {
        // The fragment itself owns the store, so the view model is scoped to this fragment.
        FragmentProvider fragmentProvider = new FragmentProvider(OtherFragment.this);
        // The owner is resolved lazily because the fragment's store is not usable during
        // construction.
        wa.c_2 lazyOwner = b0_2.a(3, new ViewModelStoreOwnerProvider(fragmentProvider));
        b_2 viewModelClass = r_2.a(PreferenceViewModel.class);
        ViewModelStoreProvider storeProvider = new ViewModelStoreProvider(lazyOwner);
        CreationExtrasProvider extrasProvider = new CreationExtrasProvider(lazyOwner);
        FactoryProvider factoryProvider = new FactoryProvider(this, lazyOwner);
        // ViewModelLazy builds the view model on the first getValue and reuses it after that.
        this.viewModel = new ViewModelLazy(viewModelClass, storeProvider, factoryProvider, extrasProvider);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        o_2.h(view, "view");
        super.onViewCreated(view, bundle);
        // The view model is set before the listeners so the bindings show its data when the view
        // first appears.
        getBinding().setViewModel((PreferenceViewModel) viewModel.getValue());
        getBinding().actionButton.setOnClickListener(new OtherFragmentActionListener(OtherFragment.this));
        getBinding().privacyPolicyButton.setOnClickListener(new PrivacyPolicyClickListener(OtherFragment.this));
        getBinding().secondaryActionButton.setOnClickListener(new SecondaryActionClickListener(OtherFragment.this));
    }

    @Override
    public final int getLayoutId() {
        return com.briravio.animeandcartoon.R.layout.fragment_other;
    }
}
