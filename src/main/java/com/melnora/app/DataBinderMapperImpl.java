/*
 * Resolves data-binding classes for seven layouts of this module. A layout resource id is first
 * turned into a small local constant through layoutIdMap. getDataBinder then checks the root
 * view's tag against the expected "layout/<name>_0" string before it builds the binding.
 * getLayoutId runs the other way, from such a tag back to the resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString reads BindingKeyNames. collectDependencies names
 * two further mappers that the data-binding framework can consult for layouts this class does not
 * know.
 */
package com.melnora.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.VideoPlayerBinding;
import com.melnora.app.databinding.FragmentSettingBindingImpl;
import com.melnora.app.databinding.ActivityRewardBindingImpl;
import com.melnora.app.databinding.FragmentAddressBindingImpl;
import com.melnora.app.databinding.ActivityWriteLibraryBindingImpl;
import com.melnora.app.databinding.ActivityWriteCharacterBindingImpl;
import com.melnora.app.databinding.ActivityWriteLibraryProBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants must be distinct and above zero, because layoutIdMap.get returns 0 for
   * an unknown id and getDataBinder treats 0 as not handled. Their order carries no meaning:
   * settings is 5 while write character is 6.
   */
  private static final int FRAGMENT_CLASS_VIDEO_LAYOUT = 1;

  private static final int ACTIVITY_REWARD_LAYOUT = 2;

  private static final int FRAGMENT_ADDRESS_LAYOUT = 3;

  private static final int ACTIVITY_WRITE_LIBRARY_LAYOUT = 4;

  private static final int ACTIVITY_WRITE_CHARACTER_LAYOUT = 6;

  private static final int FRAGMENT_SETTING_LAYOUT = 5;

  private static final int ACTIVITY_WRITE_LIBRARY_PRO_LAYOUT = 7;

  /**
   * The capacity of 3 is only a starting size; the array grows to hold all seven entries.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(3);

  static {
    layoutIdMap.put(R.layout.fragment_class_video, FRAGMENT_CLASS_VIDEO_LAYOUT);
    layoutIdMap.put(R.layout.fragment_setting, FRAGMENT_SETTING_LAYOUT);
    layoutIdMap.put(R.layout.activity_reward, ACTIVITY_REWARD_LAYOUT);
    layoutIdMap.put(R.layout.fragment_address, FRAGMENT_ADDRESS_LAYOUT);
    layoutIdMap.put(R.layout.activity_write_library, ACTIVITY_WRITE_LIBRARY_LAYOUT);
    layoutIdMap.put(R.layout.activity_write_character, ACTIVITY_WRITE_CHARACTER_LAYOUT);
    layoutIdMap.put(R.layout.activity_write_library_pro, ACTIVITY_WRITE_LIBRARY_PRO_LAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Lists exactly two extra mappers, one for the base adapters library and one from another
    // package.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zenlenix.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localizedLayoutId) {
    // Only BR id 0 is registered, mapped to "_all"; any other id gets null from SparseArray.get.
    return BindingKeyNames.keyNames.get(localizedLayoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a layout id that is not in the map, so an unknown layout
    // skips straight to the null return.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root view has no tag throws here instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The video layout is stricter than the rest: a wrong tag throws IllegalArgumentException
      // rather than falling through. It builds VideoPlayerBinding from another package.
      if(localizedLayoutId == FRAGMENT_CLASS_VIDEO_LAYOUT) {
        if(!"layout/fragment_class_video_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_class_video is invalid. Received: " + tag);
        }
        return new VideoPlayerBinding(bindingComponent, view);
      }
      // The other six layouts need both the local id and the tag to match. For example, the
      // fragment_setting id with tag "layout/fragment_setting_0" gives FragmentSettingBindingImpl,
      // while any other tag reaches the null return.
      if(localizedLayoutId == FRAGMENT_SETTING_LAYOUT && "layout/fragment_setting_0".equals(tag)) {
        return new FragmentSettingBindingImpl(bindingComponent, view);
      }
      if(localizedLayoutId == ACTIVITY_REWARD_LAYOUT && "layout/activity_reward_0".equals(tag)) {
        return new ActivityRewardBindingImpl(bindingComponent, view);
      }
      if(localizedLayoutId == FRAGMENT_ADDRESS_LAYOUT && "layout/fragment_address_0".equals(tag)) {
        return new FragmentAddressBindingImpl(bindingComponent, view);
      }
      if(localizedLayoutId == ACTIVITY_WRITE_LIBRARY_LAYOUT && "layout/activity_write_library_0".equals(tag)) {
        return new ActivityWriteLibraryBindingImpl(bindingComponent, view);
      }
      if(localizedLayoutId == ACTIVITY_WRITE_CHARACTER_LAYOUT && "layout/activity_write_character_0".equals(tag)) {
        return new ActivityWriteCharacterBindingImpl(bindingComponent, view);
      }
      if(localizedLayoutId == ACTIVITY_WRITE_LIBRARY_PRO_LAYOUT && "layout/activity_write_library_pro_0".equals(tag)) {
        return new ActivityWriteLibraryProBindingImpl(bindingComponent, view);
      }
    }
    // Reached for unknown layouts and for a tag mismatch on any of the six non-video layouts.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns before any lookup, so views[0] is never read out of range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout only the first view's tag is checked. A missing tag throws; otherwise
      // the method still returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      return null;
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unregistered tags both map to 0; for example, "layout/activity_reward_0" returns
    // R.layout.activity_reward.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class InnerLayoutIdLookup {
    /**
     * Keys must stay identical to the tag strings tested in getDataBinder, or getLayoutId and
     * getDataBinder will disagree about a layout.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/fragment_class_video_0", R.layout.fragment_class_video);
      sKeys.put("layout/fragment_setting_0", R.layout.fragment_setting);
      sKeys.put("layout/activity_reward_0", R.layout.activity_reward);
      sKeys.put("layout/fragment_address_0", R.layout.fragment_address);
      sKeys.put("layout/activity_write_library_0", R.layout.activity_write_library);
      sKeys.put("layout/activity_write_character_0", R.layout.activity_write_character);
      sKeys.put("layout/activity_write_library_pro_0", R.layout.activity_write_library_pro);
    }

    private InnerLayoutIdLookup() {}
  }
  public static class BindingKeyNames {
    public static final SparseArray<String> keyNames = new SparseArray<>(1);

    static {
      keyNames.put(0, "_all");
    }

    private BindingKeyNames() {}
  }
}
