/*
 * Adds a plugin button with its own icon and a fixed title to the Rong IM chat input area. A click
 * opens RedPackSendActivity for the current conversation and passes the conversation's target id
 * and type value. When that activity returns OK under this provider's request code, its extras are
 * copied into a RedPackMessageContent, which is sent to the same conversation. The extra keys read
 * here must match those the send activity writes.
 */
package im.lepu.weizhifu.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.orhanobut.logger.Logger;

import im.lepu.weizhifu.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RedPackMessageInputProvider extends InputProvider.ExtendProvider {
    /**
     * Passed when the send screen is launched. onActivityResult only acts on results that carry
     * this code.
     */
    public static final int REQUEST_CODE_SEND_RED_PACK = 22;

    public RedPackMessageInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.redpaper_icon);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "红包";
    }

    @Override
    public void onPluginClick(View view) {
        // 启动发红包界面
        Intent intent = new Intent(RongContext.getInstance(), RedPackSendActivity.class);
        // Read from the conversation that is open when the button is pressed. The result handler
        // reads the current conversation again when the result arrives.
        String userId = getCurrentConversation().getTargetId();
        Conversation.ConversationType type = getCurrentConversation().getConversationType();
        intent.putExtra("UserId", userId);
        // Passed as the conversation type's int value, not the enum.
        intent.putExtra("RedPackType", type.getValue());
        startActivityForResult(intent, REQUEST_CODE_SEND_RED_PACK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed, so a cancelled screen or a result for another request sends
        // nothing. data is read with no null check, so an OK result must carry an Intent.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SEND_RED_PACK) {
            String remark = data.getStringExtra("RedPackRemark");
            // A missing id, type or pay type falls back to -1, while a missing remark stays null.
            long id = data.getLongExtra("RedPackID", -1);
            int type = data.getIntExtra("RedPackType", -1);
            int payType = data.getIntExtra("PayType", -1);
            RedPackMessageContent content = new RedPackMessageContent();
            content.setId(id);
            content.setRemark(remark);
            content.setType(type);
            content.setPayType(payType);
            // Sends to the conversation that is current when the result arrives. Both callbacks
            // only log error messages and do nothing on success.
            RongIM.getInstance().sendMessage(getCurrentConversation().getConversationType(), getCurrentConversation().getTargetId(), content, "红包", null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onSuccess(Integer integer) {

                }

                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                    Logger.e(errorCode.getMessage());
                }
            }, new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Logger.e(errorCode.getMessage());
                }
            });
        }
    }
}
