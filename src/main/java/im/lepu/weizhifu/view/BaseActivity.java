package im.lepu.weizhifu.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import im.lepu.weizhifu.App;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.util.PreferenceUtil;

/**
 * Base of every screen: holds the shared PreferenceUtil, registers the screen with App under its
 * class name (so removeActivity/exitApp reach it) and lets the title bar's actionBack close it.
 */
public class BaseActivity extends FragmentActivity {
    protected PreferenceUtil pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate: fragments restored there read the singleton (BaseFragment).
        pref = PreferenceUtil.getInstance(getApplicationContext());
        super.onCreate(savedInstanceState);
        App.me.addActivity(getClass().getName(), this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.actionBack);
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
