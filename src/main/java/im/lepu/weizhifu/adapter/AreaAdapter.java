/*
 * Feeds a ListView of Area rows from a list the adapter holds by reference. The isLast flag is
 * fixed at construction and decides, for every row, whether the arrow is shown.
 */
package im.lepu.weizhifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the province and city pickers. Provinces show an arrow to the next level; cities, the
 * last level, do not.
 */
public class AreaAdapter extends BaseAdapter {
    private List<Area> data;
    private LayoutInflater inflater;
    private boolean isLast;

    public AreaAdapter(Context context, List<Area> data, boolean isLast) {
        // A null list becomes an empty one, so getCount returns 0 rather than throwing.
        this.data = data == null ? new ArrayList<Area>() : data;
        this.isLast = isLast;
        inflater = LayoutInflater.from(context);
    }

    public List<Area> getData() {
        return data;
    }

    public void setData(List<Area> data) {
        this.data = data == null ? new ArrayList<Area>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.area_item, parent, false);
        ((TextView) convertView.findViewById(R.id.name)).setText(data.get(position).getName());
        // The arrow is set on every bind, so a recycled row never keeps a state from another
        // level.
        convertView.findViewById(R.id.arrow).setVisibility(isLast ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
