/*
 * Shows red-pack messages in a Rong IM conversation and opens a receive dialog when one is tapped.
 * newView inflates the item layout and stores a holder in its tag. bindView reads that holder
 * back, picks background images by message direction and shows the remark. The ProviderTag
 * annotation ties this provider to RedPackMessageContent, with portrait and progress shown and the
 * item not centered. A tap passes the message's id, type, pay type and direction to the dialog as
 * arguments.
 */
package im.lepu.weizhifu.im;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.view.BaseActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = RedPackMessageContent.class, showPortrait = true, centerInHorizontal = false, showProgress = true)
public class RedPackMessageItemProvider extends IContainerItemProvider.MessageProvider<RedPackMessageContent> {
    @Override
    public void bindView(View view, int i, RedPackMessageContent content, UIMessage uiMessage) {
        // Relies on newView having stored a ViewHolder in the tag.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Received messages use the 02 backgrounds, and every other direction uses the 01 set.
        // Both layouts are set on every bind, so a recycled view never keeps the other direction's
        // images.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            viewHolder.aboveLayout.setBackgroundResource(R.drawable.hbzz02);
            viewHolder.belowLayout.setBackgroundResource(R.drawable.hbzz02d);
        } else {
            viewHolder.aboveLayout.setBackgroundResource(R.drawable.hbzz01);
            viewHolder.belowLayout.setBackgroundResource(R.drawable.hbzz01d);
        }
        // The remark is set on every bind, even when it is null, so a recycled view never shows an
        // older message's text.
        viewHolder.remark.setText(content.getRemark());

    }

    @Override
    public Spannable getContentSummary(RedPackMessageContent content) {
        // The summary is the same fixed bracketed string for every red-pack message, whatever its
        // remark.
        return new SpannableString("[红包]");
    }

    @Override
    public void onItemClick(View view, int i, RedPackMessageContent content, UIMessage uiMessage) {

        // The view's context is cast to BaseActivity, so the item must be shown inside one for the
        // dialog to open.
        BaseActivity activity = (BaseActivity) view.getContext();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        RedPackReceiveFragmentDialog dialog = new RedPackReceiveFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("RedPackID", content.getId());
        bundle.putInt("RedPackType", content.getType());
        // The direction is passed as its int value, not the enum.
        bundle.putInt("Direction", uiMessage.getMessageDirection().getValue());
        bundle.putInt("PayType", content.getPayType());
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "");
    }

    @Override
    public void onItemLongClick(View view, int i, RedPackMessageContent content, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.red_pack_message_item, viewGroup, false);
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
