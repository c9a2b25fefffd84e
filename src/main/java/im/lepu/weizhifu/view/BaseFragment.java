/*
 * Gives every fragment subclass the shared preferences helper as pref.
 */
package im.lepu.weizhifu.view;

import android.support.v4.app.Fragment;

import im.lepu.weizhifu.util.PreferenceUtil;

public class BaseFragment extends Fragment {
    protected PreferenceUtil pref = PreferenceUtil.getInstance(getActivity());

}
