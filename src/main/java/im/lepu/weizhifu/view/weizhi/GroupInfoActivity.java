/*
 * Shows the group info layout; this class loads no data and handles no events.
 */
package im.lepu.weizhifu.view.weizhi;

import android.os.Bundle;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.view.BaseActivity;

public class GroupInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
    }
}
