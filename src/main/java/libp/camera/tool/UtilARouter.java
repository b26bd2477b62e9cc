/*
 * Builds an ARouter postcard for a route path and adds the enter and exit animations only when
 * animate is true; otherwise the two animation ids are ignored.
 */
package libp.camera.tool;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/** ARouter postcards, with an optional enter/exit animation. */
public class UtilARouter {

    public static Postcard build(String path, boolean animate, int enterAnim, int exitAnim) {
        Postcard postcard = ARouter.getInstance().build(path);
        return animate ? postcard.withTransition(enterAnim, exitAnim) : postcard;
    }
}
