package im.lepu.weizhifu.view.menu;

import android.os.Bundle;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.view.BaseActivity;

/**
 * 砸金蛋. The app has no server call for it, so the screen only shows its title and a note.
 */
public class GoldEggActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        ((TextView) findViewById(R.id.actionTitle)).setText("砸金蛋");
        ((TextView) findViewById(R.id.pageText)).setText("砸金蛋活动暂未开放");
    }
}
