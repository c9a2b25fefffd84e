/*
 * Shows one circle post with its media header, like list, comment count and paged comment list,
 * and lets the user like it, comment or reply, delete their own comments or post, add the author
 * as a friend and report it. onCreate reads the circle id and type from the intent, adds the
 * header for that type and calls refreshListData. Each successful load stores resp, fills the
 * headers through initCommonData and resets the comment adapter, while loadMore appends later
 * pages and tracks pageIndex. Like and delete actions change resp and the header text views only
 * after the server accepts them, and they announce the change on RxBus. New comments announced on
 * RxBus are added to the list, and onDestroy cancels the subscriptions kept in fields.
 */
package im.lepu.weizhifu.view.world;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.roundview.RoundTextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.CircleCommentEvent;
import im.lepu.weizhifu.RxBusEvent.CircleLikeEvent;
import im.lepu.weizhifu.RxBusEvent.DeleteCircleEvent;
import im.lepu.weizhifu.adapter.CircleCommentAdapter;
import im.lepu.weizhifu.adapter.CircleRespImageAdapter;
import im.lepu.weizhifu.bean.AddFriendReq;
import im.lepu.weizhifu.bean.CircleIDReq;
import im.lepu.weizhifu.bean.CircleMessageResp;
import im.lepu.weizhifu.bean.Comment;
import im.lepu.weizhifu.bean.DeleteCommentReq;
import im.lepu.weizhifu.bean.LikeUser;
import im.lepu.weizhifu.bean.ResourceImage;
import im.lepu.weizhifu.bean.ResourceVideo;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;
import im.lepu.weizhifu.view.component.LoadMoreListView;
import im.lepu.weizhifu.view.component.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 圈子详情界面
 */
public class CircleDetailActivity extends BaseActivity {
    //评论header
    View commentHeader;
    //包含评论header的那层
    View commentHeaderContainer;
    //点赞header
    View likeHeader;
    //包含点赞header的那层
    View likeHeaderContainer;
    //点赞名字view
    TextView likeNamesTV;
    //评论总数
    TextView commentCountTV;
    //点赞总数
    TextView likeCountTV;
    //具体圈子id
    long circleId;
    //圈子类型（图片还是视频）
    int type;
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.actionRight)
    TextView actionRight;
    @BindView(R.id.listView)
    LoadMoreListView listView;
    //刷新布局
    @BindView(R.id.refreshLayout)
    PullRefreshLayout refreshLayout;
    //返回参数
    CircleMessageResp resp;
    /**
     * Set in onCreate before any header is inflated; initCommonData reuses it for the like and
     * comment headers.
     */
    LayoutInflater inflater;
    //单张图
    View singleImageHeader;
    //多张图
    View multipleImageHeader;
    //视频
    View videoHeader;
    @BindView(R.id.commentIcon)
    ImageView commentIcon;
    @BindView(R.id.commentCount)
    TextView commentCount;
    /**
     * Gets its click handler in initCommonData, so tapping it does nothing until the first load
     * succeeds.
     */
    @BindView(R.id.commentLayout)
    LinearLayout commentLayout;
    /**
     * likeIcon and likeLabel show whether the current user likes the post. They are set from resp
     * in initCommonData and flipped by doLike and doNotLike.
     */
    @BindView(R.id.likeIcon)
    ImageView likeIcon;
    /**
     * Its click handler, set in initCommonData, chooses doLike or doNotLike from resp's isLike at
     * the moment of the click.
     */
    @BindView(R.id.likeLayout)
    LinearLayout likeLayout;
    @BindView(R.id.likeLabel)
    TextView likeLabel;
    //评论适配器
    CircleCommentAdapter adapter;
    //圈子image适配器
    CircleRespImageAdapter gridImageAdapter;
    //RxBus事件订阅
    Subscription subscribe;
    //删除评论的订阅
    Subscription deleteCommentSubscription;
    //加载更多的订阅
    Subscription loadMoreSubscription;
    //被查看朋友圈的人加为好友的订阅
    Subscription addFriendSubscription;
    //删除朋友圈的订阅
    Subscription deleteCircleSubscription;
    //评论页码
    private int pageIndex = 1;

    /**
     * Builds the screen from the "CircleId" and "Type" extras. Only the title and the report
     * button's handler are set up before the check. If either extra is absent, the list gets no
     * header, data or listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        actionTitle.setText("详情");
        // -1 marks an absent extra and is tested together with type below.
        circleId = getIntent().getLongExtra("CircleId", -1);
        actionRight.setVisibility(View.GONE);
        // The report button is hidden at this point, but its handler is already set and sends the
        // circle id to ComplaintActivity.
        actionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //举报
                Intent intent = new Intent(CircleDetailActivity.this, ComplaintActivity.class);
                intent.putExtra("CircleID", circleId);
                startActivity(intent);
            }
        });
        type = getIntent().getIntExtra("Type", -1);
        // Both extras must be present; a missing one leaves an empty screen with only the title.
        if (circleId != -1 && type != -1) {
            //圈子类型
            switch (type) {
                //单张图片
                case 0:
                    // The type's media header goes in before the first load, so it sits above the
                    // like and comment headers that initCommonData adds later. Adding it with
                    // isSelectable false keeps its taps out of the comment click handler below. A
                    // type other than 0, 1 or 2 adds no header, and refreshListData then fills no
                    // header for it.
                    singleImageHeader = inflater.inflate(R.layout.circle_header_view_single_image, null);
                    listView.addHeaderView(singleImageHeader, null, false);
                    break;
                //多张图片
                case 1:
                    multipleImageHeader = inflater.inflate(R.layout.circle_header_view_multiple_image, null);
                    listView.addHeaderView(multipleImageHeader, null, false);
                    break;
                //视频
                case 2:
                    videoHeader = inflater.inflate(R.layout.circle_header_view_video, null);
                    listView.addHeaderView(videoHeader, null, false);
                    break;
            }
            // First load; pull-to-refresh repeats the same request.
            refreshListData(circleId);
            refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshListData(circleId);
                }
            });
            // Called when the list reaches its end, to fetch the next comment page.
            listView.setLoadMoreListener(new LoadMoreListView.LoadDataListener() {
                @Override
                public void loadData() {
                    loadMore(circleId);
                }
            });
            //添加评论之后，将信息即时传回.
            subscribe = RxBus.get().toObservable().subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // Only events with isPlus true are handled: the comment goes to position 0 and
                    // the count rises by one. Events with isPlus false, including the one this
                    // screen sends after a delete, are ignored. This code relies on adapter, resp
                    // and commentCountTV, which are set only by a successful load.
                    if (o instanceof CircleCommentEvent) {
                        if (((CircleCommentEvent) o).isPlus()) {
                            adapter.getData().add(0, ((CircleCommentEvent) o).getComment());
                            adapter.notifyDataSetChanged();
                            resp.setCommentCount(resp.getCommentCount() + 1);
                            commentCountTV.setText(String.format("评论 %d", resp.getCommentCount()));
                        }
                    }
                }
            });
            //评论item点击
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position counts the header views, and getItemAtPosition maps it through the
                    // list's wrapped adapter to the comment.
                    final Comment comment = (Comment) parent.getItemAtPosition(position);
                    // A comment whose userId equals the logged-in user's id offers deletion. Any
                    // other comment, including one with a null userId, opens a reply.
                    if (comment.getUserId() != null && comment.getUserId().equals(pref.getUserInfo().getUserId())) {
                        //自己发的评论
                        new AlertDialog.Builder(CircleDetailActivity.this)
                                .setMessage("要删除自己的这条评论吗?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //删除评论
                                        deleteCommentSubscription = ServiceManager.getCircleService()
                                                .deleteComment(new DeleteCommentReq(pref.getUserInfo().getUserId(), comment.getId()))
                                                .compose(new ThreadCompose<Result>())
                                                .subscribe(new Action1<Result>() {
                                                    @Override
                                                    public void call(Result result) {
                                                        // The comment is removed from the list and the count
                                                        // lowered only after the server accepts the delete. A
                                                        // request that fails or is refused only shows its
                                                        // message as a toast.
                                                        result.handleResult(new Result.OnCorrectListener() {
                                                            @Override
                                                            public void onCorrect() {
                                                                // remove(Object) finds the comment with equals; the
                                                                // captured comment is the object taken from this
                                                                // list.
                                                                adapter.getData().remove(comment);
                                                                adapter.notifyDataSetChanged();
                                                                resp.setCommentCount(resp.getCommentCount() - 1);
                                                                commentCountTV.setText(String.format("评论 %d", resp.getCommentCount()));
                                                                // Announces the delete with isPlus false and no
                                                                // comment; this screen's own RxBus handler ignores
                                                                // it.
                                                                RxBus.get().send(new CircleCommentEvent(false,null));
                                                            }
                                                        });
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        throwable.printStackTrace();
                                                        // A network failure shows the exception message and
                                                        // leaves the list and count unchanged.
                                                        CommonUtil.showToast(throwable.getMessage());
                                                    }
                                                });
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        //给别人评论
                        Intent intent = new Intent(CircleDetailActivity.this, CircleCommentActivity.class);
                        // A reply passes the circle id plus the replied-to user's id and nickname;
                        // a new top-level comment from commentLayout omits the last two.
                        intent.putExtra("CircleID", circleId);
                        intent.putExtra("ReplyUserID", comment.getUserId());
                        intent.putExtra("ReplyUserName",comment.getNickName());
                        startActivityForResult(intent, Constants.RequestCode.REQUEST_CIRCLE_COMMENT);
                    }
                }
            });
        }
    }

    /**
     * Fills the author, time, text and location parts of the given media header and makes sure the
     * like and comment headers are in the list. It also binds the delete, add-friend, like and
     * comment controls to the given resp. Each successful load calls it again, so the like and
     * comment headers are inflated only once and every listener is replaced with one that holds
     * the new resp.
     */
    private void initCommonData(final CircleMessageResp resp,View view) {
        SimpleDraweeView avatar = ButterKnife.findById(view, R.id.avatar);
        Uri uri = null;
        // Any exception while building the URI is swallowed, and the avatar then gets a null URI.
        try{
            uri = Uri.parse(resp.getUserInfo().getHeadPicture() + OssManager.IMAGE_STYLE_400);
        }catch (Exception e){
        }
        avatar.setImageURI(uri);
        final RoundTextView focusButton = ButterKnife.findById(view, R.id.focusButton);
        TextView userName = ButterKnife.findById(view, R.id.nickName);
        TextView time = ButterKnife.findById(view, R.id.time);
        TextView content = ButterKnife.findById(view, R.id.content);
        //删除按钮，只有自己才可以删除
        View deleteButton = ButterKnife.findById(view, R.id.deleteButton);
        //位置信息
        View positionLayout = ButterKnife.findById(view, R.id.positionLayout);
        TextView position = ButterKnife.findById(view, R.id.position);
        // A null position hides the whole location row; otherwise the row shows the address.
        if (resp.getPosition() == null){
            positionLayout.setVisibility(View.GONE);
        }else{
            positionLayout.setVisibility(View.VISIBLE);
            position.setText(resp.getPosition().getAddress());
        }
        // Inflated against listView with attachToRoot false, so it gets list layout params without
        // being attached. It is created on the first load and reused afterwards.
        if (likeHeader == null) {
            likeHeader = inflater.inflate(R.layout.circle_header_view_like_layout, listView, false);
            likeHeaderContainer = ButterKnife.findById(likeHeader, R.id.container);
            likeCountTV = ButterKnife.findById(likeHeader, R.id.likeCount);
            likeNamesTV = ButterKnife.findById(likeHeader, R.id.likeNames);
        }
        // The header is added only while it has no parent view, so a refresh while it is attached
        // does not add it a second time.
        if (likeHeader.getParent() == null) {
            listView.addHeaderView(likeHeader, null, false);
        }
        List<LikeUser> likeUsers = resp.getLikeUsers();
        // With no likers the container is hidden, but the header stays in the list for doLike to
        // show again.
        if (likeUsers == null || likeUsers.isEmpty()) {
            likeHeaderContainer.setVisibility(View.GONE);
        } else {
            likeHeaderContainer.setVisibility(View.VISIBLE);
            // The number comes from likeCount, not from the size of likeUsers.
            likeCountTV.setText(String.format("赞 %d", resp.getLikeCount()));
            String likeNames = "";
            for (LikeUser likeUser : likeUsers) {
                likeNames += likeUser.getNickName() + ",";
            }
            // Drops the trailing comma: likers A and B build "A,B," and the result is "A,B". The
            // list is non-empty here, so the string always has at least one comma to drop.
            likeNames = likeNames.substring(0, likeNames.length() - 1);
            likeNamesTV.setText(likeNames);
        }
        if (commentHeader == null) {
            commentHeader = inflater.inflate(R.layout.circle_header_view_comment_layout, listView, false);
            commentHeaderContainer = ButterKnife.findById(commentHeader, R.id.container);
            commentCountTV = ButterKnife.findById(commentHeader, R.id.commentCount);
        }
        if (commentHeader.getParent() == null) {
            listView.addHeaderView(commentHeader, null, false);
        }
        // Shown on every load, even when there are no comments.
        commentCountTV.setText(String.format("评论 %d", resp.getCommentCount()));
        // isOwn equal to 1 marks the viewer as the author and shows the delete button; any other
        // value hides it.
        if (resp.getIsOwn() == 1) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //是自己，可以删除
                    new AlertDialog.Builder(CircleDetailActivity.this)
                            .setMessage("确定要删除这条圈子吗?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //删除
                                    deleteCircleSubscription = ServiceManager.getCircleService().deleteCircle(new CircleIDReq(pref.getUserInfo().getUserId(), resp.getCircleId()))
                                            .compose(new ThreadCompose<Result>())
                                            .subscribe(new Action1<Result>() {
                                                @Override
                                                public void call(Result result) {
                                                    // On success this sends a DeleteCircleEvent carrying
                                                    // the whole resp, then finishes the activity. A
                                                    // network error is only printed.
                                                    result.handleResult(new Result.OnCorrectListener() {
                                                        @Override
                                                        public void onCorrect() {
                                                            //发出删除事件，吧自己这个删除掉
                                                            RxBus.get().send(new DeleteCircleEvent(resp));
                                                            finish();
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
                            })
                            .create()
                            .show();
                }
            });
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        // Shown only to a viewer who is neither a friend nor the author. Otherwise it is
        // INVISIBLE, which keeps its space in the layout.
        if (resp.getIsFriend() != 1 && resp.getIsOwn() != 1) {
            focusButton.setVisibility(View.VISIBLE);
            focusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //加本人为好友
                    addFriendSubscription = ServiceManager.getUserService().addFriend(new AddFriendReq(pref.getUserInfo().getUserId(), resp.getUserInfo().getUserId()))
                            .compose(new ThreadCompose<Result>())
                            .subscribe(new Subscriber<Result>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Result result) {
                                    // Errors are ignored. On success only the button is hidden;
                                    // resp's isFriend is unchanged, so the next load decides the
                                    // button's state again.
                                    result.handleResult(new Result.OnCorrectListener() {
                                        @Override
                                        public void onCorrect() {
                                            focusButton.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                }
                            });
                }
            });
        } else {
            focusButton.setVisibility(View.INVISIBLE);
        }
        // The icon and label reflect the server's isLike. doLike and doNotLike then update them
        // and resp.isLike locally.
        if (resp.getIsLike() == 1) {
            likeIcon.setImageResource(R.drawable.glike_icon);
            likeLabel.setText("取消点赞");
        } else {
            likeIcon.setImageResource(R.drawable.like_icon);
            likeLabel.setText("点赞");
        }
        // resp here is the object passed to this call. doLike and doNotLike change its isLike, so
        // the next tap picks the opposite action.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resp.getIsLike() == 1) {
                    doNotLike(resp);
                } else {
                    doLike(resp);
                }
            }
        });
        // A new top-level comment carries only the circle id, with no reply fields.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircleDetailActivity.this, CircleCommentActivity.class);
                intent.putExtra("CircleID", circleId);
                startActivityForResult(intent, Constants.RequestCode.REQUEST_CIRCLE_COMMENT);
            }
        });
        userName.setText(resp.getUserInfo().getNickName());
        // Shows the post time relative to now, not the raw timestamp.
        time.setText(CommonUtil.getTimeIntervalFromNow(resp.getTime()));
        content.setText(resp.getContent());
    }

    /**
     * Fetches the next comment page. pageIndex is raised before the request and lowered again on a
     * network error, on an error result or on an empty page, so the next call asks for the same
     * page again. For example, after a refresh pageIndex is 1 and the call asks for page 2; if
     * page 2 is empty, pageIndex goes back to 1 and the next call asks for 2 again. Both the
     * completion and the error path call loadComplete on the list.
     */
    private void loadMore(long circleId) {
        loadMoreSubscription = ServiceManager.getCircleService().getCommentCircleById(circleId, Constants.Count.COMMENT_COUNT, ++pageIndex)
                .compose(new ThreadCompose<Result<List<Comment>>>())
                .subscribe(new Subscriber<Result<List<Comment>>>() {
                    @Override
                    public void onCompleted() {
                        listView.loadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        pageIndex--;
                        listView.loadComplete();
                    }

                    @Override
                    public void onNext(final Result<List<Comment>> listResult) {
                        listResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                if (listResult.getData().isEmpty()) {
                                    pageIndex--;
                                } else {
                                    // If no load has created the adapter yet, the first non-empty
                                    // page creates it; later pages are appended below the comments
                                    // already shown.
                                    if (adapter == null) {
                                        adapter = new CircleCommentAdapter(CircleDetailActivity.this, listResult.getData());
                                        listView.setAdapter(adapter);
                                    } else {
                                        adapter.getData().addAll(listResult.getData());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }, new Result.OnErrorListener() {
                            @Override
                            public void onError() {
                                pageIndex--;
                                // An error result shows the server's message along with the
                                // rollback.
                                CommonUtil.showToast(listResult.getErrMsg());
                            }
                        });

                    }
                });
    }

    /**
     * Loads the circle with its first COMMENT_COUNT comments, then fills the media header that
     * matches type and replaces the comment data. Both completion and error stop the refresh
     * indicator and set pageIndex to 1, so the next loadMore asks for page 2.
     */
    private void refreshListData(long circleId) {
        ServiceManager.getCircleService().getCircleInfo( pref.getUserInfo().getUserId(),circleId, Constants.Count.COMMENT_COUNT)
                .compose(new ThreadCompose<Result<CircleMessageResp>>())
                .subscribe(new Subscriber<Result<CircleMessageResp>>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                        pageIndex = 1;
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        pageIndex = 1;
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Result<CircleMessageResp> circleMessageRespResult) {
                        // An error result, such as for a circle deleted meanwhile, shows its
                        // message and leaves the screen as it is.
                        if (circleMessageRespResult.getReturnValue() != Constants.ReturnValue.SUCCESS) {
                            CommonUtil.showToast(circleMessageRespResult.getErrMsg());
                            return;
                        }
                        // The field is replaced here; the RxBus handler and the comment-delete
                        // handler read this field, while the like and post-delete handlers keep
                        // the resp passed to initCommonData.
                        resp = circleMessageRespResult.getData();
                        final List<ResourceImage> images = resp.getImages();
                        switch (type) {
                            case 0:
                                //单张
                                initCommonData(resp,singleImageHeader);
                                // type has not changed since onCreate, so singleImageHeader is the
                                // header inflated there for case 0.
                                SimpleDraweeView draweeView = ButterKnife.findById(singleImageHeader, R.id.image);
                                if (images != null && !images.isEmpty()) {
                                    String url = images.get(0).getUrl();
                                    Uri uri = null;
                                    try{
                                        uri = Uri.parse(url + OssManager.IMAGE_STYLE_400);
                                    }catch (Exception e){}
                                    draweeView.setImageURI(uri);
                                    // Only the first image is displayed, but the preview gets
                                    // every URL and opens at index 0.
                                    final ArrayList<String> imagesStringArrayList = new ArrayList<>();
                                    for (ResourceImage image : images) {
                                        imagesStringArrayList.add(image.getUrl());
                                    }
                                    draweeView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(CircleDetailActivity.this, PhotoPreviewActivity.class);
                                            intent.putStringArrayListExtra("select_result", imagesStringArrayList);
                                            intent.putExtra("ImageIndex", 0);
                                            startActivity(intent);
                                        }
                                    });
                                }
                                break;
                            case 1:
                                //多张
                                initCommonData(resp,multipleImageHeader);
                                NoScrollGridView gridView = ButterKnife.findById(multipleImageHeader, R.id.gridView);
                                if (images != null && !images.isEmpty()) {
                                    // The grid adapter is created on the first load and afterwards
                                    // receives the new list.
                                    if (gridImageAdapter == null) {
                                        gridImageAdapter = new CircleRespImageAdapter(CircleDetailActivity.this, images);
                                        gridView.setAdapter(gridImageAdapter);
                                    } else {
                                        gridImageAdapter.setData(images);
                                        gridImageAdapter.notifyDataSetChanged();
                                    }
                                    final ArrayList<String> imagesStringArrayList = new ArrayList<>();
                                    for (ResourceImage image : images) {
                                        imagesStringArrayList.add(image.getUrl());
                                    }
                                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(CircleDetailActivity.this, PhotoPreviewActivity.class);
                                            intent.putStringArrayListExtra("select_result", imagesStringArrayList);
                                            // The grid has no header views, so position is the
                                            // image's index in the URL list.
                                            intent.putExtra("ImageIndex", position);
                                            startActivity(intent);
                                        }
                                    });
                                }
                                break;
                            case 2:
                                //视频
                                initCommonData(resp,videoHeader);
                                SimpleDraweeView cover = ButterKnife.findById(videoHeader, R.id.cover);
                                ImageView playButton = ButterKnife.findById(videoHeader, R.id.playButton);
                                final ResourceVideo video = resp.getVideo();
                                // Without a video, the cover and play button keep whatever they
                                // showed before this load.
                                if (video != null) {
                                    Uri uri = null;
                                    try{
                                        uri = Uri.parse(video.getCover() + OssManager.IMAGE_STYLE_400);
                                    }catch (Exception e){}
                                    cover.setImageURI(uri);
                                    playButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(CircleDetailActivity.this, VideoActivity.class);
                                            intent.putExtra("VideoUrl", video.getUrl());
                                            startActivity(intent);
                                        }
                                    });
                                }
                                break;
                        }
                        // The adapter is created on the first success. Later refreshes replace its
                        // data with the first page, which drops any pages loadMore appended.
                        if (adapter == null) {
                            adapter = new CircleCommentAdapter(CircleDetailActivity.this, resp.getComments());
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setData(resp.getComments());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Sends the like request. Only after the server accepts it does this announce a
     * CircleLikeEvent, set isLike to 1 and raise the count, for example from 2 to 3. It then
     * updates the icon, label and names and shows the container that initCommonData hides when
     * there are no likers. A network error is only printed, and nothing changes locally.
     */
    private void doLike(final CircleMessageResp resp) {
        ServiceManager.getCircleService().doLike(new CircleIDReq(pref.getUserInfo().getUserId(), resp.getCircleId()))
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
                                //发出点赞事件
                                RxBus.get().send(new CircleLikeEvent(true));
                                resp.setIsLike(1);
                                resp.setLikeCount(resp.getLikeCount() + 1);
                                likeIcon.setImageResource(R.drawable.glike_icon);
                                likeCountTV.setText(String.format("赞 %d", resp.getLikeCount()));
                                likeLabel.setText("取消点赞");
                                String likeNames = likeNamesTV.getText()
                                        .toString()
                                        .trim();
                                // The text is trimmed only for this emptiness test. The nickname
                                // is appended at the end: an empty text becomes "Me" and "A"
                                // becomes "A,Me", which is the order doNotLike's removal handles.
                                if (likeNames.isEmpty()) {
                                    likeNamesTV.append(pref.getUserInfo().getNickName());
                                } else {
                                    likeNamesTV.append("," + pref.getUserInfo().getNickName());
                                }
                                likeHeaderContainer.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
    }

    /**
     * Mirrors doLike after the server accepts the unlike: it announces a CircleLikeEvent with
     * false, sets isLike to 0 and lowers the count, for example from 3 to 2. It then removes the
     * user's nickname from the names text and restores the icon and label. A network error is only
     * printed.
     */
    private void doNotLike(final CircleMessageResp resp) {
        ServiceManager.getCircleService().doNotLike(new CircleIDReq(pref.getUserInfo().getUserId(), resp.getCircleId()))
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
                                RxBus.get().send(new CircleLikeEvent(false));
                                resp.setIsLike(0);
                                resp.setLikeCount(resp.getLikeCount() - 1);
                                likeIcon.setImageResource(R.drawable.like_icon);
                                String userName = pref.getUserInfo().getNickName();
                                String likeNames = likeNamesTV.getText().toString();
                                // When other names are present the entry is removed along with its
                                // leading comma: "A,Me" with user "Me" becomes "A", or with its
                                // trailing comma when it comes first: "Me,A" becomes "A". When the
                                // text is no longer than the nickname, the bare nickname is removed.
                                if (likeNames.startsWith(userName + ",")) {
                                    likeNames = likeNames.substring(userName.length() + 1);
                                } else if (likeNames.length() > userName.length()) {
                                    likeNames = likeNames.replace("," + userName, "");
                                } else {
                                    likeNames = likeNames.replace(userName, "");
                                }
                                likeNamesTV.setText(likeNames);
                                likeCountTV.setText(String.format("赞 %d", resp.getLikeCount()));
                                likeLabel.setText("点赞");
                                // The container hides only when no names remain; the count text is
                                // already updated, for example to "赞 0".
                                if (likeNames.isEmpty()) {
                                    likeHeaderContainer.setVisibility(View.GONE);
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Cancels each subscription stored in a field that is still active, including the RxBus one,
     * so their callbacks stop running for this screen after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        if (deleteCommentSubscription != null && !deleteCommentSubscription.isUnsubscribed()) {
            deleteCommentSubscription.unsubscribe();
        }
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()) {
            loadMoreSubscription.unsubscribe();
        }
        if (addFriendSubscription != null && !addFriendSubscription.isUnsubscribed()) {
            addFriendSubscription.unsubscribe();
        }
        if (deleteCircleSubscription != null && !deleteCircleSubscription.isUnsubscribed()) {
            deleteCircleSubscription.unsubscribe();
        }
    }
}
