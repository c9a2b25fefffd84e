/*
 * Renders transfer messages in the chat list and opens a detail screen when one is tapped. newView
 * inflates the layout and stores a ViewHolder in the view's tag, and bindView reads that tag back,
 * so bindView depends on newView having built the view first. bindView picks a remark and paired
 * backgrounds by message direction, then fills the remark and amount text.
 */
package im.lepu.weizhifu.im;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.CommonUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = TransferMessageContent.class, showPortrait = true, centerInHorizontal = false, showProgress = true)
public class TransferMessageItemProvider extends IContainerItemProvider.MessageProvider<TransferMessageContent> {
    @Override
    public void bindView(View view, int i, TransferMessageContent content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // With null content nothing is set, so the view keeps whatever it showed before.
        if (content != null) {
            String remark = content.getRemark();
            // A null or empty remark is replaced by one of two fixed texts, picked by whether the
            // message was received or sent.
            if (remark == null || TextUtils.isEmpty(remark)) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                    remark = "转账给你";
                } else {
                    remark = "转账给对方";
                }
            }
            // The upper and lower parts get matching drawables: received messages use the hbzz02
            // pair, and every other direction uses the hbzz01 pair.
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                viewHolder.aboveLayout.setBackgroundResource(R.drawable.hbzz02);
                viewHolder.belowLayout.setBackgroundResource(R.drawable.hbzz02d);
            } else {
                viewHolder.aboveLayout.setBackgroundResource(R.drawable.hbzz01);
                viewHolder.belowLayout.setBackgroundResource(R.drawable.hbzz01d);
            }
            viewHolder.remark.setText(remark);
            // The amount text is the result of AmountUtils.changeF2Y on the stored amount,
            // followed directly by the pay type string from CommonUtil with no separator.
            viewHolder.amount.setText(AmountUtils.changeF2Y(content.getAmount()) + CommonUtil.getPayTypeStr(content.getPayType()));
        }
    }

    @Override
    public Spannable getContentSummary(TransferMessageContent transferMessageContent) {
        return new SpannableString("[转账]");
    }

    @Override
    public void onItemClick(View view, int i, TransferMessageContent transferMessageContent, UIMessage uiMessage) {
        Intent intent = new Intent(view.getContext(), TransferDetail_IMActivity.class);
        // Direction is passed as its int value, and Remark is the raw content remark, so the
        // detail screen gets null or empty rather than the default text shown in the bubble.
        intent.putExtra("Direction", uiMessage.getMessageDirection().getValue());
        intent.putExtra("TransferID", transferMessageContent.getId());
        intent.putExtra("Amount", transferMessageContent.getAmount());
        intent.putExtra("Remark", transferMessageContent.getRemark());
        intent.putExtra("PayType", transferMessageContent.getPayType());
        view.getContext().startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int i, TransferMessageContent transferMessageContent, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false gives the inflated root its layout params
        // without adding it to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.transfer_message_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.aboveLayout)
        View aboveLayout;
        @BindView(R.id.belowLayout)
        View belowLayout;
        @BindView(R.id.remark)
        TextView remark;
        @BindView(R.id.amount)
        TextView amount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
