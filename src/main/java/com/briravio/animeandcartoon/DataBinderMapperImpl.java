/*
 * Data binding mapper for the app module that holds no layouts of its own. Its table is empty, so
 * both getDataBinder overloads return null before any tag is read, and collectDependencies
 * supplies the mappers that can build bindings.
 */
package com.briravio.animeandcartoon;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
      // SparseIntArray.get returns 0 for a missing key, so with an empty table this is always 0
      // and the method returns null.
      int localizedLayoutId = LAYOUT_IDS.get(layoutId);
      if (localizedLayoutId <= 0) {
          return null;
      }
      Object tag = view.getTag();
      if (tag != null) {
          return null;
      }
      throw new RuntimeException("view must have a tag");
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
      // An empty array returns null before views[0] is read.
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
      // Dependent mappers are consulted for layouts this one does not know; this includes the
      // galrilio module.
      ArrayList<DataBinderMapper> list = new ArrayList<>(3);
      list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      list.add(new com.zendavia.jedy_core_sdk.DataBinderMapperImpl());
      list.add(new com.briravio.galrilio.DataBinderMapperImpl());
      return list;
  }
}
