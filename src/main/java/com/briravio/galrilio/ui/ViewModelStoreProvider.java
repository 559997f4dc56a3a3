package com.briravio.galrilio.ui;

import androidx.lifecycle.ViewModelStore;

import gb.a_2;

import hb.i_2;

import s4.o_2;

import s5.b_2;

import wa.c_2;

public final class ViewModelStoreProvider extends i_2 implements a_2 {
    public final c_2 owner;

    public ViewModelStoreProvider(c_2 owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object d() {
        // Reading the owner forces the lazy owner to resolve at this point.
        ViewModelStore viewModelStore = b_2.a(owner).getViewModelStore();
        o_2.g(viewModelStore, "owner.viewModelStore");
        return viewModelStore;
    }
}
