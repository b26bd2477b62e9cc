/*
 * Creates this module's generated view bindings. A layout resource id is first mapped to a small
 * local constant. The view's tag is then checked against the expected "layout/<name>_0" string,
 * and the matching BindingImpl is built. getLayoutId does the reverse lookup from tag to resource
 * id, and convertBrIdToString names variable ids. collectDependencies lists the mappers of the
 * libraries this module uses, so that their layouts resolve too.
 */
package lib.camera.register;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.camera.register.databinding.RegisterActBindingImpl;
import lib.camera.register.databinding.RegisterDialogCountryBindingImpl;
import lib.camera.register.databinding.RegisterDialogEnvChangeBindingImpl;
import lib.camera.register.databinding.RegisterFragPassUserBindingImpl;
import lib.camera.register.databinding.RegisterFragSmsBindingImpl;
import lib.camera.register.databinding.RegisterFragSmsCodeBindingImpl;
import lib.camera.register.databinding.RegisterFragWithPassBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not this module's.
   */
  private static final int LAYOUT_REGISTERACT = 1;

  private static final int LAYOUT_REGISTERDIALOGCOUNTRY = 2;

  private static final int LAYOUT_REGISTERDIALOGENVCHANGE = 3;

  private static final int LAYOUT_REGISTERFRAGPASSUSER = 4;

  private static final int LAYOUT_REGISTERFRAGSMS = 5;

  private static final int LAYOUT_REGISTERFRAGSMSCODE = 6;

  private static final int LAYOUT_REGISTERFRAGWITHPASS = 7;

  /**
   * Keyed by R.layout ids, which are app-wide ints, with values in 1..7; a new layout needs an
   * entry here, a case in the switch and a tag in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(lib.camera.register.R.layout.register_act, LAYOUT_REGISTERACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(lib.camera.register.R.layout.register_dialog_country, LAYOUT_REGISTERDIALOGCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(lib.camera.register.R.layout.register_dialog_env_change, LAYOUT_REGISTERDIALOGENVCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(lib.camera.register.R.layout.register_frag_pass_user, LAYOUT_REGISTERFRAGPASSUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(lib.camera.register.R.layout.register_frag_sms, LAYOUT_REGISTERFRAGSMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(lib.camera.register.R.layout.register_frag_sms_code, LAYOUT_REGISTERFRAGSMSCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(lib.camera.register.R.layout.register_frag_with_pass, LAYOUT_REGISTERFRAGWITHPASS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id from another module, the lookup gives 0, the branch is skipped and the
    // method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root carries no tag throws rather than returning null, since the tag
      // is needed to confirm the match.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_REGISTERACT: {
          // Only the tag ending in "_0" is accepted; a known layout with any other tag throws
          // instead of falling through to null.
          if ("layout/register_act_0".equals(tag)) {
            return new RegisterActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_act is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTERDIALOGCOUNTRY: {
          if ("layout/register_dialog_country_0".equals(tag)) {
            return new RegisterDialogCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_dialog_country is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTERDIALOGENVCHANGE: {
          if ("layout/register_dialog_env_change_0".equals(tag)) {
            return new RegisterDialogEnvChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_dialog_env_change is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTERFRAGPASSUSER: {
          if ("layout/register_frag_pass_user_0".equals(tag)) {
            return new RegisterFragPassUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_frag_pass_user is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTERFRAGSMS: {
          if ("layout/register_frag_sms_0".equals(tag)) {
            return new RegisterFragSmsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_frag_sms is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTERFRAGSMSCODE: {
          if ("layout/register_frag_sms_code_0".equals(tag)) {
            return new RegisterFragSmsCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_frag_sms_code is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTERFRAGWITHPASS: {
          if ("layout/register_frag_with_pass_0".equals(tag)) {
            return new RegisterFragWithPassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for register_frag_with_pass is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked for a multi-root layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so a known layout returns null here after the tag check; a missing tag
      // still throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the HashMap is touched.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives null from the map, which becomes 0, the same result as "no layout".
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so any id other than 0 yields null and only
    // 0 yields "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 equals the number of mappers added; the list holds a fresh instance of
    // each on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new libp.camera.com.DataBinderMapperImpl());
    result.add(new libp.camera.ui.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so the map is built by the JVM only on the first access to sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      // These keys must match the tag strings that getDataBinder checks, or a layout that inflates
      // fine would have no resource id.
      sKeys.put("layout/register_act_0", lib.camera.register.R.layout.register_act);
      sKeys.put("layout/register_dialog_country_0", lib.camera.register.R.layout.register_dialog_country);
      sKeys.put("layout/register_dialog_env_change_0", lib.camera.register.R.layout.register_dialog_env_change);
      sKeys.put("layout/register_frag_pass_user_0", lib.camera.register.R.layout.register_frag_pass_user);
      sKeys.put("layout/register_frag_sms_0", lib.camera.register.R.layout.register_frag_sms);
      sKeys.put("layout/register_frag_sms_code_0", lib.camera.register.R.layout.register_frag_sms_code);
      sKeys.put("layout/register_frag_with_pass_0", lib.camera.register.R.layout.register_frag_with_pass);
    }
  }
}
