/*
 * Shows a screen that binds its title view through Butter Knife and sets a fixed title; the rest
 * comes from its layout.
 */
package im.lepu.weizhifu.view.weizhi;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.view.BaseActivity;

public class SubConversationListActivity extends BaseActivity {

    @BindView(R.id.actionTitle)
    TextView actionTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_conversation_list_activtiy);
        // bind has to follow setContentView, because the title view is looked up in the layout
        // just set.
        ButterKnife.bind(this);
        actionTitle.setText("我的群组");
    }
}
