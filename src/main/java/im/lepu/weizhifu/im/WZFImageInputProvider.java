/*
 * Sends a picture from the chat in three steps. onPluginClick opens a single-choice picker with
 * the camera hidden. onActivityResult takes the picked path and uploads the file to the picture
 * bucket under a random UUID name, on the threads set by ThreadCompose. When the upload emits its
 * object key, it builds an ImageMessage from the local file, points its remote URI at the uploaded
 * object, and sends it to the conversation saved before the upload.
 */
package im.lepu.weizhifu.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.orhanobut.logger.Logger;

import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.network.OssOnSubscribe;
import im.lepu.weizhifu.network.ThreadCompose;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import rx.Observable;
import rx.functions.Action1;

/**
 * Adds the picture entry to the chat's extension panel. One picked picture is uploaded to the
 * picture bucket and sent as an ImageMessage whose remote URI is the uploaded object's URL.
 */
public class WZFImageInputProvider extends InputProvider.ExtendProvider {
    /**
     * Matches the picker's result to this provider in onActivityResult.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 24;

    public WZFImageInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_gallery);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "图片";
    }

    @Override
    public void onPluginClick(View view) {
        // The picker is started through the chat, so its result comes back to this provider.
        Intent intent = new Intent(RongContext.getInstance(), MultiImageSelectorActivity.class);
        // Single mode means at most one path comes back.
        intent.putExtra(MultiImageSelector.EXTRA_SELECT_MODE, MultiImageSelector.MODE_SINGLE);
        intent.putExtra(MultiImageSelector.EXTRA_SHOW_CAMERA, false);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another provider's request is ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CODE_PICK_IMAGE) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
        // Returns without uploading when the picker gives no path.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Kept now: the chat may have changed by the time the upload ends.
        final Conversation conversation = getCurrentConversation();
        // Only the first path is used, which in single mode is the only one.
        final String path = paths.get(0);
        // A fresh UUID names each upload, so sending the same file twice makes two separate
        // objects.
        Observable.create(new OssOnSubscribe(getContext(), OssManager.pictureBucket, UUID.randomUUID().toString(), path))
                .compose(new ThreadCompose<String>())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String objectKey) {
                        // The local file gives the chat a picture to show while the remote copy is
                        // fetched.
                        Uri local = Uri.fromFile(new File(path));
                        // The same file URI is used for both the thumbnail and the local picture.
                        ImageMessage content = ImageMessage.obtain(local, local);
                        // Remote URI is the object URL prefix followed by the emitted key, for
                        // example imageObjectUrl + "3f2a...".
                        content.setRemoteUri(Uri.parse(OssManager.imageObjectUrl + objectKey));
                        // Uses the conversation saved before the upload, with "图片" as the push
                        // text and no push data.
                        RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(), content, "图片", null, new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Integer integer) {

                            }

                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                // A failed send is only logged; the uploaded object stays in the
                                // bucket.
                                Logger.e(errorCode.getMessage());
                            }
                        }, null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An upload failure is only printed, and no message is sent.
                        throwable.printStackTrace();
                    }
                });
    }
}
