package im.lepu.weizhifu.view.weizhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import im.lepu.weizhifu.AppTestCase;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.AddFriendReq;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.bean.CreateGroupReq;
import im.lepu.weizhifu.bean.ModifyInfoReq;
import im.lepu.weizhifu.bean.RegisterReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.bean.VerificationCodeReq;
import im.lepu.weizhifu.network.RongConnectOnSubscribe;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.UserService;
import im.lepu.weizhifu.util.PreferenceUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import server.Server;

/** Users, sign-in and chat helpers of the chat and contacts tests. */
public abstract class ContactsCase extends AppTestCase {
    private static long next = System.nanoTime() % 100000000;

    /** A new user registered through the app's UserService, with the given nickname. */
    public static UserInfo user(String nickName) {
        UserService us = ServiceManager.getUserService();
        String phone = String.format("135%08d", next++ % 100000000);
        us.sendRegisterVerificationCode(new VerificationCodeReq(phone)).toBlocking().single();
        RegisterReq req = new RegisterReq();
        req.setMobilephone(phone);
        req.setPassword("E10ADC3949BA59ABBE56E057F20F883E");
        req.setCode(Server.lastCode(phone));
        UserInfo user = us.register(req).toBlocking().single().getData();
        ModifyInfoReq nick = new ModifyInfoReq();
        nick.setUserId(user.getUserId());
        nick.setNickName(nickName);
        us.modifyInfo(nick).toBlocking().single();
        user.setNickName(nickName);
        return user;
    }

    /** a asks b to be friends and, when accept, b accepts. */
    public static void befriend(UserInfo a, UserInfo b, boolean accept) {
        ServiceManager.getUserService().addFriend(new AddFriendReq(a.getUserId(), b.getUserId())).toBlocking().single();
        if (accept) {
            ServiceManager.getUserService().acceptAddFriend(new AddFriendReq(b.getUserId(), a.getUserId())).toBlocking().single();
        }
    }

    /** A group made by the creator with the members, through the app's GroupService; its id. */
    public static String group(String name, UserInfo creator, UserInfo... members) {
        CreateGroupReq req = new CreateGroupReq();
        req.setCreaterId(creator.getUserId());
        req.setGroupName(name);
        List<String> ids = new ArrayList<>();
        for (UserInfo member : members) ids.add(member.getUserId());
        req.setUserIds(ids);
        return ServiceManager.getGroupService().createGroup(req).toBlocking().single().getData().toString();
    }

    /** Stores the user in prefs as the sign-in does and connects the IM with the user's token. */
    public static void signIn(UserInfo user) {
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(user);
        Observable.create(new RongConnectOnSubscribe(user.getToken())).subscribe();
        waitUntil(() -> user.getUserId().equals(RongIM.getInstance().getCurrentUserId()));
    }

    /** The user's friends' ids, as the server keeps them. */
    public static List<String> friendsOf(UserInfo user) {
        List<String> ids = new ArrayList<>();
        List<BaseUserInfo> list = ServiceManager.getUserService()
                .getFriendList(user.getUserId(), null).toBlocking().single().getData();
        for (BaseUserInfo u : list) ids.add(u.getUserId());
        return ids;
    }

    /** Opens a chat through the rong://<package>/conversation/<type> intent that RongIM's start methods send. */
    public static ConversationActivity chat(Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://im.lepu.weizhifu/conversation/" + type.getName()).buildUpon()
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        return Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
    }

    /** Types the text into the conversation's input bar and taps 发送. */
    public static void send(Activity conversation, String text) {
        View root = conversation.findViewById(R.id.conversation);
        ((EditText) find(root, EditText.class, null)).setText(text);
        find(root, Button.class, "发送").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type (showing the text, if given) under root, or null. */
    public static View find(View root, Class<?> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list's row view at the position (headers counted), laid out as the list shows it. */
    public static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** How many requests the server holds on a holdPath latch right now. */
    public static long held() {
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getName().equals("server")
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals(CountDownLatch.class.getName()))).count();
    }

    /** The latest stored message of the signed-in user's conversation, or null. */
    public static Message last(Conversation.ConversationType type, String targetId) {
        List<Message> list = RongIM.getInstance().getHistoryMessages(type, targetId);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Whether the signed-in user's chat list holds the conversation. */
    public static boolean listed(Conversation.ConversationType type, String targetId) {
        for (Conversation c : RongIM.getInstance().getConversationList()) {
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) return true;
        }
        return false;
    }
}
