// Stand-in for the RongIM 2.x SDK's io.rong.imkit.fragment.ConversationFragment: one conversation,
// built in code, for the rong://<package>/conversation/<type>?targetId= intent of its activity.
// Messages render through the registered templates (TextMessage and ImageMessage have built-in
// ones); the input bar sends text, and "+" shows the conversation type's extend providers.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * Builds the conversation screen in code: a ScrollView of message rows, a text box with a send
 * button, and a "+" panel of the conversation type's extend providers. In this stub, every change
 * reported through RongIM's change listener removes and rebuilds all rows, then scrolls to the
 * bottom. The SDK's fragment keeps its messages in a list view backed by an adapter.
 */
public class ConversationFragment extends Fragment {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT, WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Conversation conversation;
    private ScrollView scroll;
    private LinearLayout messages;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            render();
        }
    };

    public Conversation getCurrentConversation() {
        return conversation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Uri uri = getActivity().getIntent().getData();
        conversation = Conversation.obtain(Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US)),
                uri.getQueryParameter("targetId"), null);
        RongIM.getInstance().openConversation(conversation.getConversationType(), conversation.getTargetId());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        scroll = new ScrollView(context);
        messages = new LinearLayout(context);
        messages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messages);
        root.addView(scroll, new LinearLayout.LayoutParams(MATCH, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        Button plus = new Button(context);
        plus.setText("+");
        final EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(plus);
        bar.addView(input, new LinearLayout.LayoutParams(0, WRAP, 1));
        bar.addView(send);
        root.addView(bar, new LinearLayout.LayoutParams(MATCH, WRAP));
        final LinearLayout plugins = new LinearLayout(context);
        plugins.setVisibility(View.GONE);
        root.addView(plugins, new LinearLayout.LayoutParams(MATCH, WRAP));

        for (final InputProvider.ExtendProvider provider : RongIM.getInstance().getExtendProviders(conversation.getConversationType())) {
            Button button = new Button(context);
            button.setText(provider.obtainPluginTitle(context));
            Drawable icon = provider.obtainPluginDrawable(context);
            if (icon != null) {
                icon.setBounds(0, 0, dp(40), dp(40));
                button.setCompoundDrawables(null, icon, null, null);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugins.setVisibility(View.GONE);
                    provider.onAttached(ConversationFragment.this);
                    provider.onPluginClick(v);
                }
            });
            plugins.addView(button);
        }
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plugins.setVisibility(plugins.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().length() == 0) return;
                input.setText("");
                RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(),
                        TextMessage.obtain(text), null, null, null, null);
            }
        });
        RongIM.getInstance().addChangeListener(refresh);
        render();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeChangeListener(refresh);
        super.onDestroyView();
    }

    /** Starts the provider's activity; the provider's index rides above the 7 bits of its code. */
    public void startActivityFromProvider(InputProvider.ExtendProvider provider, Intent intent, int requestCode) {
        if ((requestCode & ~127) != 0) throw new IllegalArgumentException("Can only use lower 7 bits for requestCode");
        int index = Arrays.asList(RongIM.getInstance().getExtendProviders(conversation.getConversationType())).indexOf(provider);
        startActivityForResult(intent, ((index + 1) << 7) + requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InputProvider.ExtendProvider[] providers = RongIM.getInstance().getExtendProviders(conversation.getConversationType());
        int index = (requestCode >> 7) - 1;
        if (index >= 0 && index < providers.length) {
            providers[index].onAttached(this);
            providers[index].onActivityResult(requestCode & 127, resultCode, data);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void render() {
        messages.removeAllViews();
        List<Message> list = RongIM.getInstance().getHistoryMessages(conversation.getConversationType(), conversation.getTargetId());
        for (int i = 0; i < list.size(); i++) {
            addMessage(i, list.get(i));
        }
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void addMessage(final int position, final Message message) {
        final Context context = getActivity();
        final RongIM im = RongIM.getInstance();
        final MessageContent content = message.getContent();
        final IContainerItemProvider.MessageProvider provider = im.getMessageTemplate(content.getClass());
        final UIMessage uiMessage = UIMessage.obtain(message);
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        LinearLayout row = new LinearLayout(context);
        row.setPadding(dp(8), dp(4), dp(8), dp(4));
        row.setGravity(tag != null && tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : sent ? Gravity.END : Gravity.START);

        View view;
        if (provider != null) {
            view = provider.newView(context, row);
            provider.bindView(view, position, content, uiMessage);
        } else if (content instanceof TextMessage) {
            TextView text = new TextView(context);
            text.setText(((TextMessage) content).getContent());
            text.setTextSize(16);
            GradientDrawable bubble = new GradientDrawable();
            bubble.setCornerRadius(dp(6));
            bubble.setColor(sent ? 0xFFB3E5FC : Color.WHITE);
            text.setBackground(bubble);
            text.setPadding(dp(10), dp(8), dp(10), dp(8));
            view = text;
        } else if (content instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) content;
            SimpleDraweeView picture = new SimpleDraweeView(context);
            picture.setImageURI(image.getRemoteUri() != null ? image.getRemoteUri() : image.getLocalUri());
            picture.setLayoutParams(new LinearLayout.LayoutParams(dp(120), dp(120)));
            view = picture;
        } else {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener listener = im.getConversationBehaviorListener();
                if ((listener == null || !listener.onMessageClick(context, v, message)) && provider != null) {
                    provider.onItemClick(v, position, content, uiMessage);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationBehaviorListener listener = im.getConversationBehaviorListener();
                if ((listener == null || !listener.onMessageLongClick(context, v, message)) && provider != null) {
                    provider.onItemLongClick(v, position, content, uiMessage);
                }
                return true;
            }
        });

        // In this stub, the sender's display name stands in as plain text where the SDK shows a
        // portrait image; an unknown sender falls back to their user id.
        TextView portrait = null;
        if (tag == null || tag.showPortrait()) {
            UserInfo found = im.getUserInfo(message.getSenderUserId());
            final UserInfo user = found != null ? found : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
            portrait = new TextView(context);
            portrait.setText(user.getName());
            portrait.setPadding(dp(4), dp(8), dp(4), 0);
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = im.getConversationBehaviorListener();
                    if (listener != null) listener.onUserPortraitClick(context, conversation.getConversationType(), user);
                }
            });
        }
        if (portrait != null && !sent) row.addView(portrait);
        row.addView(view);
        if (portrait != null && sent) row.addView(portrait);
        messages.addView(row, new LinearLayout.LayoutParams(MATCH, WRAP));
    }
}
