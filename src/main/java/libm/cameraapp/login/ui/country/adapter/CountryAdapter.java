/*
 * Fills the rows of an indexed country list. Each row shows the index text when one is given, then
 * getFieldIndexBy and the dial code, joined by two spaces.
 */
package libm.cameraapp.login.ui.country.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.camera.register.R;

import libm.cameraapp.login.ui.country.data.DataCountry;

import libp.camera.ui.country.IndexableAdapter;

public class CountryAdapter extends IndexableAdapter<DataCountry> {

    private final LayoutInflater inflater;

    public CountryAdapter(Activity activity) {
        // One inflater, made from the activity, serves every row.
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract; the row's views are
        // looked up at bind time.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.register_item_country, parent, false)) {
        };
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, DataCountry entity, String index) {
        TextView tvIndex = holder.itemView.findViewById(R.id.tv_index);
        tvIndex.setText(index);
        // A null index hides the view instead of showing empty text.
        tvIndex.setVisibility(index == null ? View.GONE : View.VISIBLE);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(entity.getFieldIndexBy() + "  " + entity.getDialCode());
    }
}
