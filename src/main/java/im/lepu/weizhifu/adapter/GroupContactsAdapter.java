/*
 * Shows BaseUserInfo rows with a checkbox, an avatar and a nickname, and tracks which users are
 * picked in a separate selection list. toggleSelectedUsers adds or removes a user and triggers a
 * redraw. getView then reads the selection to set each row's checked state and icon, so the
 * selection list, not the checkbox, is the source of truth.
 */
package im.lepu.weizhifu.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.network.OssManager;

import java.util.ArrayList;
import java.util.List;

public class GroupContactsAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private List<BaseUserInfo> data;
    /**
     * Membership uses BaseUserInfo.equals through contains and remove, so picks survive setData
     * only if the new objects compare equal to the old ones.
     */
    List<BaseUserInfo> selectedUsers = new ArrayList<>();

    public GroupContactsAdapter(Context context, List<BaseUserInfo> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public List<BaseUserInfo> getData() {
        return data;
    }

    public void setData(List<BaseUserInfo> data) {
        this.data = data;
    }

    public List<BaseUserInfo> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * Adding only when the user is absent keeps the list free of duplicates. The notify makes
     * getView repaint every visible checkbox.
     */
    public void toggleSelectedUsers(BaseUserInfo userInfo) {
        if (selectedUsers.contains(userInfo)){
            selectedUsers.remove(userInfo);
        }else {
            selectedUsers.add(userInfo);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the selection by reference without redrawing; callers must call
     * notifyDataSetChanged to see it.
     */
    public void setSelectedUsers(List<BaseUserInfo> selectedUsers) {
        this.selectedUsers = selectedUsers;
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
        final BaseUserInfo userInfo = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_contacts_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // On a parse failure uri stays null and the avatar is set with it.
        Uri uri = null;
        try {
            uri = Uri.parse(userInfo.getHeadPicture() + OssManager.IMAGE_STYLE_200);
        } catch (Exception e) {
        }

        // The checked state and the select or noselect background are both recomputed from the
        // selection on every bind, so recycled rows never keep the previous user's pick.
        viewHolder.checkbox.setChecked(selectedUsers.contains(userInfo));
        if (selectedUsers.contains(userInfo)){
            viewHolder.checkbox.setBackgroundResource(R.drawable.select_icon);
        }else {
            viewHolder.checkbox.setBackgroundResource(R.drawable.noselect_icon);
        }
        viewHolder.avatar.setImageURI(uri);
        viewHolder.nickName.setText(userInfo.getNickName());

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.avatar)
        SimpleDraweeView avatar;
        @BindView(R.id.nickName)
        TextView nickName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
