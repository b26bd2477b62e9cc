/*
 * Holds typed references to nine views of this layout: an edit toggle text, an edit bar with
 * select-all, download, delete and cancel controls, a pull-to-refresh container with its list, and
 * the root ConstraintLayout. A subclass resolves the views from the view tree and passes them to
 * the constructor, which stores each one in a public final field so callers read views directly
 * instead of looking them up by id.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterFragBackBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cancelTextView;

    @NonNull
    public final android.widget.TextView deleteTextView;

    @NonNull
    public final android.widget.TextView downloadTextView;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout editLayout;

    @NonNull
    public final android.widget.TextView editTextView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final android.widget.CheckBox selectAllCheckBox;

    /**
     * Arguments follow the field order of this class, not the view-id order, and four of them are
     * TextViews, so a view passed in the wrong position still compiles but wires the wrong
     * control.
     */
    protected MasterFragBackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView cancelTextView
        , android.widget.TextView deleteTextView
        , android.widget.TextView downloadTextView
        , androidx.constraintlayout.widget.ConstraintLayout editLayout
        , android.widget.TextView editTextView
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.CheckBox selectAllCheckBox
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelTextView = cancelTextView;
        this.deleteTextView = deleteTextView;
        this.downloadTextView = downloadTextView;
        this.editLayout = editLayout;
        this.editTextView = editTextView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.rootLayout = rootLayout;
        this.selectAllCheckBox = selectAllCheckBox;
    }
}
