/*
 * Holds final references to a FrameLayout, a CardView and a TabLayout from one layout, set once by
 * the protected constructor from views a subclass has found.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The main screen: the tab fragments' container and the tab bar in its card.
 */
public abstract class MasterActBinding extends ViewDataBinding {

    // views
    public final android.widget.FrameLayout flMaster;
    public final androidx.cardview.widget.CardView cardMaster;
    public final com.google.android.material.tabs.TabLayout tabMaster;

    protected MasterActBinding(Object bindingComponent, View root, int fields,
            android.widget.FrameLayout flMaster,
            androidx.cardview.widget.CardView cardMaster,
            com.google.android.material.tabs.TabLayout tabMaster) {
        // fields goes to ViewDataBinding as its observable-field count; the subclass passes 0.
        super(bindingComponent, root, fields);
        this.flMaster = flMaster;
        this.cardMaster = cardMaster;
        this.tabMaster = tabMaster;
    }
}
