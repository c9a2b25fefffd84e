/*
 * Sets up the application process: Fresco image loading, a silenced logger, the RongIM chat SDK
 * (including user and group lookups, custom message types, input extensions, command handling and
 * click handling), the Qupai auth service and a temporary directory. The RongIM part runs only in
 * the app's main process or the "io.rong.push" process, chosen by matching the current pid against
 * the running process list. User and group lookups return at once and later fill the SDK cache
 * from backend calls. Activities can be registered in a map by key so they can be finished one by
 * one or all together.
 */
package im.lepu.weizhifu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.view.View;

import com.duanqu.qupai.upload.AuthService;
import com.duanqu.qupai.upload.QupaiAuthListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import im.lepu.weizhifu.bean.IMGroupInfo;
import im.lepu.weizhifu.bean.IMUserInfo;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.im.RedPackMessageContent;
import im.lepu.weizhifu.im.RedPackMessageInputProvider;
import im.lepu.weizhifu.im.RedPackMessageItemProvider;
import im.lepu.weizhifu.im.TransferMessageContent;
import im.lepu.weizhifu.im.TransferMessageInputProvider;
import im.lepu.weizhifu.im.TransferMessageItemProvider;
import im.lepu.weizhifu.im.VideoMessageContent;
import im.lepu.weizhifu.im.VideoMessageProvider;
import im.lepu.weizhifu.im.WZFImageInputProvider;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.view.menu.UserPageActivity;
import im.lepu.weizhifu.view.world.PhotoPreviewActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Application subclass that owns the activity registry and the Qupai access token, and exposes
 * itself through the static field once onCreate has run.
 */
public class App extends Application {
    /**
     * Assigned at the start of onCreate, so it is null before that call.
     */
    public static App me;

    /**
     * Written only by the Qupai auth listener when authorization completes; it holds whatever
     * message string that callback delivers.
     */
    private String accessToken;

    /**
     * Keyed by caller-chosen strings, which removeActivity treats as class names; a second put
     * with the same key replaces the earlier activity without finishing it.
     */
    private Map<String, Activity> activityMap = new HashMap<>();

    public App() {
    }

    /**
     * Registers an activity under a key so that removeActivity or exitApp can later finish it.
     */
    public void addActivity(String key, Activity activity) {
        activityMap.put(key, activity);
    }

    /**
     * Finishes the activity stored under the key, if there is one, and then drops the entry; an
     * unknown key just results in a no-op remove.
     */
    public void removeActivity(String className) {
        if (activityMap != null) {
            Activity activity = activityMap.get(className);
            if (activity != null) {
                activity.finish();
            }
            activityMap.remove(className);
        }
    }

    /**
     * Finishes every registered activity, but the entries stay in the map afterwards.
     */
    public void exitApp() {
        if (activityMap != null && !activityMap.isEmpty()) {
            for (Activity activity : activityMap.values()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK setup so that code running inside the callbacks below can reach the
        // application through the static field.
        me = this;

        //Fresco初始化
        Fresco.initialize(this);

        // With LogLevel.NONE, the Logger.e calls in this class produce no log output.
        Logger.init("WeiZhiFu").logLevel(LogLevel.NONE);

        // If getCurProcessName finds no process with this pid, it returns null; both equals checks
        // are then false and all RongIM setup is skipped, while Fresco, Qupai auth and the temp
        // directory are still initialized.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
                "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {
            /**
             * 融云初始化
             */
            RongIM.init(this);

            /**
             * 设置用户信息提供者，以供 RongIM 调用获取用户名称和头像信息。
             */
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String userId) {
                    // Returned at once with the id as the display name and no portrait, so a user
                    // "1001" is shown as "1001" until the backend answer arrives.
                    final UserInfo userInfo = new UserInfo(userId, userId, null);
                    // The lookup is asynchronous; on a correct result the same UserInfo object
                    // gets the nickname and portrait and is pushed into the SDK with
                    // refreshUserInfoCache. On a result error or a stream error, the temporary
                    // values remain.
                    ServiceManager.getUserService().getUserHeadPictureAndNickNameByUserId(userId)
                            .compose(new ThreadCompose<Result<IMUserInfo>>())
                            .subscribe(new Action1<Result<IMUserInfo>>() {
                                @Override
                                public void call(final Result<IMUserInfo> imUserInfoResult) {
                                    imUserInfoResult.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            userInfo.setName(imUserInfoResult.getData().getNickName());
                                            Uri uri = null;
                                            try {
                                                // The 200x200 image style is added to the head
                                                // picture URL before parsing; if parsing throws, the
                                                // portrait is set to null.
                                                uri = Uri.parse(imUserInfoResult.getData().getHeadPicture() + OssManager.IMAGE_STYLE_200);
                                            } catch (Exception e) {
                                            }
                                            // A null Uri here means the conversation shows no
                                            // portrait for this user.
                                            userInfo.setPortraitUri(uri);
                                            RongIM.getInstance().refreshUserInfoCache(userInfo);
                                        }
                                    }, new Result.OnErrorListener() {
                                        @Override
                                        public void onError() {
                                            Logger.e(imUserInfoResult.getErrMsg());
                                        }
                                    });
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
                    // Returns before the network call completes, so the first render always uses
                    // the id-only info built above.
                    return userInfo;
                }
            }, true);

            /**
             * 设置群组信息的提供者，以供 RongIM 调用获取未知群名称和头像信息。
             */
            RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
                @Override
                public Group getGroupInfo(String groupId) {
                    // Unlike the user provider, this Group is never returned; it only collects the
                    // backend name and picture and reaches the SDK through refreshGroupInfoCache.
                    final Group group = new Group(groupId, groupId, null);
                    ServiceManager.getGroupService().getGroupNameAndHeadPicture(groupId)
                            .compose(new ThreadCompose<Result<IMGroupInfo>>())
                            .subscribe(new Subscriber<Result<IMGroupInfo>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(final Result<IMGroupInfo> imGroupInfoResult) {
                                    imGroupInfoResult.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            group.setName(imGroupInfoResult.getData().getName());
                                            Uri uri = null;
                                            try {
                                                String imageUrl = imGroupInfoResult.getData().getHeadPicture();
                                                // The group picture URL is parsed as is, without the
                                                // 200 image style that the user portrait gets.
                                                uri = Uri.parse(imageUrl);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            group.setPortraitUri(uri);
                                            RongIM.getInstance().refreshGroupInfoCache(group);
                                        }
                                    }, new Result.OnErrorListener() {
                                        @Override
                                        public void onError() {
                                            Logger.e(imGroupInfoResult.getErrMsg());
                                        }
                                    });
                                }
                            });
                    // Returning null gives the SDK no group info for this call; the name and
                    // portrait appear only after the request succeeds and the cache is refreshed.
                    return null;
                }
            }, false);

            /**
             * 融云输入框扩展
             */
            InputProvider.ExtendProvider[] privateProvider = {
                    new WZFImageInputProvider(RongContext.getInstance()),//自定义图片
                    new RedPackMessageInputProvider(RongContext.getInstance()),//自定义红包
                    new TransferMessageInputProvider(RongContext.getInstance())//自定义转账
            };

            // Group chats get the image and red-pack extensions but not transfer, which is offered
            // only in private chats.
            InputProvider.ExtendProvider[] groupProvider = {
                    new WZFImageInputProvider(RongContext.getInstance()),//自定义图片
                    new RedPackMessageInputProvider(RongContext.getInstance())//自定义红包
            };

            /**
             * 设置私聊输入框扩展
             */
            RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, privateProvider);

            /**
             * 设置群聊输入框扩展
             */
            RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, groupProvider);

            /**
             * 设置转账消息
             */
            RongIM.registerMessageType(TransferMessageContent.class);
            // Each custom content class is registered together with the item provider that renders
            // it; transfer, red pack and video follow the same pattern.
            RongIM.registerMessageTemplate(new TransferMessageItemProvider());

            /**
             * 设置红包消息
             */
            RongIM.registerMessageType(RedPackMessageContent.class);
            RongIM.registerMessageTemplate(new RedPackMessageItemProvider());
            RongIM.registerMessageType(VideoMessageContent.class);
            RongIM.registerMessageTemplate(new VideoMessageProvider());


            // Every CommandMessage is consumed here and the method returns true, including those
            // with a null name or data or an unrecognized name. Any other content returns false.
            // The second callback argument is not used.
            RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                @Override
                public boolean onReceived(Message message, int i) {
                    MessageContent messageContent = message.getContent();
                    if (messageContent instanceof CommandMessage) {
                        final String data = ((CommandMessage) messageContent).getData();
                        String name = ((CommandMessage) messageContent).getName();

                        // Both fields are needed because the name selects the action and the data
                        // is the id of the conversation to remove.
                        if (name != null && data != null) {

                            // For example, name "quitGroup" with data "g42" removes the GROUP
                            // conversation "g42", while "deleteFriend" with data "u7" removes the
                            // PRIVATE conversation "u7". The removal callbacks only log.
                            switch (name) {
                                case "deleteFriend"://删除好友，删除会话
                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, data, new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            Logger.e("删除好友会话成功>" + data);
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            Logger.e("删除好友会话失败>" + data);
                                        }
                                    });
                                    break;
                                case "quitGroup"://退出群聊，删除会话
                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, data, new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            Logger.e("删除群会话成功>" + data);
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            Logger.e("删除群会话失败>" + data);
                                        }
                                    });
                                    break;
                                case "deleteGroupUser"://被踢出群，删除会话
                                    RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, data, new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            Logger.e("被踢出群删除会话成功>" + data);
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            Logger.e("被踢出群删除会话失败>" + data);
                                        }
                                    });
                                    break;
                            }
                        }
                        // Returned even when the name matched no case, so unknown commands are
                        // consumed in the same way as known ones.
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            /**
             * 注册会话页面监听器
             */
            RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
                @Override
                public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                    // The profile page receives the clicked user's id under the "UserId" extra;
                    // returning true stops the SDK's own portrait handling.
                    Intent userIntent = new Intent(context, UserPageActivity.class);
                    userIntent.putExtra("UserId", userInfo.getUserId());
                    context.startActivity(userIntent);
                    return true;
                }

                @Override
                public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                    // Returning false leaves long-presses on portraits to the SDK.
                    return false;
                }

                @Override
                public boolean onMessageClick(Context context, View view, Message message) {
                    // Only image messages open the preview, with a one-item list and start index
                    // 0; all other message types fall through to the SDK. A picture not uploaded
                    // yet has no remote URI and is shown from its local file.
                    if (message.getContent() instanceof ImageMessage) {
                        Intent imageIntent = new Intent(context, PhotoPreviewActivity.class);
                        ArrayList<String> uris = new ArrayList<>();
                        ImageMessage image = (ImageMessage) message.getContent();
                        uris.add((image.getRemoteUri() != null ? image.getRemoteUri() : image.getLocalUri()).toString());
                        // The preview activity reads the list from "select_result" and the start
                        // position from "ImageIndex", so a single image is always opened at
                        // position 0.
                        imageIntent.putStringArrayListExtra("select_result", uris);
                        imageIntent.putExtra("ImageIndex", 0);
                        context.startActivity(imageIntent);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onMessageLinkClick(Context context, String s) {
                    // Link clicks, like message long-presses below, return false and are left to
                    // the SDK.
                    return false;
                }

                @Override
                public boolean onMessageLongClick(Context context, View view, Message message) {
                    return false;
                }
            });
        }

        /**
         * 初始化
         */
        initAuth(this, "YOUR_QUPAI_APP_KEY", "YOUR_QUPAI_APP_SECRET", "weizhifu");

        //临时目录
        File dir = new File(Constants.Url.TempDirPath);
        // Creates the whole temporary path, including any missing parent folders, only if it does
        // not exist yet.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by the time the SDKs are initialized.
        MultiDex.install(base);
    }

    /**
     * Finds the name of the current process by matching its pid in ActivityManager's
     * running-process list.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        // Returned when no entry has this pid; onCreate then treats the process as neither the
        // main one nor the push one.
        return null;
    }

    private void initAuth(Context context, String key, String secret, String spaceName) {
        AuthService mAuthService = AuthService.getInstance();
        // The listener is set before startAuth so that the completion or error callback has a
        // receiver.
        mAuthService.setQupaiAuthListener(new QupaiAuthListener() {
            @Override
            public void onAuthError(int code, String message) {
                Logger.e(code + ">>" + message);
            }

            @Override
            public void onAuthComplte(int code, String message) {
                // The message from a completed authorization is kept as the access token.
                accessToken = message;
            }
        });
        // Authorization is started once per process, because onCreate runs once in each process
        // that starts.
        mAuthService.startAuth(context, key, secret, spaceName);
    }
}
