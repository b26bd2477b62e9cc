/*
 * Maps layout resource ids and layout tags of this module to binding classes. getDataBinder turns
 * a resource id into a local number through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root
 * view's tag and builds the matching Impl. getLayoutId goes the other way, from tag to resource
 * id, through InnerLayoutIdLookup. convertBrIdToString reads InnerBrLookup. Layouts with no local
 * number get null or 0, so the mappers from collectDependencies can handle them.
 */
package libm.cameraapp.bind;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import libm.cameraapp.bind.databinding.BindActBindBindingImpl;
import libm.cameraapp.bind.databinding.BindDialogDesBindingImpl;
import libm.cameraapp.bind.databinding.BindFragFinishBindingImpl;
import libm.cameraapp.bind.databinding.BindFragFirstBindingImpl;
import libm.cameraapp.bind.databinding.BindFragQrScanBindingImpl;
import libm.cameraapp.bind.databinding.BindFragQrimgFifthBindingImpl;
import libm.cameraapp.bind.databinding.BindFragSecondBindingImpl;
import libm.cameraapp.bind.databinding.BindFragSsidPwdBindingImpl;
import libm.cameraapp.bind.databinding.BindFragToUnbindBindingImpl;

/**
 * Data binding mapper of the add-camera module: its nine layouts to their bindings; other layouts
 * go to the mappers from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 must
   * mean that the layout is not from this module.
   */
  private static final int LAYOUT_BINDDIALOGDES = 1;
  private static final int LAYOUT_BINDFRAGFINISH = 2;
  private static final int LAYOUT_BINDFRAGQRSCAN = 3;
  private static final int LAYOUT_BINDFRAGQRIMGFIFTH = 4;
  private static final int LAYOUT_BINDFRAGSECOND = 5;
  private static final int LAYOUT_BINDFRAGSSIDPWD = 6;
  private static final int LAYOUT_BINDFRAGTOUNBIND = 7;
  private static final int LAYOUT_BINDACTBIND = 8;
  private static final int LAYOUT_BINDFRAGFIRST = 9;

  /**
   * Sized for the nine layouts put below; the static block must cover every LAYOUT_ constant, or
   * that layout falls through to null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(libm.cameraapp.bind.R.layout.bind_dialog_des, LAYOUT_BINDDIALOGDES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(libm.cameraapp.bind.R.layout.bind_frag_finish, LAYOUT_BINDFRAGFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(libm.cameraapp.bind.R.layout.bind_frag_qr_scan, LAYOUT_BINDFRAGQRSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(libm.cameraapp.bind.R.layout.bind_frag_qrimg_fifth, LAYOUT_BINDFRAGQRIMGFIFTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(libm.cameraapp.bind.R.layout.bind_frag_second, LAYOUT_BINDFRAGSECOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(libm.cameraapp.bind.R.layout.bind_frag_ssid_pwd, LAYOUT_BINDFRAGSSIDPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(libm.cameraapp.bind.R.layout.bind_frag_to_unbind, LAYOUT_BINDFRAGTOUNBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(libm.cameraapp.bind.R.layout.bind_act_bind, LAYOUT_BINDACTBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(libm.cameraapp.bind.R.layout.bind_frag_first, LAYOUT_BINDFRAGFIRST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Traced example: R.layout.bind_frag_second looks up 5, so the switch takes
    // LAYOUT_BINDFRAGSECOND. That case builds BindFragSecondBindingImpl only if the tag equals
    // "layout/bind_frag_second_0". Any unknown layout id looks up 0 and skips straight to return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A root of one of these layouts with no tag cannot be matched to its binding, so this
        // fails loudly instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BINDDIALOGDES: {
          if ("layout/bind_dialog_des_0".equals(tag)) {
            return new BindDialogDesBindingImpl(component, view);
          }
          // The tag is the right type but names another layout, so the inflated view does not fit
          // this binding class.
          throw new IllegalArgumentException("The tag for bind_dialog_des is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDFRAGFINISH: {
          if ("layout/bind_frag_finish_0".equals(tag)) {
            return new BindFragFinishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_frag_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDFRAGQRSCAN: {
          if ("layout/bind_frag_qr_scan_0".equals(tag)) {
            return new BindFragQrScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_frag_qr_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDFRAGQRIMGFIFTH: {
          if ("layout/bind_frag_qrimg_fifth_0".equals(tag)) {
            return new BindFragQrimgFifthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_frag_qrimg_fifth is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDFRAGSECOND: {
          if ("layout/bind_frag_second_0".equals(tag)) {
            return new BindFragSecondBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_frag_second is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDFRAGSSIDPWD: {
          if ("layout/bind_frag_ssid_pwd_0".equals(tag)) {
            return new BindFragSsidPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_frag_ssid_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDFRAGTOUNBIND: {
          if ("layout/bind_frag_to_unbind_0".equals(tag)) {
            return new BindFragToUnbindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_frag_to_unbind is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDACTBIND: {
          if ("layout/bind_act_bind_0".equals(tag)) {
            return new BindActBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_act_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDFRAGFIRST: {
          if ("layout/bind_frag_first_0".equals(tag)) {
            return new BindFragFirstBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_frag_first is invalid. Received: " + tag);
        }
      }
    }
    // Also reached for ids this module does not know, so the caller can try another mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before views[0] is read, which avoids an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case exists here, so for this module's layouts it returns null once the tag check
      // passes.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same as an unknown tag, because HashMap.get on a missing key returns
    // null and that becomes 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns "_all" for 0 and null for any other id, since SparseArray.get returns null for keys
    // it lacks.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list of four mappers on each call, so changes a caller makes to it stay out of
    // this mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new libp.camera.com.DataBinderMapperImpl());
    result.add(new libp.camera.ui.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Nested holder class, so the array is filled only when convertBrIdToString first touches it.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings getDataBinder checks, and values are the resource ids in
     * INTERNAL_LAYOUT_ID_LOOKUP. The two tables have to be changed together.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/bind_dialog_des_0", libm.cameraapp.bind.R.layout.bind_dialog_des);
      sKeys.put("layout/bind_frag_finish_0", libm.cameraapp.bind.R.layout.bind_frag_finish);
      sKeys.put("layout/bind_frag_qr_scan_0", libm.cameraapp.bind.R.layout.bind_frag_qr_scan);
      sKeys.put("layout/bind_frag_qrimg_fifth_0", libm.cameraapp.bind.R.layout.bind_frag_qrimg_fifth);
      sKeys.put("layout/bind_frag_second_0", libm.cameraapp.bind.R.layout.bind_frag_second);
      sKeys.put("layout/bind_frag_ssid_pwd_0", libm.cameraapp.bind.R.layout.bind_frag_ssid_pwd);
      sKeys.put("layout/bind_frag_to_unbind_0", libm.cameraapp.bind.R.layout.bind_frag_to_unbind);
      sKeys.put("layout/bind_act_bind_0", libm.cameraapp.bind.R.layout.bind_act_bind);
      sKeys.put("layout/bind_frag_first_0", libm.cameraapp.bind.R.layout.bind_frag_first);
    }
  }
}
