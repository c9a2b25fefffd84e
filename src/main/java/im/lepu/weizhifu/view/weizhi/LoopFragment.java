/*
 * Builds one banner page. The banner travels in the fragment's arguments, and the view is a full
 * picture that opens the banner's link in whichever app handles ACTION_VIEW.
 */
package im.lepu.weizhifu.view.weizhi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.bean.Banner;

/**
 * One page of the banner pager: the banner's picture; a tap opens its link.
 */
public class LoopFragment extends Fragment {

    /**
     * The banner goes into the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment; this requires Banner to be Serializable.
     */
    public static LoopFragment newInstance(Banner banner) {
        LoopFragment fragment = new LoopFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Banner", banner);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Banner banner = (Banner) getArguments().getSerializable("Banner");
        SimpleDraweeView view = new SimpleDraweeView(getActivity());
        // A banner without an image gets a null URI, so the page shows no picture.
        view.setImageURI(banner.getImg() == null ? null : Uri.parse(banner.getImg()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty link makes the tap do nothing.
                if (!TextUtils.isEmpty(banner.getUrl())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getUrl())));
                }
            }
        });
        return view;
    }
}
