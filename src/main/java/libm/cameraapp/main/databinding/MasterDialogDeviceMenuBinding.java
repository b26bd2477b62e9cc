/*
 * Keeps nine views of a menu dialog layout as public final fields: a ConstraintLayout panel, a
 * text inside it, four item texts, two dividers and a close text. A subclass finds the views and
 * passes them to the protected constructor, which stores them. Only the third and fourth items
 * have divider fields, and those are typed as plain View.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The device menu: update panel, info, delete, password, warranty, close.
 */
public abstract class MasterDialogDeviceMenuBinding extends ViewDataBinding {

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout panel;
    public final android.widget.TextView tvDeviceMenuUpdate;
    public final android.widget.TextView itemFirst;
    public final android.widget.TextView itemSecond;
    public final android.view.View dividerThird;
    public final android.widget.TextView itemThird;
    public final android.view.View dividerFourth;
    public final android.widget.TextView itemFourth;
    public final android.widget.TextView btnClose;

    /**
     * Parameter order fixes which view lands in which field, and the subclass passes slots 1 to 9
     * in this same order.
     */
    protected MasterDialogDeviceMenuBinding(Object bindingComponent, View root, int fields,
            androidx.constraintlayout.widget.ConstraintLayout panel,
            android.widget.TextView tvDeviceMenuUpdate,
            android.widget.TextView itemFirst,
            android.widget.TextView itemSecond,
            android.view.View dividerThird,
            android.widget.TextView itemThird,
            android.view.View dividerFourth,
            android.widget.TextView itemFourth,
            android.widget.TextView btnClose) {
        super(bindingComponent, root, fields);
        this.panel = panel;
        this.tvDeviceMenuUpdate = tvDeviceMenuUpdate;
        this.itemFirst = itemFirst;
        this.itemSecond = itemSecond;
        this.dividerThird = dividerThird;
        this.itemThird = itemThird;
        this.dividerFourth = dividerFourth;
        this.itemFourth = itemFourth;
        this.btnClose = btnClose;
    }
}
