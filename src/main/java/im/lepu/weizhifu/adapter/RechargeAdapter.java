/*
 * Shows recharge options as rows, each with a price and a converted amount whose label depends on
 * type. One option can be marked through the Lombok accessors on selectedRecharge, and getView
 * colours that row's container and text differently from the rest. The selection is matched by
 * reference, so it is highlighted only while that exact Recharge object is in data. Neither
 * changing the selection nor calling setData redraws the rows on its own.
 */
package im.lepu.weizhifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.roundview.RoundLinearLayout;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.Recharge;
import im.lepu.weizhifu.util.AmountUtils;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class RechargeAdapter extends BaseAdapter {
    Context context;
    List<Recharge> data;
    LayoutInflater inflater;
    /**
     * getView compares this by identity; null highlights no row.
     */
    @Getter
    @Setter
    Recharge selectedRecharge;
    /**
     * Chooses the label of the converted amount. The constructor and setData always set it
     * together with the list.
     */
    private int type;

    public RechargeAdapter(Context context, List<Recharge> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<Recharge> data, int type) {
        this.data = data;
        this.type = type;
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
        // The row id is the option's commodityId.
        return data.get(position).getCommodityId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Recharge recharge = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mobile_phone_recharge_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.value.setText(AmountUtils.changeF2Y(recharge.getPrice()));
        String equivalent = null;
        // Types 0, 1 and 2 each prefix the equivalent amount with their own label. Any other value
        // leaves equivalent null, and the text view receives null.
        switch (type) {
            case 0:
                equivalent = "折合余额:" + AmountUtils.changeF2Y(recharge.getEquivalent());
                break;
            case 1:
                equivalent = "折合宝贝:" + AmountUtils.changeF2Y(recharge.getEquivalent());
                break;
            case 2:
                equivalent = "折合商贝:" + AmountUtils.changeF2Y(recharge.getEquivalent());
                break;
        }
        viewHolder.valueTransfer.setText(equivalent);
        // == compares references, so an equal but distinct Recharge is not highlighted.
        if (getSelectedRecharge() == recharge) {
            // The fill colour is set on the RoundLinearLayout's delegate, not on the view itself.
            viewHolder.container.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            viewHolder.value.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.valueTransfer.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // Both branches set all three colours, so a recycled row that was highlighted returns
            // to the plain colours when bound to another option.
            viewHolder.container.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.value.setTextColor(context.getResources().getColor(R.color.blackLabel));
            viewHolder.valueTransfer.setTextColor(context.getResources().getColor(R.color.grayLabel));
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.container)
        RoundLinearLayout container;
        @BindView(R.id.value)
        TextView value;
        @BindView(R.id.valueTransfer)
        TextView valueTransfer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
