/*
 * Feeds the commodity lists through a ViewHolder kept in each row's tag. Unlike the other adapters
 * here, it gives the commodity id as the row id. Callers may append to the list returned by
 * getData and then notify; setData replaces the list and refreshes. Every view in a row is rebound
 * on each call, so recycled rows show only the current commodity.
 */
package im.lepu.weizhifu.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Commodity;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the group-buy and lucky-draw lists: picture, name, price per unit, participants, time
 * span and whether the offer has ended. The row id is the commodity id.
 */
public class CommodityAdapter extends BaseAdapter {
    private List<Commodity> data;
    private LayoutInflater inflater;

    public CommodityAdapter(Context context, List<Commodity> data) {
        // A null list becomes an empty one, so getCount returns 0.
        this.data = data == null ? new ArrayList<Commodity>() : data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The live list; callers may add to it and then notify.
     */
    public List<Commodity> getData() {
        return data;
    }

    public void setData(List<Commodity> data) {
        this.data = data == null ? new ArrayList<Commodity>() : data;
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

    /**
     * The commodity id, which the lists send on as "CommodityId".
     */
    @Override
    public long getItemId(int position) {
        // The id comes from the item at the position, so it follows the item even when the list
        // order changes.
        return data.get(position).getCommodityId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Commodity commodity = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.commodity_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Uri uri = null;
        // The picture address is the image string plus the OssManager.IMAGE_STYLE_200 suffix. If
        // parsing throws, uri stays null and the cell is cleared.
        try {
            uri = Uri.parse(commodity.getImage() + OssManager.IMAGE_STYLE_200);
        } catch (Exception e) {
        }
        viewHolder.image.setImageURI(uri);
        viewHolder.name.setText(commodity.getName());
        // Price is in fen. A price of 1990 with unit "件" is shown as "¥" followed by
        // changeF2Y(1990), then "/件".
        viewHolder.price.setText("¥" + AmountUtils.changeF2Y(commodity.getPrice()) + "/" + commodity.getUnit());
        viewHolder.participateCount.setText("已参与 " + commodity.getParticipateCount() + "人");
        // Both ends of the span are formatted with the month-day formatter, joined by " - ".
        viewHolder.time.setText(CommonUtil.get_MD_DateTimeString(commodity.getStartTime()) + " - " + CommonUtil.get_MD_DateTimeString(commodity.getEndTime()));
        // The ended label is shown only for status 1; any other status hides it.
        viewHolder.status.setVisibility(commodity.getStatus() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView image;
        TextView name;
        TextView price;
        TextView participateCount;
        TextView time;
        TextView status;

        ViewHolder(View view) {
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
            participateCount = (TextView) view.findViewById(R.id.participateCount);
            time = (TextView) view.findViewById(R.id.time);
            status = (TextView) view.findViewById(R.id.status);
        }
    }
}
