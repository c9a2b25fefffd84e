/*
 * Shows the pictures of a circle post in a grid. Each cell's address is built from the picture's
 * URL with the OssManager.IMAGE_STYLE_200 style suffix appended. The list is held by reference and
 * swapped through setData.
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
import im.lepu.weizhifu.bean.ResourceImage;
import im.lepu.weizhifu.network.OssManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of a circle post, in list order (the position is the picture's index).
 */
public class CircleRespImageAdapter extends BaseAdapter {
    private List<ResourceImage> data;
    private LayoutInflater inflater;

    public CircleRespImageAdapter(Context context, List<ResourceImage> data) {
        // A null list becomes an empty one, so a post without pictures gives a grid with no cells.
        this.data = data == null ? new ArrayList<ResourceImage>() : data;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ResourceImage> data) {
        this.data = data == null ? new ArrayList<ResourceImage>() : data;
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
        // The id is the position, which is also the picture's index in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.circle_resp_image_item, parent, false);
        Uri uri = null;
        // If parsing throws, uri stays null, and setting null clears whatever a recycled cell was
        // showing.
        try {
            uri = Uri.parse(data.get(position).getUrl() + OssManager.IMAGE_STYLE_200);
        } catch (Exception e) {
        }
        ((SimpleDraweeView) convertView.findViewById(R.id.image)).setImageURI(uri);
        return convertView;
    }
}
