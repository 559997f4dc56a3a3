package com.briravio.galrilio.ui;

import androidx.fragment.app.Fragment;

import gb.a_2;

import hb.i_2;

public final class FragmentProvider extends i_2 implements a_2 {
    public final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object d() {
        return fragment;
    }
}
