/*
 * Turns an inflated view into its generated data binding for six dialog, progress bar and native
 * view layouts. getDataBinder first maps the global layout resource id to a local id through
 * layoutIds, then checks the view's tag against the expected layout tag before building the
 * binding. Unknown layouts yield null, and collectDependencies returns one further mapper.
 */
package com.zendavia.jedy_core_sdk;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import bindings.DialogFragmentExitBinding;
import bindings.DialogFragmentRateUsBinding;
import bindings.DialogFragmentRateUsFilterBinding;
import bindings.LayoutProgressBarBinding;
import bindings.NativeMediumViewBinding;
import bindings.NativeSmallViewBinding;

import com.briravio.animeandcartoon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the six layouts in this module to their generated bindings and defers other layouts to the
 * mapper listed in collectDependencies().
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These local ids must stay above zero, because SparseIntArray.get returns 0 for an absent key
   * and getDataBinder treats 0 as unknown.
   */
  private static final int LAYOUT_JEDYAPPSDIALOGFRAGMENTEXIT = 1;

  private static final int LAYOUT_JEDYAPPSDIALOGFRAGMENTRATEUS = 2;

  private static final int LAYOUT_JEDYAPPSDIALOGFRAGMENTRATEUSFILTER = 3;

  private static final int LAYOUT_JEDYAPPSLAYOUTPROGRESSBAR = 4;

  private static final int LAYOUT_JEDYAPPSNATIVEMEDIUMVIEW = 5;

  private static final int LAYOUT_JEDYAPPSNATIVESMALLVIEW = 6;

  /**
   * Keyed by R.layout id and valued by the local ids above. It is filled once in the static block
   * and only read afterwards in this class.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(R.layout.zendavia_dialog_fragment_exit, LAYOUT_JEDYAPPSDIALOGFRAGMENTEXIT);
    layoutIds.put(R.layout.zendavia_dialog_fragment_rate_us, LAYOUT_JEDYAPPSDIALOGFRAGMENTRATEUS);
    layoutIds.put(R.layout.zendavia_dialog_fragment_rate_us_filter, LAYOUT_JEDYAPPSDIALOGFRAGMENTRATEUSFILTER);
    layoutIds.put(R.layout.zendavia_layout_progress_bar, LAYOUT_JEDYAPPSLAYOUTPROGRESSBAR);
    layoutIds.put(R.layout.zendavia_native_medium_view, LAYOUT_JEDYAPPSNATIVEMEDIUMVIEW);
    layoutIds.put(R.layout.zendavia_native_small_view, LAYOUT_JEDYAPPSNATIVESMALLVIEW);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout from outside this module skips the switch and ends at the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Inflated bound layouts carry a tag naming the layout, and a missing tag throws
      // RuntimeException rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_JEDYAPPSDIALOGFRAGMENTEXIT: {
          // Only the _0 variant of each layout tag is accepted. Any other tag for a mapped layout
          // throws IllegalArgumentException quoting the tag it got, so a view inflated from a
          // different layout is never bound.
          if ("layout/zendavia_dialog_fragment_exit_0".equals(tag)) {
            return new DialogFragmentExitBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for zendavia_dialog_fragment_exit is invalid. Received: " + tag);
        }
        case  LAYOUT_JEDYAPPSDIALOGFRAGMENTRATEUS: {
          if ("layout/zendavia_dialog_fragment_rate_us_0".equals(tag)) {
            return new DialogFragmentRateUsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for zendavia_dialog_fragment_rate_us is invalid. Received: " + tag);
        }
        case  LAYOUT_JEDYAPPSDIALOGFRAGMENTRATEUSFILTER: {
          if ("layout/zendavia_dialog_fragment_rate_us_filter_0".equals(tag)) {
            return new DialogFragmentRateUsFilterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for zendavia_dialog_fragment_rate_us_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_JEDYAPPSLAYOUTPROGRESSBAR: {
          if ("layout/zendavia_layout_progress_bar_0".equals(tag)) {
            return new LayoutProgressBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for zendavia_layout_progress_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_JEDYAPPSNATIVEMEDIUMVIEW: {
          if ("layout/zendavia_native_medium_view_0".equals(tag)) {
            return new NativeMediumViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for zendavia_native_medium_view is invalid. Received: " + tag);
        }
        case  LAYOUT_JEDYAPPSNATIVESMALLVIEW: {
          if ("layout/zendavia_native_small_view_0".equals(tag)) {
            return new NativeSmallViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for zendavia_native_small_view is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper cannot bind the layout. Every switch case either returns or throws,
    // so only unmapped ids reach this line.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // An empty array returns null before any lookup. For a mapped layout only the first view's tag
    // is checked, and a null tag throws. Every path then returns null, since this method builds no
    // binding for any of the six layouts.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
