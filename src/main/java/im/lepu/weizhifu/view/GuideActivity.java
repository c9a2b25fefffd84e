package im.lepu.weizhifu.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import im.lepu.weizhifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: pages of GuideFragment. Once the running version has been recorded (by the last
 * page's tap), only the last page is shown.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String res = "res://" + getPackageName() + "/";
        final List<String> uris = new ArrayList<>();
        // A failed version lookup leaves versionName null and counts as a new version, so all
        // three pages show; matching names leave guide3 alone, e.g. stored "1.0" with running
        // "1.1" gives three pages.
        if (versionName == null || !versionName.equals(pref.getAppVersion())) {
            uris.add(res + R.drawable.guide1);
            uris.add(res + R.drawable.guide2);
        }
        uris.add(res + R.drawable.guide3);
        ((ViewPager) findViewById(R.id.guidePager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Only the final position gets true; with one page, position 0 is both the first
                // and the last.
                return GuideFragment.getInstance(uris.get(position), position == uris.size() - 1);
            }

            @Override
            public int getCount() {
                return uris.size();
            }
        });
    }
}
