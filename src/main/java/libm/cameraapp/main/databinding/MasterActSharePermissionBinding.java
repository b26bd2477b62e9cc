/*
 * Abstract data-binding base holding a TextView, six SwitchCompat views and a Toolbar, all handed
 * in by a subclass. The protected constructor passes the observable-field count to ViewDataBinding
 * and stores every view in a public final field that screen code reads.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Permissions of one shared account. The fields keep the short names the screen reads.
 */
public abstract class MasterActSharePermissionBinding extends ViewDataBinding {

    // views
    public final android.widget.TextView a;
    public final androidx.appcompat.widget.SwitchCompat c;
    public final androidx.appcompat.widget.SwitchCompat d;
    public final androidx.appcompat.widget.SwitchCompat e;
    public final androidx.appcompat.widget.SwitchCompat f;
    public final androidx.appcompat.widget.SwitchCompat g;
    public final androidx.appcompat.widget.SwitchCompat h;
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Position decides the field: the six SwitchCompat parameters share a type, so passing two of
     * them in swapped order compiles and stores each in the other's field.
     */
    protected MasterActSharePermissionBinding(Object bindingComponent, View root, int fields,
            android.widget.TextView a,
            androidx.appcompat.widget.SwitchCompat c,
            androidx.appcompat.widget.SwitchCompat d,
            androidx.appcompat.widget.SwitchCompat e,
            androidx.appcompat.widget.SwitchCompat f,
            androidx.appcompat.widget.SwitchCompat g,
            androidx.appcompat.widget.SwitchCompat h,
            androidx.appcompat.widget.Toolbar toolbar) {
        super(bindingComponent, root, fields);
        this.a = a;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.toolbar = toolbar;
    }
}
