package com.briravio.galrilio.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import gb.a_2;

import hb.i_2;

import s4.o_2;

import s5.b_2;

import wa.c_2;

public final class FactoryProvider extends i_2 implements a_2 {

    public final Fragment fragment;
    public final c_2 owner;

    public FactoryProvider(Fragment fragment, c_2 owner) {
        super(0);
        this.fragment = fragment;
        this.owner = owner;
    }

    @Override
    public final Object d() {
        ViewModelProvider.Factory factory;
        ViewModelStoreOwner storeOwner = b_2.a(owner);
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = storeOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) storeOwner : null;
        // The owner's default factory is preferred; the fragment's default factory is used when
        // the owner has none or returns null.
        if (hasDefaultViewModelProviderFactory == null || (factory = hasDefaultViewModelProviderFactory.getDefaultViewModelProviderFactory()) == null) {
            factory = fragment.getDefaultViewModelProviderFactory();
        }
        // The result is checked for null before it is returned.
        o_2.g(factory, "(owner as? HasDefaultVie\u2026tViewModelProviderFactory");
        return factory;
    }
}
