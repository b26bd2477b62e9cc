/*
 * Holds typed references to a chat screen's views, each set once by the subclass constructor and
 * final afterwards: the toolbar with its title and delete icon, a wait-count tip, the message list
 * and the input menu.
 */
package libm.cameraapp.kefu.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityKefuBinding extends ViewDataBinding {

    // views
    public final com.hyphenate.helpdesk.easeui.widget.EaseChatInputMenu inputMenu;
    public final android.widget.ImageView ivBarKefuDelete;
    public final com.hyphenate.helpdesk.easeui.widget.MessageList messageList;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView tvBarKefuTitle;
    public final android.widget.TextView tvTipWaitcount;

    /**
     * Takes the views already found in the layout, in field order; fields is the count of
     * observable fields and is passed on to ViewDataBinding.
     */
    protected ActivityKefuBinding(Object bindingComponent, View root, int fields,
            com.hyphenate.helpdesk.easeui.widget.EaseChatInputMenu inputMenu,
            android.widget.ImageView ivBarKefuDelete,
            com.hyphenate.helpdesk.easeui.widget.MessageList messageList,
            androidx.appcompat.widget.Toolbar toolbar,
            android.widget.TextView tvBarKefuTitle,
            android.widget.TextView tvTipWaitcount) {
        super(bindingComponent, root, fields);
        this.inputMenu = inputMenu;
        this.ivBarKefuDelete = ivBarKefuDelete;
        this.messageList = messageList;
        this.toolbar = toolbar;
        this.tvBarKefuTitle = tvBarKefuTitle;
        this.tvTipWaitcount = tvTipWaitcount;
    }
}
