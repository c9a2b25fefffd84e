/*
 * Shows incoming friend requests as BaseUserInfo rows, reusing the friend_item layout with an
 * avatar, nickname, signature and one action button. getView recycles rows through the ViewHolder
 * in the view tag and sets the button from the user's status. The accept click only posts an
 * AcceptAddFriendEvent on the shared RxBus, leaving the handling to its subscriber. The list is
 * held by reference, so changes show only after notifyDataSetChanged.
 */
package im.lepu.weizhifu.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.roundview.RoundTextView;
import com.orhanobut.logger.Logger;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.AcceptAddFriendEvent;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.util.RxBus;

import java.util.List;

public class NewFriendAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Must be non-null whenever the list asks for rows, since getCount, getItem and getView all
     * read it.
     */
    private List<BaseUserInfo> data;

    public List<BaseUserInfo> getData() {
        return data;
    }

    /**
     * Doesn't notify; call notifyDataSetChanged afterwards to redraw.
     */
    public void setData(List<BaseUserInfo> data) {
        this.data = data;
    }

    public NewFriendAdapter(Context context, List<BaseUserInfo> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        // Positions double as ids, so an id follows the slot, not the user.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseUserInfo userInfo = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against the parent but not attached. The holder goes into the tag so
            // recycled rows skip the lookups.
            convertView = inflater.inflate(R.layout.friend_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Uri uri = null;
        try {
            // The avatar address is the head picture plus the 200 style suffix. A parse error is
            // logged and leaves uri null.
            uri = Uri.parse(userInfo.getHeadPicture() + OssManager.IMAGE_STYLE_200);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        viewHolder.avatar.setImageURI(uri);
        viewHolder.userName.setText(userInfo.getNickName());
        viewHolder.signature.setText(userInfo.getSignature());
        // Both listed statuses set enabled state, text, stroke and text color, so a recycled row
        // doesn't keep the previous user's look.
        switch (userInfo.getStatus()) {
            case 0:
                viewHolder.focusButton.setEnabled(true);
                viewHolder.focusButton.setText("接受");
                viewHolder.focusButton.getDelegate().setStrokeColor(context.getResources().getColor(R.color.colorPrimary));
                viewHolder.focusButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                // The event carries the whole userInfo captured for this row, and rebinding the
                // row replaces the listener.
                viewHolder.focusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RxBus.get().send(new AcceptAddFriendEvent(userInfo));
                    }
                });
                break;
            case 1:
                // Disabled, with a white stroke and grey text, the button ignores taps.
                viewHolder.focusButton.setEnabled(false);
                viewHolder.focusButton.setText("已接受");
                viewHolder.focusButton.getDelegate().setStrokeColor(context.getResources().getColor(R.color.white));
                viewHolder.focusButton.setTextColor(context.getResources().getColor(R.color.grayLabel));
                break;
        }

        return convertView;
    }

    /**
     * The constructor fills these fields through NewFriendAdapter$ViewHolder$$ViewBinder, and the
     * returned unbinder is not kept.
     */
    static class ViewHolder {
        @BindView(R.id.avatar)
        SimpleDraweeView avatar;
        @BindView(R.id.nickName)
        TextView userName;
        @BindView(R.id.signature)
        TextView signature;
        @BindView(R.id.focusButton)
        RoundTextView focusButton;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
