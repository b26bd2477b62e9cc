/*
 * Abstract data-binding base that stores fifteen views of a settings screen: a ConstraintLayout, a
 * CardView, four AppCompatImageViews, three plain Views, a Toolbar and five TextViews. A subclass
 * finds the views and passes them to the protected constructor, which forwards the
 * observable-field count to ViewDataBinding and keeps each view in a public final field. Callers
 * then read those fields directly instead of looking views up by id.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MasterActMySettingBinding extends ViewDataBinding {

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout clMySetting3;
    public final androidx.cardview.widget.CardView cvMySetting;
    public final androidx.appcompat.widget.AppCompatImageView ivMySettingAbout;
    public final androidx.appcompat.widget.AppCompatImageView ivMySettingAgreement;
    public final androidx.appcompat.widget.AppCompatImageView ivMySettingPrivacy;
    public final androidx.appcompat.widget.AppCompatImageView ivMySettingUnregister;
    public final android.view.View lineMySetting2;
    public final android.view.View lineMySetting3;
    public final android.view.View lineMySetting4;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView tvMySetting;
    public final android.widget.TextView tvMySettingAbout;
    public final android.widget.TextView tvMySettingAgreement;
    public final android.widget.TextView tvMySettingPrivacy;
    public final android.widget.TextView tvMySettingUnregister;

    /**
     * Parameters are matched by position. The three plain View parameters share one type, and the
     * image and text views are also grouped by type, so swapping two neighbours of the same type
     * still compiles and silently binds the wrong view.
     */
    protected MasterActMySettingBinding(Object bindingComponent, View root, int fields,
            androidx.constraintlayout.widget.ConstraintLayout clMySetting3,
            androidx.cardview.widget.CardView cvMySetting,
            androidx.appcompat.widget.AppCompatImageView ivMySettingAbout,
            androidx.appcompat.widget.AppCompatImageView ivMySettingAgreement,
            androidx.appcompat.widget.AppCompatImageView ivMySettingPrivacy,
            androidx.appcompat.widget.AppCompatImageView ivMySettingUnregister,
            android.view.View lineMySetting2,
            android.view.View lineMySetting3,
            android.view.View lineMySetting4,
            androidx.appcompat.widget.Toolbar toolbar,
            android.widget.TextView tvMySetting,
            android.widget.TextView tvMySettingAbout,
            android.widget.TextView tvMySettingAgreement,
            android.widget.TextView tvMySettingPrivacy,
            android.widget.TextView tvMySettingUnregister) {
        // fields is the number of observable fields the subclass tracks; ViewDataBinding sizes its
        // listener storage from it.
        super(bindingComponent, root, fields);
        // Each reference is stored as passed, with no null check, and the fields are final, so one
        // binding keeps the same view instances for its whole life.
        this.clMySetting3 = clMySetting3;
        this.cvMySetting = cvMySetting;
        this.ivMySettingAbout = ivMySettingAbout;
        this.ivMySettingAgreement = ivMySettingAgreement;
        this.ivMySettingPrivacy = ivMySettingPrivacy;
        this.ivMySettingUnregister = ivMySettingUnregister;
        this.lineMySetting2 = lineMySetting2;
        this.lineMySetting3 = lineMySetting3;
        this.lineMySetting4 = lineMySetting4;
        this.toolbar = toolbar;
        this.tvMySetting = tvMySetting;
        this.tvMySettingAbout = tvMySettingAbout;
        this.tvMySettingAgreement = tvMySettingAgreement;
        this.tvMySettingPrivacy = tvMySettingPrivacy;
        this.tvMySettingUnregister = tvMySettingUnregister;
    }
}
