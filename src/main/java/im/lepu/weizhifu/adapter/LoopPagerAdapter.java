/*
 * Supplies one LoopFragment per Banner to a ViewPager, with the count taken from the banner list.
 * The constructor without banners leaves the list unset, and both overrides read it.
 */
package im.lepu.weizhifu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import im.lepu.weizhifu.bean.Banner;
import im.lepu.weizhifu.view.weizhi.LoopFragment;

import java.util.List;

public class LoopPagerAdapter extends FragmentPagerAdapter {

    private List<Banner> banners;

    public LoopPagerAdapter(FragmentManager fm, List<Banner> banners) {
        super(fm);
        this.banners = banners;
    }

    public LoopPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so a
     * changed banner list doesn't rebuild fragments it already made.
     */
    @Override
    public Fragment getItem(int position) {
        return LoopFragment.newInstance(banners.get(position));
    }

    @Override
    public int getCount() {
        return banners.size();
    }
}
