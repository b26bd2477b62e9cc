/*
 * Keeps LinearSnapHelper's fling and scroll handling but hands both snap decisions, which view to
 * snap to and how far to move, to the GravityDelegate built for the given gravity.
 */
package libm.cameraapp.main.ui.allsetting.snaphelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Snaps the menu strip's items to a gravity edge; GravityDelegate does the measuring. */
public class GravitySnapHelper extends LinearSnapHelper {

    private final GravityDelegate delegate;

    public GravitySnapHelper(int gravity) {
        delegate = new GravityDelegate(gravity, false, null);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // The delegate gets the RecyclerView first because super.attachToRecyclerView can snap at
        // once, calling findSnapView and calculateDistanceToFinalSnap, which both go to the
        // delegate.
        delegate.attachToRecyclerView(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        return delegate.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return delegate.findSnapView(layoutManager);
    }

    public interface SnapListener {
        void onSnap(int position);
    }
}
