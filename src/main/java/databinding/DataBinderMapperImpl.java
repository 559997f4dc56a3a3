/*
 * Tells data binding which binding to create for a layout resource id. Only rate_us_bottom_sheet
 * is registered, so every other id gets null. For the registered layout, the root view's tag must
 * match the expected tag or creation throws.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briravio.animeandcartoon.R;

/**
 * Maps the rating bottom sheet's layout to its generated binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_RATEUSBOTTOMSHEET = 1;

  /**
   * Keyed by layout resource id. An unregistered id reads as 0, which never equals
   * LAYOUT_RATEUSBOTTOMSHEET.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.rate_us_bottom_sheet, LAYOUT_RATEUSBOTTOMSHEET);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if (layoutIds.get(layoutId) != LAYOUT_RATEUSBOTTOMSHEET) {
      return null;
    }
    // The tag check confirms the view's root carries the expected tag for this layout.
    if ("layout/rate_us_bottom_sheet_0".equals(view.getTag())) {
      return new RateUsBottomSheetBinding(bindingComponent, view);
    }
    throw new IllegalArgumentException("The tag for rate_us_bottom_sheet is invalid. Received: " + view.getTag());
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // No layout is registered for the multi-view form, so this always returns null.
    return null;
  }
}
