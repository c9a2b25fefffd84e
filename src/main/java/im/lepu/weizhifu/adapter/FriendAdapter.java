/*
 * Feeds an AdapterView with BaseUserInfo rows, each showing an avatar, a nickname, a signature and
 * one action button whose look and click depend on the user's status. getView reuses a recycled
 * row when one is offered, takes its ViewHolder from the view tag, and fills it from the item at
 * that position. Clicks don't act directly: they post an InviteFriendEvent on the shared RxBus for
 * a subscriber to handle. The list is held by reference, so changes to it show only after
 * notifyDataSetChanged.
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
import im.lepu.weizhifu.RxBusEvent.InviteFriendEvent;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.util.RxBus;

import java.util.List;

public class FriendAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backs getCount, getItem and getView, so it must be non-null whenever the list asks for rows.
     */
    private List<BaseUserInfo> data;

    public List<BaseUserInfo> getData() {
        return data;
    }

    /**
     * Swaps the list without notifying; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setData(List<BaseUserInfo> data) {
        this.data = data;
    }

    public FriendAdapter(Context context, List<BaseUserInfo> data) {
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
        // Ids are only positions, so they don't stay with a user when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BaseUserInfo userInfo = data.get(position);
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle. The row is inflated against the
        // parent but not attached, because the list attaches it. Storing the holder in the tag
        // lets later recycles skip the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Uri uri = null;
        try {
            // The avatar address is the stored head picture followed by OssManager's 200 style
            // suffix. If parsing throws, the message is logged and the avatar gets a null uri.
            uri = Uri.parse(userInfo.getHeadPicture() + OssManager.IMAGE_STYLE_200);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        viewHolder.avatar.setImageURI(uri);
        viewHolder.userName.setText(userInfo.getNickName());
        viewHolder.signature.setText(userInfo.getSignature());
        // Each listed branch sets enabled state, text, stroke and text color, because a recycled
        // row may still show another user's status.
        switch (userInfo.getStatus()) {
            case 0://已添加
                // Disabled, with a white stroke and grey text, the button takes no taps.
                viewHolder.focusButton.setEnabled(false);
                viewHolder.focusButton.setText("已添加");
                viewHolder.focusButton.getDelegate().setStrokeColor(context.getResources().getColor(R.color.white));
                viewHolder.focusButton.setTextColor(context.getResources().getColor(R.color.grayLabel));
                break;
            case 1://立即添加
                viewHolder.focusButton.setEnabled(true);
                viewHolder.focusButton.setText("添加");
                viewHolder.focusButton.getDelegate().setStrokeColor(context.getResources().getColor(R.color.colorPrimary));
                viewHolder.focusButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                // Status 1 posts InviteFriendEvent with code 2, and status 2 below posts code 1.
                // Each listener captures this row's userInfo, and the next bind of a recycled row
                // replaces it.
                viewHolder.focusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RxBus.get().send(new InviteFriendEvent(2, userInfo.getUserId(), userInfo.getMobilephone()));
                    }
                });
                break;
            case 2://立即邀请
                viewHolder.focusButton.setEnabled(true);
                viewHolder.focusButton.setText("邀请");
                viewHolder.focusButton.getDelegate().setStrokeColor(context.getResources().getColor(R.color.colorPrimary));
                viewHolder.focusButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                viewHolder.focusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RxBus.get().send(new InviteFriendEvent(1, userInfo.getUserId(), userInfo.getMobilephone()));
                    }
                });
                break;
        }

        return convertView;
    }

    /**
     * Holds one row's views. The constructor's ButterKnife.bind fills them through
     * FriendAdapter$ViewHolder$$ViewBinder, and the returned unbinder is not kept.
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
