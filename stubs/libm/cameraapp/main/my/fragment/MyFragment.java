/*
 * Stand-in for the project's own MyFragment (src/main/java/libm/cameraapp/main/my/fragment/MyFragment.java), which does not compile yet and stays
 * on the left-out list; the device list only names this class. Delete this file when the real one
 * comes into the build.
 */
package libm.cameraapp.main.my.fragment;

import androidx.fragment.app.Fragment;

public class MyFragment extends Fragment {
}
