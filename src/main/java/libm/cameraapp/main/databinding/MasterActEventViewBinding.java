/*
 * Base binding for the event list screen, which exposes four views as public final fields: the
 * event recycler, the toolbar, the count label and a top mask view. A subclass finds them and
 * passes them to the constructor, and nothing here changes them afterwards.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MasterActEventViewBinding extends ViewDataBinding {

    // views
    public final libp.camera.ui.ViewRecycler eventRecycler;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView countText;
    public final android.view.View topMask;

    protected MasterActEventViewBinding(Object bindingComponent, View root, int fields,
                                        libp.camera.ui.ViewRecycler eventRecycler, androidx.appcompat.widget.Toolbar toolbar,
                                        android.widget.TextView countText, android.view.View topMask) {
        super(bindingComponent, root, fields);
        this.eventRecycler = eventRecycler;
        this.toolbar = toolbar;
        this.countText = countText;
        this.topMask = topMask;
    }
}
