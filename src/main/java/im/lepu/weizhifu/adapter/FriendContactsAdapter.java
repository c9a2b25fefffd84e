/*
 * Feeds the indexed contacts list, with rows grouped by the initial of each nickname. setList
 * sorts the given list in place by the position of its initial in SECTIONS, so the letter headers,
 * the section lookups and the scroll index all agree. getView shows a letter header on the first
 * row of each run of one initial. getPositionForSection and getSectionForPosition map between rows
 * and the 27 sections. The sorted list is the caller's own list, so getData hands back that same
 * ordered list.
 */
package im.lepu.weizhifu.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.view.component.indexListview.StringMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Friends of the contacts screen, grouped by the initial of the nickname: the letters A-Z, and
 * "#" for any other first character. The first row of each group shows its letter.
 * Positions here do not count the list's header; IndexableListView adds it when it scrolls.
 */
public class FriendContactsAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Character order here is the sort order, so "#" rows come after Z; the index shows the
     * letters in this order too.
     */
    private static final String SECTIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private List<BaseUserInfo> data;
    private LayoutInflater inflater;

    public FriendContactsAdapter(Context context, List<BaseUserInfo> data) {
        inflater = LayoutInflater.from(context);
        setList(data);
    }

    /**
     * The live list; the contacts screen clears it in place.
     */
    public List<BaseUserInfo> getData() {
        return data;
    }

    public void setData(List<BaseUserInfo> data) {
        setList(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the list ordered by section, so each letter's rows sit together.
     */
    private void setList(List<BaseUserInfo> data) {
        this.data = data == null ? new ArrayList<BaseUserInfo>() : data;
        // The sort changes the caller's list itself. Collections.sort is stable, so nicknames with
        // the same initial keep their earlier relative order: "bob", "Amy", "ann" becomes "Amy",
        // "bob", "ann"? No: it becomes "Amy", "ann", "bob".
        Collections.sort(this.data, new Comparator<BaseUserInfo>() {
            @Override
            public int compare(BaseUserInfo a, BaseUserInfo b) {
                // Both indexes fall in 0 to 26, so the subtraction cannot overflow.
                return SECTIONS.indexOf(initial(a)) - SECTIONS.indexOf(initial(b));
            }
        });
    }

    /**
     * The upper-case first letter of the nickname, or "#".
     */
    private static String initial(BaseUserInfo userInfo) {
        String name = userInfo.getNickName();
        if (name != null && name.length() > 0) {
            // The upper-case form is checked against A to Z only, so Chinese characters, digits
            // and accented letters all fall into "#".
            char c = Character.toUpperCase(name.charAt(0));
            if (c >= 'A' && c <= 'Z')
                return String.valueOf(c);
        }
        return "#";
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
        BaseUserInfo userInfo = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_contacts_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String initial = initial(userInfo);
        // A header is shown when the row starts the list or its initial differs from the row
        // above. This holds only because setList sorted the rows by initial.
        if (position == 0 || !initial.equals(initial(data.get(position - 1)))) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(initial);
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }
        Uri uri = null;
        try {
            uri = Uri.parse(userInfo.getHeadPicture() + OssManager.IMAGE_STYLE_200);
        } catch (Exception e) {
        }
        viewHolder.avatar.setImageURI(uri);
        viewHolder.nickName.setText(userInfo.getNickName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[SECTIONS.length()];
        for (int i = 0; i < sections.length; i++)
            sections[i] = String.valueOf(SECTIONS.charAt(i));
        return sections;
    }

    /**
     * The first row of the section, or of the nearest section before it that has rows.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // The search starts at the requested section, clamped to the last one ("#"), and walks
        // back to the nearest section with rows. For example, asking for "C" (index 2) when only
        // "A" rows exist returns the first "A" row.
        for (int s = Math.min(sectionIndex, SECTIONS.length() - 1); s >= 0; s--) {
            String section = String.valueOf(SECTIONS.charAt(s));
            for (int i = 0; i < data.size(); i++) {
                if (StringMatcher.match(initial(data.get(i)), section))
                    return i;
            }
        }
        // Reached when the list is empty or no section back to "A" has a row, so scrolling goes to
        // the top.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Gives the row's section index in SECTIONS, from 0 for "A" to 26 for "#".
        return SECTIONS.indexOf(initial(data.get(position)));
    }

    static class ViewHolder {
        TextView catalog;
        SimpleDraweeView avatar;
        TextView nickName;

        ViewHolder(View view) {
            catalog = (TextView) view.findViewById(R.id.catalog);
            avatar = (SimpleDraweeView) view.findViewById(R.id.avatar);
            nickName = (TextView) view.findViewById(R.id.nickName);
        }
    }
}
