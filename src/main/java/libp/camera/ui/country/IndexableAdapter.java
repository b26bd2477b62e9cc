/*
 * Subclasses supply the content holders; setItems takes the caller's list, refresh copies and
 * sorts it, and binding reads the sorted copy. compareMode and indexBar are set by
 * IndexableLayout.setAdapter.
 */
package libp.camera.ui.country;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class IndexableAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    int compareMode;
    boolean indexBar;
    private List<T> items = new ArrayList<>();
    private final List<T> sorted = new ArrayList<>();
    private OnItemContentClickListener<T> listener;

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    /** index is the letter to show above the entry, or null. */
    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity, String index);

    public void setItems(List<T> datas) {
        items = datas;
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Until refresh runs, setItems changes nothing on screen. Mode 0 compares letters only, and
     * Collections.sort is stable, so entries with the same letter keep their given order;
     * otherwise the whole text is compared ignoring case, with a null text counting as "null".
     */
    public void refresh() {
        sorted.clear();
        sorted.addAll(items);
        Collections.sort(sorted, (a, b) -> compareMode == 0 ? index(a).compareTo(index(b))
                : String.valueOf(a.getFieldIndexBy()).compareToIgnoreCase(String.valueOf(b.getFieldIndexBy())));
        notifyDataSetChanged();
    }

    private static String index(IndexableEntity entity) {
        String s = entity.getFieldIndexBy();
        // Empty or null text and any first character outside A-Z, accented letters included, share
        // "#", which sorts before "A".
        char c = s == null || s.isEmpty() ? '#' : Character.toUpperCase(s.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateContentViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T entity = sorted.get(position);
        String letter = index(entity);
        // The letter is shown only on an entry whose predecessor has a different letter, which is
        // the first entry of each group.
        boolean first = position == 0 || !letter.equals(index(sorted.get(position - 1)));
        onBindContentViewHolder(holder, entity, indexBar && first ? letter : null);
        holder.itemView.setOnClickListener(v -> {
            // originalPosition is the first equal entry in the unsorted list, or -1 if there is
            // none; currentPosition is the position captured at bind time.
            if (listener != null) listener.onItemClick(v, items.indexOf(entity), position, entity);
        });
    }

    @Override
    public int getItemCount() {
        return sorted.size();
    }
}
