/*
 * Supplies list rows for a list of OrderResp, one order_item layout per entry. getView reuses a
 * recycled row when one is given, finding its ViewHolder through the view tag. It then fills the
 * status text, an optional action button, the product image, the date, name, price, quantity and a
 * total line. The action button's visibility and click behaviour come from status and orderType
 * together; pressing it posts an OrderPayEvent or OrderRefundEvent carrying the row's order on
 * RxBus, and whoever listens handles it. setData only swaps the list, so the caller must notify
 * the adapter before the rows are redrawn.
 */
package im.lepu.weizhifu.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.roundview.RoundTextView;
import com.rockerhieu.emojicon.EmojiconTextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.OrderPayEvent;
import im.lepu.weizhifu.RxBusEvent.OrderRefundEvent;
import im.lepu.weizhifu.bean.OrderResp;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.RxBus;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    /**
     * Backing list shared with the caller. getData returns this same reference, so edits made
     * through it change what the rows show.
     */
    List<OrderResp> data;
    LayoutInflater inflater;

    public OrderAdapter(Context context, List<OrderResp> data) {
        this.data = data;
        // The inflater is taken once from the constructor's context and used for every new row.
        inflater = LayoutInflater.from(context);
    }

    public List<OrderResp> getData() {
        return data;
    }

    public void setData(List<OrderResp> data) {
        this.data = data;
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
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listeners created below can capture this row's order.
        final OrderResp orderResp = data.get(position);
        ViewHolder viewHolder;
        // Only a fresh row is inflated and given a ViewHolder. A recycled row already carries its
        // holder in the tag that is set here.
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row root layout params from parent
            // without adding it; the list adds the row itself.
            convertView = inflater.inflate(R.layout.order_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both values are Integer and are compared below with == against int literals, which
        // unboxes them.
        Integer status = orderResp.getStatus();
        Integer orderType = orderResp.getOrderType();
        // The button shows for status 1, and for status 2 unless orderType is 2. For example,
        // status 2 with orderType 2 hides it, while status 2 with orderType 0 shows it as the
        // refund button.
        if (status == 1 || (status == 2 && orderType != 2)) {
            viewHolder.refundLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.refundLayout.setVisibility(View.GONE);
        }
        // Statuses other than 99 and 1 to 4 match no case, so a recycled row keeps the status text
        // it showed before.
        switch (status) {
            case 99:
                viewHolder.orderStatus.setText("已关闭");
                break;
            case 1:
                viewHolder.orderStatus.setText("未付款");
                viewHolder.refund.setText("付款");
                // A new listener is set on each bind, so it captures this row's order rather than
                // the order the recycled view showed earlier.
                viewHolder.refundLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RxBus.get().send(new OrderPayEvent(orderResp));
                    }
                });
                break;
            case 2:
                viewHolder.orderStatus.setText("待发货");
                // This repeats the orderType test from the visibility check, so the refund
                // listener is attached only when the button is visible.
                if (orderType != 2) {
                    viewHolder.refund.setText("退款");
                    viewHolder.refundLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RxBus.get().send(new OrderRefundEvent(orderResp));
                        }
                    });
                }
                break;
            case 3:
                // The status 3 label depends on orderType: type 2 gets one text and every other
                // type gets the other.
                if (orderType == 2) {
                    viewHolder.orderStatus.setText("已付款");
                } else {
                    viewHolder.orderStatus.setText("待收货");
                }
                break;
            case 4:
                viewHolder.orderStatus.setText("已完成");
                break;
        }

        // If parsing throws, the exception is swallowed, uri stays null, and null is passed to the
        // image view.
        Uri uri = null;
        try {
            // OssManager.IMAGE_STYLE_200 is appended to the image address before parsing.
            uri = Uri.parse(orderResp.getImage() + OssManager.IMAGE_STYLE_200);
        } catch (Exception e) {
        }
        viewHolder.image.setImageURI(uri);
        viewHolder.time.setText(CommonUtil.get_YMD_DateTimeString(orderResp.getTime()));
        // The prefix depends on the order type. Types other than 0, 1 and 2 show the name alone.
        if (orderType == 1) {
            viewHolder.commodityName.setText("拼好运: " + orderResp.getCommodityName());
        } else if (orderType == 0) {
            viewHolder.commodityName.setText("拼团好购: " + orderResp.getCommodityName());
        } else if (orderType == 2) {
            viewHolder.commodityName.setText("手机充值: " + orderResp.getCommodityName());
        } else {
            viewHolder.commodityName.setText(orderResp.getCommodityName());
        }

        // The price, total and equivalent amounts all pass through AmountUtils.changeF2Y before
        // display.
        viewHolder.price.setText("¥" + AmountUtils.changeF2Y(orderResp.getPrice()));
        viewHolder.count.setText("x" + orderResp.getCount());
        // payType is used directly as an index into Constants.PAY_TYPE, and the entry it selects
        // is printed just before the equivalent amount.
        viewHolder.total.setText(String.format("合计: ¥%s 折合: %s%s", AmountUtils.changeF2Y(orderResp.getTotal()), Constants.PAY_TYPE[orderResp.getPayType()], AmountUtils.changeF2Y(orderResp.getEquivalent())));

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.orderStatus)
        TextView orderStatus;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.commodityName)
        EmojiconTextView commodityName;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.total)
        TextView total;
        @BindView(R.id.refund)
        RoundTextView refund;
        @BindView(R.id.refundLayout)
        RelativeLayout refundLayout;

        ViewHolder(View view) {
            // Fills the annotated fields from view through the matching ViewBinder; the returned
            // Unbinder is not kept.
            ButterKnife.bind(this, view);
        }
    }
}
