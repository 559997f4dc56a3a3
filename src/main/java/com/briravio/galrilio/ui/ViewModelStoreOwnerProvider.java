package com.briravio.galrilio.ui;

import androidx.lifecycle.ViewModelStoreOwner;

import gb.a_2;

import hb.i_2;

public final class ViewModelStoreOwnerProvider extends i_2 implements a_2 {
    public final a_2 provider;

    public ViewModelStoreOwnerProvider(a_2 provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public final Object d() {
        // The cast fails if the supplied provider does not return a ViewModelStoreOwner.
        return (ViewModelStoreOwner) provider.d();
    }
}
