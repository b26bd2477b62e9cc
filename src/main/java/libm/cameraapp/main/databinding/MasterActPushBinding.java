/*
 * Base binding for the push screen, which exposes five views as public final fields: three image
 * views plus the title and message text views.
 */
package libm.cameraapp.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MasterActPushBinding extends ViewDataBinding {

    // views
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;
    public final ImageView tertiaryIcon;
    public final TextView titleText;
    public final TextView messageText;

    protected MasterActPushBinding(Object bindingComponent, View root, int fields,
                                   ImageView primaryIcon, ImageView secondaryIcon, ImageView tertiaryIcon,
                                   TextView titleText, TextView messageText) {
        // Each view is kept as passed in, and because the fields are final, a subclass must supply
        // all of them here.
        super(bindingComponent, root, fields);
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
        this.tertiaryIcon = tertiaryIcon;
        this.titleText = titleText;
        this.messageText = messageText;
    }
}
