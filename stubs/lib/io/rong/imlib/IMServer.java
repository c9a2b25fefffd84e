// Stand-in for the RongIM cloud (the IM server behind the 2.x SDK): an in-process message store.
// It maps tokens to users, keeps every stored message with its sender and conversation, each
// user's conversation list, group membership and each user's undelivered messages. The imkit
// stand-in (RongIM) connects, sends and reads through it; the app's server stand-in registers
// tokens, sends commands and sets group members.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.message.CommandMessage;

public class IMServer {

    /** One message as the server keeps it: to = receiving user (private) or group id (group). */
    public static class Record {
        public final int id;
        public final ConversationType type;
        public final String sender;
        public final String to;
        public final String objectName;
        public final byte[] data;
        public final long time;

        Record(int id, ConversationType type, String sender, String to, String objectName, byte[] data) {
            this.id = id;
            this.type = type;
            this.sender = sender;
            this.to = to;
            this.objectName = objectName;
            this.data = data;
            this.time = System.currentTimeMillis();
        }

        /** The conversation's target as the given user sees it. */
        public String targetFor(String userId) {
            return type == ConversationType.GROUP || !to.equals(userId) ? to : sender;
        }
    }

    private static final Map<String, String> tokens = new HashMap<>();
    private static final List<Record> messages = new ArrayList<>();
    private static final Map<String, Set<String>> groups = new HashMap<>();
    private static final Map<String, Set<String>> lists = new HashMap<>();
    private static final Map<String, List<Record>> inboxes = new HashMap<>();
    private static int nextId = 1;
    /** Told (on the storing thread) after each message is stored; set by RongIM. */
    private static Runnable onMessage;

    /** The token now connects as userId; the user's earlier token stops working. */
    public static synchronized void registerToken(String token, String userId) {
        tokens.values().remove(userId);
        tokens.put(token, userId);
    }

    /** Delivers CommandMessage(name, data) in the private conversation from fromUserId to toUserId. */
    public static void sendCommand(String fromUserId, String toUserId, String name, String data) {
        send(fromUserId, ConversationType.PRIVATE, toUserId, "RC:CmdMsg", MessageTag.NONE,
                new CommandMessage(name, data).encode());
    }

    public static synchronized void setGroupMembers(String groupId, List<String> userIds) {
        groups.put(groupId, new LinkedHashSet<>(userIds));
    }

    /** Forgets everything (for tests). */
    public static synchronized void reset() {
        tokens.clear();
        messages.clear();
        groups.clear();
        lists.clear();
        inboxes.clear();
        nextId = 1;
    }

    public static synchronized void setOnMessage(Runnable listener) {
        onMessage = listener;
    }

    /** The user a token connects as, or null when no user holds it. */
    public static synchronized String userOf(String token) {
        return tokens.get(token);
    }

    /**
     * Stores a message (only when its flag says persisted) and queues it for its receivers:
     * the target user, or every group member other than the sender.
     */
    public static Record send(String sender, ConversationType type, String to, String objectName, int flag, byte[] data) {
        Record record;
        Runnable listener;
        synchronized (IMServer.class) {
            record = new Record(nextId++, type, sender, to, objectName, data);
            List<String> receivers = new ArrayList<>();
            if (type == ConversationType.GROUP) {
                joinGroup(sender, to);
                receivers.addAll(groups.get(to));
                receivers.remove(sender);
            } else if (!to.equals(sender)) {
                receivers.add(to);
            }
            if ((flag & MessageTag.ISPERSISTED) != 0) {
                messages.add(record);
                listOf(sender).add(key(type, to));
                for (String receiver : receivers) {
                    listOf(receiver).add(key(type, record.targetFor(receiver)));
                }
            }
            for (String receiver : receivers) {
                if (!inboxes.containsKey(receiver)) inboxes.put(receiver, new ArrayList<Record>());
                inboxes.get(receiver).add(record);
            }
            listener = onMessage;
        }
        if (listener != null) listener.run();
        return record;
    }

    /** A user who opens or sends in a group conversation becomes a member of it. */
    public static synchronized void joinGroup(String userId, String groupId) {
        if (!groups.containsKey(groupId)) groups.put(groupId, new LinkedHashSet<String>());
        groups.get(groupId).add(userId);
    }

    /** Takes the messages not yet delivered to the user, oldest first. */
    public static synchronized List<Record> takeInbox(String userId) {
        List<Record> inbox = inboxes.remove(userId);
        return inbox == null ? new ArrayList<Record>() : inbox;
    }

    /** The stored messages of one conversation of the user, oldest first. */
    public static synchronized List<Record> history(String userId, ConversationType type, String targetId) {
        List<Record> result = new ArrayList<>();
        for (Record r : messages) {
            if (r.type == type && (type == ConversationType.GROUP ? r.to.equals(targetId)
                    : r.sender.equals(userId) && r.to.equals(targetId) || r.sender.equals(targetId) && r.to.equals(userId))) {
                result.add(r);
            }
        }
        return result;
    }

    /** The user's conversations as keys "TYPE:targetId". */
    public static synchronized List<String> conversations(String userId) {
        return new ArrayList<>(listOf(userId));
    }

    public static synchronized boolean removeConversation(String userId, ConversationType type, String targetId) {
        return listOf(userId).remove(key(type, targetId));
    }

    public static String key(ConversationType type, String targetId) {
        return type.name() + ":" + targetId;
    }

    private static Set<String> listOf(String userId) {
        if (!lists.containsKey(userId)) lists.put(userId, new LinkedHashSet<String>());
        return lists.get(userId);
    }
}
