/*
 * Feeds a ListView of Bill rows using the view-holder pattern. The adapter keeps a reference to
 * the caller's list and reads it on every bind. getData lets callers grow that same list. setData
 * swaps the list and refreshes.
 */
package im.lepu.weizhifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Bill;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bill rows: what the movement was, when, and the amount in yuan ("+" for money coming in).
 */
public class BillAdapter extends BaseAdapter {
    private List<Bill> data;
    private LayoutInflater inflater;

    public BillAdapter(Context context, List<Bill> data) {
        // A null list becomes an empty one, so getCount returns 0.
        this.data = data == null ? new ArrayList<Bill>() : data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The live list; load-more appends to it and then notifies.
     */
    public List<Bill> getData() {
        return data;
    }

    public void setData(List<Bill> data) {
        this.data = data == null ? new ArrayList<Bill>() : data;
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
        Bill bill = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bill_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            // The holder is stored on the row, so a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.content.setText(bill.getContent());
        viewHolder.time.setText(CommonUtil.get_YMD_DateTimeString(bill.getTime()));
        // The "+" is added only when money is strictly positive: 500 fen shows "+" followed by
        // changeF2Y(500), while 0 gets no prefix.
        viewHolder.money.setText((bill.getMoney() > 0 ? "+" : "") + AmountUtils.changeF2Y(bill.getMoney()));
        return convertView;
    }

    static class ViewHolder {
        TextView content;
        TextView time;
        TextView money;

        ViewHolder(View view) {
            content = (TextView) view.findViewById(R.id.content);
            time = (TextView) view.findViewById(R.id.time);
            money = (TextView) view.findViewById(R.id.money);
        }
    }
}
