/*
 * Sets the bar title from the "title" query parameter when the intent carries a URI, and places a
 * conversation fragment in its container.
 */
package im.lepu.weizhifu.view.weizhi;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.view.BaseActivity;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * Hosts the IM's conversation fragment for the intent rong://{package}/conversation/{type}
 * ?targetId=&title=; the fragment reads its conversation from this intent's data.
 */
public class ConversationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        Uri data = getIntent().getData();
        if (data != null) {
            ((TextView) findViewById(R.id.actionTitle)).setText(data.getQueryParameter("title"));
        }
        // The fragment is added only on a first creation. After a recreate the fragment manager
        // restores the existing one, and adding again would stack a second fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.conversation, new ConversationFragment())
                    .commit();
        }
    }
}
