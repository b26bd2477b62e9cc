/*
 * Holds final, non-null references to four views of one layout, a LinearLayout and three
 * TextViews, which the protected constructor sets once from views a subclass has located.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MasterActAboutVerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout layoutCheckVersion;

    @NonNull
    public final android.widget.TextView tvIcpLink;

    @NonNull
    public final android.widget.TextView tvIcpNumber;

    @NonNull
    public final android.widget.TextView tvVersion;

    protected MasterActAboutVerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout layoutCheckVersion
        , android.widget.TextView tvIcpLink
        , android.widget.TextView tvIcpNumber
        , android.widget.TextView tvVersion
    ) {
        // _localFieldCount is forwarded to ViewDataBinding for observable-field tracking; the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutCheckVersion = layoutCheckVersion;
        this.tvIcpLink = tvIcpLink;
        this.tvIcpNumber = tvIcpNumber;
        this.tvVersion = tvVersion;
    }
}
