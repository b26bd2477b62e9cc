/*
 * Binds the payment result screen layout: eighteen views are located by id through a static table
 * and passed to the base class, while the root ConstraintLayout stays in this class. mapBindings
 * returns nineteen slots, with slot 0 for the root and 1 to 18 following the table, and the
 * private constructor casts each slot to its widget type. There are no variables or observed
 * fields, so dirtyFlags, set by invalidateAll and cleared by executeBindings, is the whole binding
 * state.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import libm.cameraapp.main.R;

public class MasterActPayResBindingImpl extends MasterActPayResBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final android.util.SparseIntArray viewIndexes = new android.util.SparseIntArray();

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        viewIndexes.put(R.id.cv_pay_res_1, 1);
        viewIndexes.put(R.id.toolbar, 2);
        viewIndexes.put(R.id.tv_bar_pay_res_title, 3);
        viewIndexes.put(R.id.iv_pay_res_logo, 4);
        viewIndexes.put(R.id.tv_pay_res, 5);
        viewIndexes.put(R.id.tv_pay_res_des, 6);
        viewIndexes.put(R.id.cv_pay_res_rmb_2, 7);
        viewIndexes.put(R.id.iv_pay_res_rmb, 8);
        viewIndexes.put(R.id.tv_pay_res_rmb, 9);
        viewIndexes.put(R.id.tv_pay_res_rmb_mark, 10);
        viewIndexes.put(R.id.tv_pay_res_service_txt, 11);
        viewIndexes.put(R.id.tv_pay_res_equipment_name, 12);
        viewIndexes.put(R.id.tv_pay_res_time, 13);
        // The five buttons take slots 14 to 18, in the order re, refresh, close, v, finish.
        viewIndexes.put(R.id.btn_pay_res_re, 14);
        viewIndexes.put(R.id.btn_pay_res_refresh, 15);
        viewIndexes.put(R.id.btn_pay_res_close, 16);
        viewIndexes.put(R.id.btn_pay_res_v, 17);
        viewIndexes.put(R.id.btn_pay_res_finish, 18);
    }

    public MasterActPayResBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count of 19 covers slot 0 for the root plus indices 1 to 18 from the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includedLayouts, viewIndexes));
    }

    private MasterActPayResBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run in the base class order: buttons from slots 16, 18, 14, 15 and 17, cards
        // from 1 and 7, images from 4 and 8, the toolbar from 2, then text views from 3, 5, 6, 12,
        // 9, 10, 11 and 13. For example, the close button in slot 16 is the first view passed.
        super(bindingComponent, root, 0, ((android.widget.Button) bindings[16]), ((android.widget.Button) bindings[18]), ((android.widget.Button) bindings[14]), ((android.widget.Button) bindings[15]), ((android.widget.Button) bindings[17]), ((androidx.cardview.widget.CardView) bindings[1]), ((androidx.cardview.widget.CardView) bindings[7]), ((androidx.appcompat.widget.AppCompatImageView) bindings[4]), ((androidx.appcompat.widget.AppCompatImageView) bindings[8]), ((androidx.appcompat.widget.Toolbar) bindings[2]), ((android.widget.TextView) bindings[3]), ((android.widget.TextView) bindings[5]), ((android.widget.TextView) bindings[6]), ((android.widget.TextView) bindings[12]), ((android.widget.TextView) bindings[9]), ((android.widget.TextView) bindings[10]), ((android.widget.TextView) bindings[11]), ((android.widget.TextView) bindings[13]));
        this.rootLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean changed = true;
        return changed;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
