/*
 * Lazily supplies the CreationExtras used when a view model is created. invoke resolves the owner
 * from a shared Lazy, takes its default extras if it implements
 * HasDefaultViewModelProviderFactory, and otherwise uses the empty extras.
 */
package com.briravio.galrilio.ui;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;

public final class CreationExtrasProvider extends Lambda implements Function0 {

    /**
     * In OtherFragment the same Lazy is passed to the store and factory providers, so all three
     * see one owner.
     */
    public final Lazy owner;

    public CreationExtrasProvider(Lazy owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // getValue resolves the owner on its first call and returns that same object afterwards.
        ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
        CreationExtras creationExtras = null;
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = storeOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) storeOwner : null;
        if (hasDefaultViewModelProviderFactory != null) {
            creationExtras = hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras();
        }
        if (creationExtras == null) {
            // The fallback CreationExtras.Empty replaces null, so callers never receive null extras.
            creationExtras = CreationExtras.Empty.INSTANCE;
        }
        return creationExtras;
    }
}
