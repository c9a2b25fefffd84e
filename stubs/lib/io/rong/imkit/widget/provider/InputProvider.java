// Stand-in for the RongIM 2.x SDK's io.rong.imkit.widget.provider.InputProvider: the plugins of a
// conversation's input panel. An ExtendProvider is shown under its title behind the "+" button.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

public abstract class InputProvider {
    private final RongContext context;
    private ConversationFragment fragment;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    /** Called by the conversation screen before it hands the provider a click or a result. */
    public void onAttached(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    /** The conversation whose panel the provider was last used from. */
    public Conversation getCurrentConversation() {
        return fragment == null ? null : fragment.getCurrentConversation();
    }

    public abstract static class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract Drawable obtainPluginDrawable(Context context);

        public abstract CharSequence obtainPluginTitle(Context context);

        public abstract void onPluginClick(View view);

        /** The result comes back to onActivityResult; requestCode must be within 0..127. */
        public void startActivityForResult(Intent intent, int requestCode) {
            ((InputProvider) this).fragment.startActivityFromProvider(this, intent, requestCode);
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
