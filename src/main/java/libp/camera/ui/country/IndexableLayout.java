package libp.camera.ui.country;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list sorted by each entry's index text; with the index bar on, the first entry of each letter
 * shows that letter above it.
 */
public class IndexableLayout extends RecyclerView {

    /** 0: sort by the first letter only, keeping the given order within a letter; else by the whole text. */
    private int compareMode;

    private boolean indexBar;

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
    }

    public void initIndexBar() {
        indexBar = true;
    }

    public void setAdapter(IndexableAdapter<?> adapter) {
        adapter.compareMode = compareMode;
        adapter.indexBar = indexBar;
        super.setAdapter(adapter);
    }
}
