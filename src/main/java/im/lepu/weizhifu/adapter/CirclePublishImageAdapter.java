/*
 * Shows each picked picture address in a SimpleDraweeView cell. The list is held by reference and
 * replaced through setData. The cell count equals the list size, with the "+" tile counted as one
 * entry.
 */
package im.lepu.weizhifu.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;

import java.util.ArrayList;

/**
 * The pictures picked for a new post, each a "file://" or "res://" address; the "+" tile is one
 * of them.
 */
public class CirclePublishImageAdapter extends BaseAdapter {
    private ArrayList<String> data;
    private LayoutInflater inflater;

    public CirclePublishImageAdapter(Context context, ArrayList<String> data) {
        // A null list becomes an empty one, so the grid shows no cells.
        this.data = data == null ? new ArrayList<String>() : data;
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.circle_publish_image_item, parent, false);
        ((SimpleDraweeView) convertView.findViewById(R.id.image)).setImageURI(Uri.parse(data.get(position)));
        return convertView;
    }
}
