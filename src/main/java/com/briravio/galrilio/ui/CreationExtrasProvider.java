package com.briravio.galrilio.ui;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import gb.a_2;

import hb.i_2;

import s5.b_2;

import wa.c_2;

public final class CreationExtrasProvider extends i_2 implements a_2 {

    public final c_2 owner;

    public CreationExtrasProvider(c_2 owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object d() {
        ViewModelStoreOwner storeOwner = b_2.a(owner);
        f1.a_2 creationExtras = null;
        // Owners without a default factory give no extras of their own.
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = storeOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) storeOwner : null;
        if (hasDefaultViewModelProviderFactory != null) {
            creationExtras = hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras();
        }
        f1.a_2 extras = creationExtras;
        if (extras == null) {
            // The fallback a_3.b replaces null, so callers never receive null extras.
            extras = f1.a_2.a_3.b;
        }
        return extras;
    }
}
