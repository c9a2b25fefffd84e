/*
 * Feeds an AdapterView with circle posts, choosing one of three row layouts per post from its type
 * and image count. getView inflates a layout only when no recycled view is passed, keeps the
 * holder in the view's tag, fills the header and footer shared by every layout through
 * initCommonData, and then fills the media area. Delete, like and unlike each send a request. On a
 * correct result they change the shared list or the post object in place and call
 * notifyDataSetChanged to redraw. Clicks on the avatar, the images, the video and the comment area
 * open other screens; the comment click also sends an RxBus event first.
 */
package im.lepu.weizhifu.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.roundview.RoundTextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.CircleCommentLayoutClickEvent;
import im.lepu.weizhifu.bean.CircleIDReq;
import im.lepu.weizhifu.bean.CircleMessageResp;
import im.lepu.weizhifu.bean.ResourceImage;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.PreferenceUtil;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.component.NoScrollGridView;
import im.lepu.weizhifu.view.menu.UserPageActivity;
import im.lepu.weizhifu.view.world.CircleCommentActivity;
import im.lepu.weizhifu.view.world.PhotoPreviewActivity;
import im.lepu.weizhifu.view.world.VideoActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

public class CircleAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor or setData. Deleting a post removes it from this same
     * list, so the caller's list changes too.
     */
    List<CircleMessageResp> data;
    LayoutInflater inflater;
    /**
     * An Activity rather than a plain Context, because the comment click calls
     * startActivityForResult.
     */
    Activity context;
    /**
     * The user info read from preferences once, in the constructor. Its user id goes into every
     * delete and like request, so a later change in preferences is not seen here.
     */
    UserInfo me;

    /**
     * These are the row view type ids. The framework uses them as indices, so they must stay
     * within 0..getViewTypeCount()-1, which here is 0..2.
     */
    public static final int SINGLE_IMAGE = 0;
    public static final int MULTIPLE_IMAGE = 1;
    public static final int VIDEO = 2;


    public CircleAdapter(Activity context, List<CircleMessageResp> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        me = PreferenceUtil.getInstance(context).getUserInfo();
    }

    public List<CircleMessageResp> getData() {
        return data;
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<CircleMessageResp> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The post's circleId serves as the row id.
        return data.get(position).getCircleId();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is an image post: more than one image gives MULTIPLE_IMAGE, and one, zero or a
        // null list gives SINGLE_IMAGE. Any other type is treated as VIDEO.
        int type = data.get(position).getType();
        if (type == 1) {
            List<ResourceImage> images = data.get(position).getImages();
            // For example, type 1 with 3 images gives 1 (MULTIPLE_IMAGE), and type 1 with 1 image
            // gives 0 (SINGLE_IMAGE).
            return images != null && images.size() > 1 ? MULTIPLE_IMAGE : SINGLE_IMAGE;
        } else {
            return VIDEO;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, which here is
        // three.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CircleMessageResp circleMessageResp = data.get(position);
        final List<ResourceImage> images = circleMessageResp.getImages();
        // A non-null convertView is handed back only for a row of the same view type, so each
        // branch's cast of the tag to its holder class matches.
        switch (getItemViewType(position)) {
            case SINGLE_IMAGE: {
                SingleImageViewHolder singleImageViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.circle_item_single_image, parent, false);
                    singleImageViewHolder = new SingleImageViewHolder(convertView);
                    // The holder rides in the view's tag, so the view lookups happen once per
                    // inflated row, not on every bind.
                    convertView.setTag(singleImageViewHolder);
                } else {
                    singleImageViewHolder = (SingleImageViewHolder) convertView.getTag();
                }
                initCommonData(circleMessageResp, singleImageViewHolder);
                if (images != null && !images.isEmpty()) {
                    // The preview screen gets the plain URLs of all images, while the thumbnail
                    // below adds a size style suffix.
                    final ArrayList<String> imagesStringArrayList = new ArrayList<>();
                    for (ResourceImage image : images) {
                        imagesStringArrayList.add(image.getUrl());
                    }

                    Uri uri = null;
                    // Any exception while building the URI leaves uri null, and null is still
                    // passed to the view, so the row does not fail.
                    try {
                        uri = Uri.parse(images.get(0).getUrl() + OssManager.IMAGE_STYLE_400);
                    } catch (Exception e) {
                    }
                    singleImageViewHolder.image.setImageURI(uri);
                    singleImageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PhotoPreviewActivity.class);
                            intent.putStringArrayListExtra("select_result", imagesStringArrayList);
                            // A single-image row always opens the preview at index 0.
                            intent.putExtra("ImageIndex", 0);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // A recycled row must not keep the previous post's picture or its click.
                    singleImageViewHolder.image.setImageURI((Uri) null);
                    singleImageViewHolder.image.setOnClickListener(null);
                }

                break;
            }
            case MULTIPLE_IMAGE: {

                MultipleImageViewHolder multipleImageViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.circle_item_multiple_image, parent, false);
                    multipleImageViewHolder = new MultipleImageViewHolder(convertView);
                    convertView.setTag(multipleImageViewHolder);
                } else {
                    multipleImageViewHolder = (MultipleImageViewHolder) convertView.getTag();
                }
                initCommonData(circleMessageResp, multipleImageViewHolder);
                if (images != null && !images.isEmpty()) {
                    final ArrayList<String> imagesStringArrayList = new ArrayList<>();
                    for (ResourceImage image : images) {
                        imagesStringArrayList.add(image.getUrl());
                    }
                    // A new grid adapter is set on every bind, so a recycled grid shows the
                    // current post's images rather than the previous one's.
                    CircleRespImageAdapter adapter = new CircleRespImageAdapter(context, images);
                    multipleImageViewHolder.gridView.setAdapter(adapter);
                    multipleImageViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, PhotoPreviewActivity.class);
                            intent.putStringArrayListExtra("select_result", imagesStringArrayList);
                            // Here position is the tapped grid cell, which shadows the row
                            // position. It indexes imagesStringArrayList directly because both
                            // follow the order of images.
                            intent.putExtra("ImageIndex", position);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            }
            case VIDEO: {

                VideoViewHolder videoViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.circle_item_video, parent, false);
                    videoViewHolder = new VideoViewHolder(convertView);
                    convertView.setTag(videoViewHolder);
                } else {
                    videoViewHolder = (VideoViewHolder) convertView.getTag();
                }
                initCommonData(circleMessageResp, videoViewHolder);
                if (circleMessageResp.getVideo() != null) {
                    Uri uriVideoCover = null;
                    try {
                        // The cover URL gets the smaller style suffix. A failed build leaves the
                        // cover URI null instead of throwing.
                        uriVideoCover = Uri.parse(circleMessageResp.getVideo().getCover() + OssManager.IMAGE_STYLE_200);
                    } catch (Exception e) {
                    }
                    videoViewHolder.cover.setImageURI(uriVideoCover);

                    videoViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, VideoActivity.class);
                            // The video URL is read from the post when the button is clicked, not
                            // when the row is bound.
                            intent.putExtra("VideoUrl", circleMessageResp.getVideo().getUrl());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // A recycled row must not keep the previous post's cover or its play click.
                    videoViewHolder.cover.setImageURI((Uri) null);
                    videoViewHolder.playButton.setOnClickListener(null);
                }

                break;
            }

        }
        return convertView;
    }

    /**
     * Fills the part shared by all three layouts: header, text, flags and counters. It also sets
     * fresh listeners on each call, so a recycled row acts on the post it now shows. Each listener
     * captures circleMessageResp and reads it when clicked.
     */
    private void initCommonData(final CircleMessageResp circleMessageResp, final BaseViewHolder viewHolder) {
        Uri uri = null;
        try {
            // Builds the avatar URI with the 200 style suffix. Any exception leaves it null.
            uri = Uri.parse(circleMessageResp.getUserInfo().getHeadPicture() + OssManager.IMAGE_STYLE_200);
        } catch (Exception e) {
        }
        viewHolder.avatar.setImageURI(uri);
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserPageActivity.class);
                intent.putExtra("UserId", circleMessageResp.getUserInfo().getUserId());
                context.startActivity(intent);
            }
        });
        viewHolder.userName.setText(circleMessageResp.getUserInfo().getNickName());
        // The relative time is computed when the row is bound, so it only updates on the next
        // redraw.
        viewHolder.time.setText(CommonUtil.getTimeIntervalFromNow(circleMessageResp.getTime()));
        viewHolder.content.setText(circleMessageResp.getContent());

        // These flags count as true only when equal to 1; any other value is treated as false.
        int isFriend = circleMessageResp.getIsFriend();
        final int isOwn = circleMessageResp.getIsOwn();

        if (isOwn == 1) {
            // The delete button is shown with its listener only on the viewer's own posts.
            // Otherwise it is GONE and takes no space.
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context)
                            .setMessage("确定要删除这条圈子吗?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only after the dialog is confirmed. The request carries
                                    // the stored user's id and this post's id. ThreadCompose
                                    // applies the app's threading to the call, and errors are only
                                    // printed.
                                    ServiceManager.getCircleService().deleteCircle(new CircleIDReq(me.getUserId(), circleMessageResp.getCircleId()))
                                            .compose(new ThreadCompose<Result>())
                                            .subscribe(new Action1<Result>() {
                                                @Override
                                                public void call(Result result) {
                                                    result.handleResult(new Result.OnCorrectListener() {
                                                        @Override
                                                        public void onCorrect() {
                                                            // The post object captured at bind time is removed
                                                            // from the shared list, so the row disappears on the
                                                            // redraw that follows.
                                                            data.remove(circleMessageResp);
                                                            notifyDataSetChanged();
                                                        }
                                                    });
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    throwable.printStackTrace();
                                                }
                                            });
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            });
        } else {
            viewHolder.deleteButton.setVisibility(View.GONE);
        }

        if (isFriend == 1 || isOwn == 1) {
            // INVISIBLE hides the follow button but keeps its space, unlike the GONE used for
            // delete. It is hidden for friends and for the viewer's own posts.
            viewHolder.focusButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.focusButton.setVisibility(View.VISIBLE);
        }

        // A post without a position hides the whole position row, not just its text.
        if (circleMessageResp.getPosition() != null) {
            viewHolder.positionLayout.setVisibility(View.VISIBLE);
            viewHolder.position.setText(circleMessageResp.getPosition().getAddress());
        } else {
            viewHolder.positionLayout.setVisibility(View.GONE);
        }

        int isLike = circleMessageResp.getIsLike();

        if (isLike == 1) {
            // The liked and not-liked icons are chosen from the flag at bind time, so they follow
            // the model after each notifyDataSetChanged.
            viewHolder.likeIcon.setImageResource(R.drawable.glike_icon);
        } else {
            viewHolder.likeIcon.setImageResource(R.drawable.like_icon);
        }

        // Appending "" turns the numeric count into text for setText.
        viewHolder.commentCount.setText(circleMessageResp.getCommentCount() + "");
        viewHolder.likeCount.setText(circleMessageResp.getLikeCount() + "");

        viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is checked when the button is clicked, not when the row was bound, so
                // after a successful toggle the next click sends the opposite request. For
                // example, isLike 0 with likeCount 5 sends doLike. On a correct result the post
                // becomes isLike 1 with likeCount 6, and the redraw shows the liked icon and 6.
                if (circleMessageResp.getIsLike() == 1) {
                    ServiceManager.getCircleService().doNotLike(new CircleIDReq(me.getUserId(), circleMessageResp.getCircleId()))
                            .compose(new ThreadCompose<Result>())
                            .subscribe(new Subscriber<Result>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Result result) {
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            // The model changes only after a correct result, so a
                                            // failed request leaves the flag, the count and the
                                            // icon as they were.
                                            circleMessageResp.setIsLike(0);
                                            circleMessageResp.setLikeCount(circleMessageResp.getLikeCount() - 1L);
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                } else {
                    ServiceManager.getCircleService().doLike(new CircleIDReq(me.getUserId(), circleMessageResp.getCircleId()))
                            .compose(new ThreadCompose<Result>())
                            .subscribe(new Subscriber<Result>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Result result) {
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            circleMessageResp.setIsLike(1);
                                            // The count is a long, hence the 1L step. The post
                                            // object is updated in place, so every list holding it
                                            // sees the new values.
                                            circleMessageResp.setLikeCount(circleMessageResp.getLikeCount() + 1L);
                                            notifyDataSetChanged();
                                        }
                                    });
                                }
                            });

                }

            }
        });

        viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CircleCommentActivity.class);
                intent.putExtra("CircleID", circleMessageResp.getCircleId());
                // The event carries the whole post object and is sent before the comment screen
                // starts.
                RxBus.get().send(new CircleCommentLayoutClickEvent(circleMessageResp));
                // The result returns to the Activity with the REQUEST_CIRCLE_COMMENT request code
                // and is not handled in this adapter.
                context.startActivityForResult(intent, Constants.RequestCode.REQUEST_CIRCLE_COMMENT);
            }
        });
    }

    /**
     * Holds the views common to every row layout. Each field's id must exist in all three layouts,
     * since lookups require every view to be present.
     */
    static class BaseViewHolder {
        @BindView(R.id.avatar)
        SimpleDraweeView avatar;
        @BindView(R.id.focusButton)
        RoundTextView focusButton;
        @BindView(R.id.deleteButton)
        View deleteButton;
        @BindView(R.id.nickName)
        TextView userName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.positionLayout)
        View positionLayout;
        @BindView(R.id.position)
        TextView position;
        @BindView(R.id.commentIcon)
        ImageView commentIcon;
        @BindView(R.id.commentCount)
        TextView commentCount;
        @BindView(R.id.commentLayout)
        LinearLayout commentLayout;
        @BindView(R.id.likeIcon)
        ImageView likeIcon;
        @BindView(R.id.likeCount)
        TextView likeCount;
        @BindView(R.id.likeLayout)
        LinearLayout likeLayout;

        BaseViewHolder(View view) {
            // ButterKnife picks the binder by the runtime class of this, so a subclass instance is
            // bound by its own binder, which also fills these base fields.
            ButterKnife.bind(this, view);
        }
    }

    static class MultipleImageViewHolder extends BaseViewHolder {
        /**
         * Present only in the multiple-image layout.
         */
        @BindView(R.id.gridView)
        NoScrollGridView gridView;

        MultipleImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class SingleImageViewHolder extends BaseViewHolder {
        /**
         * Present only in the single-image layout. It shows the first image.
         */
        @BindView(R.id.image)
        SimpleDraweeView image;

        SingleImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class VideoViewHolder extends BaseViewHolder {
        /**
         * Present only in the video layout, together with playButton.
         */
        @BindView(R.id.cover)
        SimpleDraweeView cover;
        @BindView(R.id.playButton)
        View playButton;

        VideoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
