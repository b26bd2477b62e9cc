/*
 * Maps this module's four data-binding layouts to their generated binding classes. A layout
 * resource id is first turned into a small internal index through a sparse lookup. The root view's
 * tag must then match that layout's exact tag string before a binding is built. getLayoutId maps
 * the other way, from tag string to resource id, and convertBrIdToString maps variable ids to
 * names.
 */
package libm.cameraapp.phonealbum;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import libm.cameraapp.phonealbum.databinding.AlbumActAlbumBindingImpl;
import libm.cameraapp.phonealbum.databinding.AlbumActImgBindingImpl;
import libm.cameraapp.phonealbum.databinding.AlbumActVideoBindingImpl;
import libm.cameraapp.phonealbum.databinding.AlbumFragAlbumBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the id is not one of this module's layouts.
   */
  private static final int LAYOUT_ALBUMACTALBUM = 1;

  private static final int LAYOUT_ALBUMACTIMG = 2;

  private static final int LAYOUT_ALBUMACTVIDEO = 3;

  private static final int LAYOUT_ALBUMFRAGALBUM = 4;

  /**
   * Resource id to internal index, filled once when the class is initialised.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.album_act_album, LAYOUT_ALBUMACTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.album_act_img, LAYOUT_ALBUMACTIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.album_act_video, LAYOUT_ALBUMACTVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.album_frag_album, LAYOUT_ALBUMFRAGALBUM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id from elsewhere looks up as 0 here and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own exact tag; for album_act_img, a view tagged
      // layout/album_act_album_0 throws instead of binding.
      switch(localizedLayoutId) {
        case  LAYOUT_ALBUMACTALBUM: {
          if ("layout/album_act_album_0".equals(tag)) {
            return new AlbumActAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_act_album is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMACTIMG: {
          if ("layout/album_act_img_0".equals(tag)) {
            return new AlbumActImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_act_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMACTVIDEO: {
          if ("layout/album_act_video_0".equals(tag)) {
            return new AlbumActVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_act_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMFRAGALBUM: {
          if ("layout/album_frag_album_0".equals(tag)) {
            return new AlbumFragAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_frag_album is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays give null; otherwise a known layout only has its first view's tag
    // checked, and every path that doesn't throw returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags yield 0, the same as null; layout/album_act_img_0 gives R.layout.album_act_img,
    // and anything else gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so 0 gives _all and any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list on every call, holding the mappers of four dependency modules.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new libp.camera.com.DataBinderMapperImpl());
    result.add(new libp.camera.ui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so its table is built only when convertBrIdToString first uses it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag string to layout resource id, built lazily on the first getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/album_act_album_0", R.layout.album_act_album);
      sKeys.put("layout/album_act_img_0", R.layout.album_act_img);
      sKeys.put("layout/album_act_video_0", R.layout.album_act_video);
      sKeys.put("layout/album_frag_album_0", R.layout.album_frag_album);
    }
  }
}
