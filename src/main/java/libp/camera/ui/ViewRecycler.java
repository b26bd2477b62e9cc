/*
 * A plain RecyclerView subclass that only adds the two-argument constructor used when inflating
 * from layout XML.
 */
package libp.camera.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView the layouts use.
 */
public class ViewRecycler extends RecyclerView {
    public ViewRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
