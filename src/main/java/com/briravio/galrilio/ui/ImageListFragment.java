/*
 * Shows a list of images taken from the fragment arguments and opens the steps screen when one is
 * tapped. newInstance stores the images in a Bundle; onViewCreated reads them back, hands them to
 * an ImageListAdapter and attaches the adapter to the binding's RecyclerView. Each click builds an
 * Intent carrying the tapped item and starts StepsActivity from the hosting activity.
 */
package com.briravio.galrilio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import adapters.ImageListAdapter;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.briravio.galrilio.models.ImageItem;
import com.briravio.galrilio.ui.base.BaseFragment;

import databinding.FragmentImageListBindingBase;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class ImageListFragment extends BaseFragment<FragmentImageListBindingBase> {
    public static final Companion Companion = new Companion();

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Bundle args = getArguments();
        // Fragments are meant to be built through newInstance; without arguments the list cannot
        // be filled, so this throws.
        if (args == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // A Bundle without ARG_IMAGES yields null here rather than an exception.
        ArrayList<ImageItem> images = args.getParcelableArrayList("ARG_IMAGES");
        RecyclerView recyclerView = getBinding().recyclerView;

        // Opens the steps screen for the clicked image.
        final class ImageClickHandler extends Lambda implements Function1 {

            ImageClickHandler() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                ImageItem imageItem = (ImageItem) obj;
                Intrinsics.checkNotNullParameter(imageItem, "it");
                // requireActivity and requireContext throw if the fragment is no longer attached
                // when the click arrives.
                ComponentActivity activity = ImageListFragment.this.requireActivity();
                Context context = ImageListFragment.this.requireContext();
                final Intent intent = new Intent(context, StepsActivity.class);
                intent.putExtra("ARG_IMAGE_ITEM", imageItem);
                // The request goes through the activity with request code 1, so the result reaches
                // the activity's onActivityResult, not this fragment's.
                activity.startActivityForResult(intent, 1);
                // Unit.INSTANCE is returned as the callback's result.
                return Unit.INSTANCE;
            }
        }
        ListAdapter adapter = new ImageListAdapter(new ImageClickHandler());
        adapter.submitList(images);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Creates the list for one category; the images are passed under ARG_IMAGES, the key
     * onViewCreated reads back.
     */
    public static ImageListFragment newInstance(List<ImageItem> images) {
        ImageListFragment fragment = new ImageListFragment();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because putParcelableArrayList accepts only that
        // type.
        args.putParcelableArrayList("ARG_IMAGES", new ArrayList<>(images));
        fragment.setArguments(args);
        return fragment;
    }

    public static final class Companion {

    }

    @Override
    public final int getLayoutId() {
        return com.briravio.animeandcartoon.R.layout.fragment_image_list;
    }
}
