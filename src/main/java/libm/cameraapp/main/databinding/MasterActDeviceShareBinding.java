/*
 * Holds typed references to the device sharing screen's views: an account EditText, a share
 * Button, six CheckBoxes, a RecyclerView and a Toolbar. The constructor stores each view once in a
 * final public field. Which view fills which parameter is decided entirely by the subclass that
 * resolves them.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Share a device to an account, with the list of accounts it is shared to.
 */
public abstract class MasterActDeviceShareBinding extends ViewDataBinding {

    // views
    public final android.widget.Button btnShare;
    public final android.widget.CheckBox cbCloudPlay;
    public final android.widget.CheckBox cbPtz;
    public final android.widget.CheckBox cbPush;
    public final android.widget.CheckBox cbSdPlay;
    public final android.widget.CheckBox cbSetting;
    public final android.widget.CheckBox cbTalk;
    public final android.widget.EditText etAccount;
    public final androidx.recyclerview.widget.RecyclerView rvShareList;
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * The six CheckBox parameters sit side by side and share a type, so passing two of them in
     * swapped order still compiles and binds each field to the other box.
     */
    protected MasterActDeviceShareBinding(Object bindingComponent, View root, int fields,
            android.widget.Button btnShare,
            android.widget.CheckBox cbCloudPlay,
            android.widget.CheckBox cbPtz,
            android.widget.CheckBox cbPush,
            android.widget.CheckBox cbSdPlay,
            android.widget.CheckBox cbSetting,
            android.widget.CheckBox cbTalk,
            android.widget.EditText etAccount,
            androidx.recyclerview.widget.RecyclerView rvShareList,
            androidx.appcompat.widget.Toolbar toolbar) {
        super(bindingComponent, root, fields);
        this.btnShare = btnShare;
        this.cbCloudPlay = cbCloudPlay;
        this.cbPtz = cbPtz;
        this.cbPush = cbPush;
        this.cbSdPlay = cbSdPlay;
        this.cbSetting = cbSetting;
        this.cbTalk = cbTalk;
        this.etAccount = etAccount;
        this.rvShareList = rvShareList;
        this.toolbar = toolbar;
    }
}
