/*
 * Abstract data-binding base that keeps eighteen views of a payment result screen: five Buttons,
 * two CardViews, two AppCompatImageViews, a Toolbar and eight TextViews. A subclass supplies the
 * already found views through the protected constructor, which passes the observable-field count
 * on to ViewDataBinding and stores each view in a public final field. Screen code reads those
 * fields to set text, images and click handlers without looking views up by id.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MasterActPayResBinding extends ViewDataBinding {

    // views
    public final android.widget.Button btnPayResClose;
    public final android.widget.Button btnPayResFinish;
    public final android.widget.Button btnPayResRe;
    public final android.widget.Button btnPayResRefresh;
    public final android.widget.Button btnPayResV;
    public final androidx.cardview.widget.CardView cvPayRes1;
    public final androidx.cardview.widget.CardView cvPayResRmb2;
    public final androidx.appcompat.widget.AppCompatImageView ivPayResLogo;
    public final androidx.appcompat.widget.AppCompatImageView ivPayResRmb;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView tvBarPayResTitle;
    public final android.widget.TextView tvPayRes;
    public final android.widget.TextView tvPayResDes;
    public final android.widget.TextView tvPayResEquipmentName;
    public final android.widget.TextView tvPayResRmb;
    public final android.widget.TextView tvPayResRmbMark;
    public final android.widget.TextView tvPayResServiceTxt;
    public final android.widget.TextView tvPayResTime;

    /**
     * Arguments are bound by position, and most of them share a type with a neighbour (five
     * Buttons, eight TextViews). An argument given in the wrong slot therefore compiles and ends
     * up in the wrong field.
     */
    protected MasterActPayResBinding(Object bindingComponent, View root, int fields,
            android.widget.Button btnPayResClose,
            android.widget.Button btnPayResFinish,
            android.widget.Button btnPayResRe,
            android.widget.Button btnPayResRefresh,
            android.widget.Button btnPayResV,
            androidx.cardview.widget.CardView cvPayRes1,
            androidx.cardview.widget.CardView cvPayResRmb2,
            androidx.appcompat.widget.AppCompatImageView ivPayResLogo,
            androidx.appcompat.widget.AppCompatImageView ivPayResRmb,
            androidx.appcompat.widget.Toolbar toolbar,
            android.widget.TextView tvBarPayResTitle,
            android.widget.TextView tvPayRes,
            android.widget.TextView tvPayResDes,
            android.widget.TextView tvPayResEquipmentName,
            android.widget.TextView tvPayResRmb,
            android.widget.TextView tvPayResRmbMark,
            android.widget.TextView tvPayResServiceTxt,
            android.widget.TextView tvPayResTime) {
        // fields is the count of observable fields the subclass watches; ViewDataBinding uses it
        // to size its listener storage before any view is assigned below.
        super(bindingComponent, root, fields);
        // Each view reference is stored unchanged with no null check; the fields are final, so
        // they cannot be pointed at other views later.
        this.btnPayResClose = btnPayResClose;
        this.btnPayResFinish = btnPayResFinish;
        this.btnPayResRe = btnPayResRe;
        this.btnPayResRefresh = btnPayResRefresh;
        this.btnPayResV = btnPayResV;
        this.cvPayRes1 = cvPayRes1;
        this.cvPayResRmb2 = cvPayResRmb2;
        this.ivPayResLogo = ivPayResLogo;
        this.ivPayResRmb = ivPayResRmb;
        this.toolbar = toolbar;
        this.tvBarPayResTitle = tvBarPayResTitle;
        this.tvPayRes = tvPayRes;
        this.tvPayResDes = tvPayResDes;
        this.tvPayResEquipmentName = tvPayResEquipmentName;
        this.tvPayResRmb = tvPayResRmb;
        this.tvPayResRmbMark = tvPayResRmbMark;
        this.tvPayResServiceTxt = tvPayResServiceTxt;
        this.tvPayResTime = tvPayResTime;
    }
}
