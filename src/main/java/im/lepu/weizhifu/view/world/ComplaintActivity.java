package im.lepu.weizhifu.view.world;

import android.os.Bundle;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.view.BaseActivity;

/**
 * Complaint about the post "CircleID". No server call exists for complaints, so the screen only
 * names the post.
 */
public class ComplaintActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        ((TextView) findViewById(R.id.actionTitle)).setText("投诉");
        long circleID = getIntent().getLongExtra("CircleID", -1);
        ((TextView) findViewById(R.id.pageText)).setText("投诉动态: " + circleID);
    }
}
