/*
 * Ties the chat's extension panel to the transfer screen and back. onPluginClick opens
 * TransferActivity with the current chat's target as the payee. The chat routes that screen's
 * result to onActivityResult, which copies the returned extras into a TransferMessageContent. It
 * then sends that content to the same conversation.
 */
package im.lepu.weizhifu.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.orhanobut.logger.Logger;

import im.lepu.weizhifu.view.pocket.TransferActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Adds the transfer entry to a private chat's extension panel. Clicking it opens the transfer
 * screen locked to the chat's target, and on success the transfer is posted into the chat.
 */
public class TransferMessageInputProvider extends InputProvider.ExtendProvider {
    /**
     * Links the transfer screen's result back to onActivityResult (within 0..127, as the chat
     * allows).
     */
    public static final int REQUEST_CODE_TRANSFER = 23;

    /**
     * Takes the Rong context that the extension panel is registered with.
     */
    public TransferMessageInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        // Uses the platform's stock send icon as the panel button.
        return context.getResources().getDrawable(android.R.drawable.ic_menu_send);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "转账";
    }

    /**
     * Opens the transfer screen through the chat, so its result comes back with
     * REQUEST_CODE_TRANSFER.
     */
    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent(RongContext.getInstance(), TransferActivity.class);
        // FromIM marks a transfer started from a chat, and UserId fixes the payee to the
        // conversation's target.
        intent.putExtra("FromIM", true);
        intent.putExtra("UserId", getCurrentConversation().getTargetId());
        startActivityForResult(intent, REQUEST_CODE_TRANSFER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed transfer with this provider's request code goes on; a cancel or another
        // request does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TRANSFER) {
            TransferMessageContent content = new TransferMessageContent();
            // Any extra the screen left out becomes -1 (id, amount, pay type), and a missing
            // remark becomes null.
            content.setId(data.getLongExtra("TransferID", -1));
            content.setAmount(data.getLongExtra("Amount", -1));
            content.setRemark(data.getStringExtra("Remark"));
            content.setPayType(data.getIntExtra("PayType", -1));
            // Sends to the current conversation with "转账" as the push text and no push data.
            RongIM.getInstance().sendMessage(getCurrentConversation().getConversationType(), getCurrentConversation().getTargetId(), content, "转账", null, new RongIMClient.SendMessageCallback() {
                // A successful send needs no handling, because the chat shows the message itself.
                @Override
                public void onSuccess(Integer integer) {

                }

                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                    // A failed send is only logged, so the transfer made on the server is not
                    // shown in the chat.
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
