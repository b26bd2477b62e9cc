/*
 * Feeds a list to a RecyclerView through BaseQuickAdapter, inflating the one item layout for every
 * row, and can show a no-data view with a given message and image when the list is empty.
 */
package libp.camera.com;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ComAdp<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    public ComAdp(int layout, List<T> data) {
        super(layout, data);
    }

    public void showNoData(String msg, int imgRes) {
        // Inflated from the application context with no parent, so the view gets no layout params
        // from a parent before setEmptyView installs it.
        View view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.com_layout_no_data, null);
        AppCompatImageView imageView = view.findViewById(R.id.iv_layout_no_data);
        imageView.setImageResource(imgRes);
        TextView textView = view.findViewById(R.id.tv_layout_no_data);
        textView.setText(msg);
        setEmptyView(view);
    }

    /**
     * Binds nothing, so subclasses override it to fill each row from its item.
     */
    @Override
    protected void convert(V helper, T item) {

    }
}
