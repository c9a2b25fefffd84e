/*
 * Feeds the comment list of a circle post. Each row is bound through a ViewHolder cached in the
 * view tag. Callers change the shared list returned by getData and then call notifyDataSetChanged.
 * setData replaces the list outright. Every field of the row is set on each bind, so recycled rows
 * carry nothing over.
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
import im.lepu.weizhifu.bean.Comment;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of a circle post: avatar, nickname, "回复 name" for a reply, content and time.
 */
public class CircleCommentAdapter extends BaseAdapter {
    private List<Comment> data;
    private LayoutInflater inflater;

    public CircleCommentAdapter(Context context, List<Comment> data) {
        // A null list becomes an empty one, so an empty post shows no rows instead of failing.
        this.data = data == null ? new ArrayList<Comment>() : data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The live list; callers add and remove comments in it and then notify.
     */
    public List<Comment> getData() {
        return data;
    }

    public void setData(List<Comment> data) {
        this.data = data == null ? new ArrayList<Comment>() : data;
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
        Comment comment = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_comment_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Uri uri = null;
        // The avatar address is the headPicture string with OssManager.IMAGE_STYLE_200 appended.
        // If parsing throws, uri stays null, and setting null also clears the picture left by a
        // recycled row.
        try {
            uri = Uri.parse(comment.getHeadPicture() + OssManager.IMAGE_STYLE_200);
        } catch (Exception e) {
        }
        viewHolder.avatar.setImageURI(uri);
        viewHolder.nickName.setText(comment.getNickName());
        // The reply label depends only on replyUserId being non-null. Both branches set the
        // visibility, because a recycled row may still show the label of an earlier reply.
        if (comment.getReplyUserId() != null) {
            viewHolder.reply.setVisibility(View.VISIBLE);
            viewHolder.reply.setText("回复 " + comment.getReplyNickName());
        } else {
            viewHolder.reply.setVisibility(View.GONE);
        }
        viewHolder.content.setText(comment.getContent());
        // The time is shown relative to now, built from the comment's epoch millis.
        viewHolder.time.setText(CommonUtil.getTimeIntervalFromNow(comment.getTime()));
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView avatar;
        TextView nickName;
        TextView reply;
        TextView content;
        TextView time;

        ViewHolder(View view) {
            avatar = (SimpleDraweeView) view.findViewById(R.id.avatar);
            nickName = (TextView) view.findViewById(R.id.nickName);
            reply = (TextView) view.findViewById(R.id.reply);
            content = (TextView) view.findViewById(R.id.content);
            time = (TextView) view.findViewById(R.id.time);
        }
    }
}
