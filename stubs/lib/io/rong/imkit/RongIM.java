// Stand-in for the RongIM 2.x SDK's io.rong.imkit.RongIM: the connected user's chat client over
// the in-process IM server stand-in (io.rong.imlib.IMServer). It keeps the registered message
// types and templates, the input panel plugins, the listeners and the user and group info
// caches; its fragments (io.rong.imkit.fragment) show the chat list and the conversations.
// Callbacks come on the main thread.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.IMServer;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static RongIM instance = new RongIM();

    private String userId;
    private UserInfoProvider userInfoProvider;
    private GroupInfoProvider groupInfoProvider;
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Set<String> asked = new HashSet<>();
    private final Map<ConversationType, InputProvider.ExtendProvider[]> extendProviders = new HashMap<>();
    private final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private RongIMClient.OnReceiveMessageListener receiveListener;
    private ConversationBehaviorListener behaviorListener;
    private final List<Runnable> changeListeners = new ArrayList<>();

    private RongIM() {
        types.put("RC:TxtMsg", TextMessage.class);
        types.put("RC:ImgMsg", ImageMessage.class);
        types.put("RC:CmdMsg", CommandMessage.class);
    }

    /** Starts a fresh client over the context; every stored message arrives through deliver(). */
    public static void init(Context context) {
        // Unlike the SDK's init, this needs no app key and opens no network connection. Each call
        // builds a new client, which drops every message type, template, provider, listener and
        // cache registered before it.
        instance = new RongIM();
        new RongContext(context);
        IMServer.setOnMessage(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        instance.deliver();
                    }
                });
            }
        });
    }

    public static RongIM getInstance() {
        return instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * The token is looked up in the in-process IMServer instead of being sent to the Rong server.
     * An unknown token calls onTokenIncorrect, and connect reports no other error.
     */
    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                String user = IMServer.userOf(token);
                if (user == null) {
                    callback.onTokenIncorrect();
                    return;
                }
                instance.userId = user;
                callback.onSuccess(user);
                instance.deliver();
            }
        });
        return instance;
    }

    /**
     * isCacheUserInfo is ignored: every non-null answer that getUserInfo gets from the provider is
     * kept in the cache, whereas the SDK caches only when the flag is true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        instance.userInfoProvider = provider;
    }

    /**
     * isCacheGroupInfo is ignored in the same way, so groups from the provider are always cached.
     */
    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        instance.groupInfoProvider = provider;
    }

    public static void resetInputExtensionProvider(ConversationType type, InputProvider.ExtendProvider[] providers) {
        instance.extendProviders.put(type, providers);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        instance.types.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        instance.templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        instance.receiveListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        instance.behaviorListener = listener;
    }

    public void refreshUserInfoCache(UserInfo user) {
        users.put(user.getUserId(), user);
        changed();
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
        changed();
    }

    public void removeConversation(final ConversationType type, final String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        final String user = userId;
        post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    if (callback != null) callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
                    return;
                }
                IMServer.removeConversation(user, type, targetId);
                if (callback != null) callback.onSuccess(true);
                changed();
            }
        });
    }

    /** Stores the message for the connected user and delivers it to its receivers. */
    public void sendMessage(ConversationType type, String targetId, MessageContent content, String pushContent, String pushData,
                            final RongIMClient.SendMessageCallback sendCallback, final RongIMClient.ResultCallback<Message> resultCallback) {
        if (userId == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (sendCallback != null) sendCallback.onError(-1, RongIMClient.ErrorCode.NOT_CONNECTED);
                    if (resultCallback != null) resultCallback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
                }
            });
            return;
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        // pushContent and pushData are not used, although the SDK passes them on for push
        // notifications. The message is stored in IMServer at once, and only the callbacks are
        // posted to the main thread.
        final IMServer.Record record = IMServer.send(userId, type, targetId, tag.value(), tag.flag(), content.encode());
        final Message message = toMessage(record);
        message.setContent(content);
        post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) resultCallback.onSuccess(message);
                if (sendCallback != null) sendCallback.onSuccess(record.id);
            }
        });
    }

    public void startPrivateChat(Context context, String userId, String title) {
        startConversation(context, ConversationType.PRIVATE, userId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, ConversationType.GROUP, groupId, title);
    }

    private void startConversation(Context context, ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type.getName()).appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    // ---- used by the stand-in's fragments ----

    public String getCurrentUserId() {
        return userId;
    }

    /** Hands the connected user's undelivered messages to the receive listener, then refreshes. */
    private void deliver() {
        if (userId != null) {
            List<IMServer.Record> inbox = IMServer.takeInbox(userId);
            for (int i = 0; i < inbox.size(); i++) {
                Message message = toMessage(inbox.get(i));
                if (message.getContent() != null && receiveListener != null) {
                    receiveListener.onReceived(message, inbox.size() - 1 - i);
                }
            }
        }
        changed();
    }

    /** The record as the connected user sees it, its content rebuilt from the stored bytes. */
    private Message toMessage(IMServer.Record record) {
        Message message = Message.obtain(record.targetFor(userId), record.type, null);
        message.setMessageId(record.id);
        message.setSenderUserId(record.sender);
        message.setSentTime(record.time);
        message.setMessageDirection(record.sender.equals(userId) ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        Class<? extends MessageContent> type = types.get(record.objectName);
        try {
            if (type != null) message.setContent(type.getConstructor(byte[].class).newInstance((Object) record.data));
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return message;
    }

    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void changed() {
        for (Runnable listener : new ArrayList<>(changeListeners)) {
            listener.run();
        }
    }

    /** Opening a group conversation makes the connected user a member of it. */
    public void openConversation(ConversationType type, String targetId) {
        if (type == ConversationType.GROUP && userId != null) IMServer.joinGroup(userId, targetId);
    }

    /** The connected user's conversations, the latest first. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        if (userId == null) return list;
        for (String key : IMServer.conversations(userId)) {
            int colon = key.indexOf(':');
            ConversationType type = ConversationType.valueOf(key.substring(0, colon));
            List<Message> history = getHistoryMessages(type, key.substring(colon + 1));
            list.add(Conversation.obtain(type, key.substring(colon + 1), history.isEmpty() ? null : history.get(history.size() - 1)));
        }
        Collections.sort(list, (a, b) -> Long.compare(time(b), time(a)));
        return list;
    }

    private static long time(Conversation c) {
        return c.getLatestMessage() == null ? 0 : c.getLatestMessage().getSentTime();
    }

    /** The stored messages of one conversation whose type is registered, oldest first. */
    public List<Message> getHistoryMessages(ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        if (userId == null) return list;
        for (IMServer.Record record : IMServer.history(userId, type, targetId)) {
            Message message = toMessage(record);
            if (message.getContent() != null) list.add(message);
        }
        return list;
    }

    /** From the cache, else asked once of the user info provider. */
    public UserInfo getUserInfo(String id) {
        if (!users.containsKey(id) && userInfoProvider != null && asked.add("user:" + id)) {
            UserInfo user = userInfoProvider.getUserInfo(id);
            if (user != null && !users.containsKey(id)) users.put(id, user);
        }
        return users.get(id);
    }

    /** From the cache, else asked once of the group info provider. */
    public Group getGroupInfo(String id) {
        if (!groups.containsKey(id) && groupInfoProvider != null && asked.add("group:" + id)) {
            Group group = groupInfoProvider.getGroupInfo(id);
            if (group != null && !groups.containsKey(id)) groups.put(id, group);
        }
        return groups.get(id);
    }

    @SuppressWarnings("unchecked")
    public CharSequence getContentSummary(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = content == null ? null : templates.get(content.getClass());
        if (provider != null) return provider.getContentSummary(content);
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        return content instanceof ImageMessage ? "[图片]" : "";
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> contentType) {
        return templates.get(contentType);
    }

    public InputProvider.ExtendProvider[] getExtendProviders(ConversationType type) {
        InputProvider.ExtendProvider[] providers = extendProviders.get(type);
        return providers == null ? new InputProvider.ExtendProvider[0] : providers;
    }

    public ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }
}
