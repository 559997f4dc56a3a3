/*
 * Maps this module's layout resources to their generated binding classes. A static table turns
 * each layout resource id into a local index from 1 to 6. The single-view getDataBinder looks up
 * that index, checks the root view's tag against the expected layout tag and builds the matching
 * binding. The multi-view overload never builds a binding, and collectDependencies lists the base
 * adapters mapper and the core SDK mapper.
 */
package com.briravio.galrilio;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briravio.animeandcartoon.R;

import databinding.ActivityMainBinding;
import databinding.ActivityStepsBinding;
import databinding.FragmentImageListBinding;
import databinding.FragmentOtherBinding;
import databinding.FragmentStepBinding;
import databinding.ItemImageBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are layout resource ids and values are the indices used in the switch below; numbering
   * starts at 1 because SparseIntArray.get returns 0 for absent keys, so 0 means unknown.
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(6);

  static {
    LAYOUT_IDS.put(R.layout.activity_main, 1);
    LAYOUT_IDS.put(R.layout.activity_steps, 2);
    LAYOUT_IDS.put(R.layout.fragment_image_list, 3);
    LAYOUT_IDS.put(R.layout.fragment_other, 4);
    LAYOUT_IDS.put(R.layout.fragment_step, 5);
    LAYOUT_IDS.put(R.layout.item_image, 6);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // A layout from another module maps to 0 and returns null here, so another mapper can handle
    // it.
    if (localizedLayoutId <= 0) {
      return null;
    }
    // The tag names the layout and its variant; for example, fragment_step gives index 5, and only
    // the tag "layout/fragment_step_0" yields a FragmentStepBinding, while any other tag throws.
    Object tag = view.getTag();
    if (tag != null) {
        switch(localizedLayoutId) {
                case 1:  {
                  if ("layout/activity_main_0".equals(tag)) {
                    return new ActivityMainBinding(bindingComponent, view);
                  }
                  throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case 2:  {
                  if ("layout/activity_steps_0".equals(tag)) {
                    return new ActivityStepsBinding(bindingComponent, view);
                  }
                  throw new IllegalArgumentException("The tag for activity_steps is invalid. Received: " + tag);
                }
                case 3:  {
                  if ("layout/fragment_image_list_0".equals(tag)) {
                    return new FragmentImageListBinding(bindingComponent, view);
                  }
                  throw new IllegalArgumentException("The tag for fragment_image_list is invalid. Received: " + tag);
                }
                case 4:  {
                  if ("layout/fragment_other_0".equals(tag)) {
                    return new FragmentOtherBinding(bindingComponent, view);
                  }
                  throw new IllegalArgumentException("The tag for fragment_other is invalid. Received: " + tag);
                }
                case 5:  {
                  if ("layout/fragment_step_0".equals(tag)) {
                    return new FragmentStepBinding(bindingComponent, view);
                  }
                  throw new IllegalArgumentException("The tag for fragment_step is invalid. Received: " + tag);
                }
                case 6:  {
                  if ("layout/item_image_0".equals(tag)) {
                    return new ItemImageBinding(bindingComponent, view);
                  }
                  throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
                }
        }
        // Only reached for an index outside 1 to 6, which the table never produces.
        return null;
    }
    // A view with no tag is rejected with an exception rather than a null result.
    throw new RuntimeException("view must have a tag");
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
      // No layout here is bound from several root views: after the empty-array and unknown-layout
      // checks, a tagged first view returns null and an untagged one throws.
      if(views.length == 0) {
          return null;
      }
      int localizedLayoutId = LAYOUT_IDS.get(layoutId);
      if (localizedLayoutId <= 0) {
          return null;
      }
      Object tag = views[0].getTag();
      if (tag != null) {
          return null;
      }
      throw new RuntimeException("view must have a tag");
  }

  public DataBinderMapperImpl() {
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
      // The app module's mapper also lists this mapper, so these two are reached from there as
      // well.
      ArrayList<DataBinderMapper> list = new ArrayList<>(2);
      list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      list.add(new com.zendavia.jedy_core_sdk.DataBinderMapperImpl());
      return list;
  }
}
