/*
 * Binds a PreferenceViewModel to its layout and wires three buttons to click listeners that each
 * receive this fragment. The constructor sets up the view model lazily: one Lazy resolves the
 * owner, which is this fragment, and the store, extras and factory providers all read it. The view
 * model is therefore kept in this fragment's ViewModelStore and created on first access.
 */
package com.briravio.galrilio.ui;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelLazy;

import com.briravio.galrilio.ui.base.BaseFragmentViewModel;

import databinding.FragmentOtherBindingBase;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KClass;

import kotlin.jvm.internal.Intrinsics;

import galrilio.ui.support.OtherFragmentActionListener;
import galrilio.ui.support.PreferenceViewModel;
import galrilio.ui.support.PrivacyPolicyClickListener;
import support.SecondaryActionClickListener;

public final class OtherFragment extends BaseFragmentViewModel<FragmentOtherBindingBase, PreferenceViewModel> {

    public final ViewModelLazy viewModel;

    public static final int DEFAULT_INDEX = 0;

    public OtherFragment() {
        FragmentProvider fragmentProvider = new FragmentProvider(OtherFragment.this);
        // LazyThreadSafetyMode.NONE skips locking, so the owner must be resolved from a single
        // thread.
        kotlin.Lazy lazyOwner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelStoreOwnerProvider(fragmentProvider));
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(PreferenceViewModel.class);
        ViewModelStoreProvider storeProvider = new ViewModelStoreProvider(lazyOwner);
        CreationExtrasProvider extrasProvider = new CreationExtrasProvider(lazyOwner);
        FactoryProvider factoryProvider = new FactoryProvider(this, lazyOwner);
        // Nothing is created yet; ViewModelLazy builds or fetches the view model on its first
        // getValue call.
        this.viewModel = new ViewModelLazy(viewModelClass, storeProvider, factoryProvider, extrasProvider);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The first view creation creates the view model; later ones get the stored instance back
        // from the fragment's ViewModelStore.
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
