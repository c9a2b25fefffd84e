// Stand-in for the RongIM 2.x SDK's io.rong.imkit.fragment.ConversationListFragment: the connected
// user's chat list, built in code. One row per private conversation (the other user's name and
// the last message's summary); all group conversations gathered into one row that opens
// rong://<package>/subconversationlist.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * Rebuilds every row in this stub each time RongIM reports a change. Each row holds only a title
 * and the latest message's summary, where the SDK's list also shows a portrait, a time and an
 * unread count.
 */
public class ConversationListFragment extends Fragment {
    private LinearLayout rows;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            render();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        RongIM.getInstance().addChangeListener(refresh);
        render();
        return scroll;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeChangeListener(refresh);
        super.onDestroyView();
    }

    /** True in the sub-list, which shows the group conversations themselves. */
    boolean listsGroups() {
        return false;
    }

    private void render() {
        rows.removeAllViews();
        final RongIM im = RongIM.getInstance();
        boolean groupRow = false;
        for (Conversation c : im.getConversationList()) {
            final String id = c.getTargetId();
            CharSequence summary = c.getLatestMessage() == null ? "" : im.getContentSummary(c.getLatestMessage().getContent());
            if (c.getConversationType() == Conversation.ConversationType.GROUP) {
                if (listsGroups()) {
                    Group group = im.getGroupInfo(id);
                    final String name = group == null ? id : group.getName();
                    addRow(name, summary, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            im.startGroupChat(getActivity(), id, name);
                        }
                    });
                } else if (!groupRow) {
                    groupRow = true;
                    addRow("我的群组", summary, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("rong://" + getActivity().getPackageName() + "/subconversationlist")));
                        }
                    });
                }
            } else if (!listsGroups()) {
                UserInfo user = im.getUserInfo(id);
                final String name = user == null ? id : user.getName();
                addRow(name, summary, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        im.startPrivateChat(getActivity(), id, name);
                    }
                });
            }
        }
    }

    private void addRow(String title, CharSequence summary, View.OnClickListener listener) {
        Context context = getActivity();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        TextView summaryView = new TextView(context);
        summaryView.setText(summary);
        summaryView.setSingleLine(true);
        summaryView.setTextColor(Color.GRAY);
        row.addView(titleView);
        row.addView(summaryView);
        row.setOnClickListener(listener);
        row.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 1;
        rows.addView(row, params);
    }
}
