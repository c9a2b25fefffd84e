package im.lepu.weizhifu.view.world;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;

import java.util.ArrayList;

/**
 * Pages through the pictures in "select_result" (URLs, file:// or res:// URIs), starting at
 * "ImageIndex". With "HasDel" the shown picture can be deleted: the page goes and a
 * DeleteImageEvent with its index goes out on RxBus. A res:// item (the "+" tile) has no delete.
 */
public class PhotoPreviewActivity extends BaseActivity {

    ArrayList<String> images;
    ViewPager pager;
    TextView actionTitle, actionRight;
    boolean hasDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        // A copy: deleting here must not touch the caller's list, which DeleteImageEvent updates.
        images = new ArrayList<>(getIntent().getStringArrayListExtra("select_result"));
        hasDel = getIntent().getBooleanExtra("HasDel", false);
        actionTitle = (TextView) findViewById(R.id.actionTitle);
        actionRight = (TextView) findViewById(R.id.actionRight);
        actionRight.setText("删除");
        actionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read before removal, so the event names the deleted item's old
                // position. Later items then shift down by one: deleting index 1 of [a, b, c]
                // leaves [a, c] and sends 1.
                int index = pager.getCurrentItem();
                images.remove(index);
                pager.getAdapter().notifyDataSetChanged();
                RxBus.get().send(new DeleteImageEvent(index));
                if (images.isEmpty() || images.get(0).startsWith("res://")) {
                    finish();
                } else {
                    showPage();
                }
            }
        });
        pager = (ViewPager) findViewById(R.id.photoPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView view = new SimpleDraweeView(PhotoPreviewActivity.this);
                view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                String image = images.get(position);
                view.setImageURI(Uri.parse(image.startsWith("/") ? "file://" + image : image));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so after
                // a removal no page keeps showing a deleted picture.
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage();
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("ImageIndex", 0));
        // showPage is called directly here, so the title and button are right even at index 0,
        // where no page change fires.
        showPage();
    }

    private void showPage() {
        int index = pager.getCurrentItem();
        actionTitle.setText((index + 1) + "/" + images.size());
        // The current index must be inside the list; the delete handler finishes instead of
        // calling this when the list is empty.
        actionRight.setVisibility(hasDel && !images.get(index).startsWith("res://") ? View.VISIBLE : View.GONE);
    }

    /**
     * Sent on RxBus when the picture at imageIndex (an index into "select_result") is deleted.
     */
    public static class DeleteImageEvent {
        private int imageIndex;

        public DeleteImageEvent(int imageIndex) {
            this.imageIndex = imageIndex;
        }

        public int getImageIndex() {
            return imageIndex;
        }
    }
}
