/*
 * Maps data binding layout ids and view tags to binding classes for two layouts. The layoutIds
 * table turns a layout id into case 1 or 2, and getDataBinder then checks the view's tag to pick
 * one of three binding classes. LayoutIdLookup maps tags back to layout ids, and BrStringLookup
 * names binding variable ids.
 */
package app.resources;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import app.ui.settings.MoreSettingsBinding;
import app.ui.settings.SettingsDetailBinding;
import app.ui.settings.SettingsRoutingBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for any layout id not put here, and getDataBinder treats 0 as
   * unknown.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(2);

  public static class BrStringLookup {
    /**
     * Id 1 matches BindingIds.customerBrId, and get returns null for any id not put here.
     */
    public static final SparseArray<String> brIdNames = new SparseArray<>(2);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "customer");
    }
  }

  public static class LayoutIdLookup {
    /**
     * Both more_fragment tags give the same layout id, so only getDataBinder, by reading the tag,
     * tells the two variants apart.
     */
    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<>(3);

    static {
      layoutIdsByTag.put("layout-sw600dp/more_fragment_0", Integer.valueOf(LayoutIds.more_fragment));
      layoutIdsByTag.put("layout/more_fragment_0", Integer.valueOf(LayoutIds.more_fragment));
      layoutIdsByTag.put("layout/more_settings_fragment_0", Integer.valueOf(LayoutIds.more_settings_fragment));
    }
  }

  static {
    layoutIds.put(LayoutIds.more_fragment, 1);
    layoutIds.put(LayoutIds.more_settings_fragment, 2);
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrStringLookup.brIdNames.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Wrapping in ArrayList makes the fixed-size Arrays.asList result modifiable by callers.
    return new ArrayList<DataBinderMapper>(
        Arrays.asList(
            new DataBinderMapperImpl()
        )
    );
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      // A null tag throws before the switch, so an untagged view of a known layout fails instead
      // of returning null.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
          case 1: {
              // The sw600dp tag is checked first and gets SettingsDetailBinding. The default tag gets
              // MoreSettingsBinding.
              if ("layout-sw600dp/more_fragment_0".equals(tag)) {
                  return new SettingsDetailBinding(component, view);
              }
              if ("layout/more_fragment_0".equals(tag)) {
                  return new MoreSettingsBinding(component, view);
              }
              throw new IllegalArgumentException("The tag for more_fragment is invalid. Received: " + tag);
          }
          // For example, LayoutIds.more_settings_fragment gives case 2, and only the tag
          // layout/more_settings_fragment_0 yields SettingsRoutingBinding.
          case 2: {
              if ("layout/more_settings_fragment_0".equals(tag)) {
                  return new SettingsRoutingBinding(component, view);
              }
              throw new IllegalArgumentException("The tag for more_settings_fragment is invalid. Received: " + tag);
          }
      }
    }
    // Reached when layoutIds gave 0.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, layout-sw600dp/more_fragment_0 gives LayoutIds.more_fragment, and any unknown
    // tag gives 0.
    Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Only the first view's tag is read, and every path ends in null unless that tag is missing
    // for a known layout.
    if(views == null || views.length == 0) {
        return null;
    }
    if(layoutIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
      else {
        return null;
      }
    }
    return null;
  }
}
