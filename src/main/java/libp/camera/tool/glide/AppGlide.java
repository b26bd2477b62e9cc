package libp.camera.tool.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** The app's Glide module; the Glide compiler generates GlideApp from it. */
@GlideModule
public final class AppGlide extends AppGlideModule {
}
