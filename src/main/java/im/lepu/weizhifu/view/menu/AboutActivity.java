/*
 * Shows a text page whose title is fixed and whose body is the app's label, a newline and its
 * version name, read from the package manager for this app's own package.
 */
package im.lepu.weizhifu.view.menu;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.view.BaseActivity;

/**
 * About: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        ((TextView) findViewById(R.id.actionTitle)).setText("关于我们");
        // Starts empty so the body still shows the label and a bare version prefix if the package
        // lookup throws.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.pageText)).setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n版本 " + versionName);
    }
}
