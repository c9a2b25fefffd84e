/*
 * Lets the user write a comment, or a reply, on one circle post and send it. onCreate reads the
 * circle ID and the optional reply target from the intent. The send button builds a CommentReq and
 * sends it through the circle service. When the response is accepted, it builds a local Comment
 * from the server-assigned id and the stored user profile, broadcasts it on RxBus and closes the
 * screen. The single subscribe field is shared by the send path, the duplicate-tap guard and
 * onDestroy.
 */
package im.lepu.weizhifu.view.world;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.CircleCommentEvent;
import im.lepu.weizhifu.bean.Comment;
import im.lepu.weizhifu.bean.CommentReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.BaseActivity;

import rx.Subscriber;
import rx.Subscription;

public class CircleCommentActivity extends BaseActivity{

    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.actionRight)
    TextView actionRight;
    @BindView(R.id.content)
    EmojiconEditText content;

    /**
     * Set to -1 when the intent carries no CircleID extra.
     */
    long circleID;//圈子ID
    String replyUserID;//被回复的用户的空间ID
    String replyUserName;//被回复的用户的空间名

    /**
     * Holds the send in progress; when it is non-null and still subscribed, a request is pending.
     */
    Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_comment);
        ButterKnife.bind(this);
        //获取圈子ID
        circleID = getIntent().getLongExtra("CircleID",-1);
        replyUserID = getIntent().getStringExtra("ReplyUserID");
        replyUserName = getIntent().getStringExtra("ReplyUserName");
        if (circleID == -1)
            return;
    }

    @OnClick({R.id.actionRight})
    public void onClick() {
        // The text is trimmed first, so input of only spaces counts as empty and nothing is sent.
        final String contentStr = content.getText().toString().trim();
        // A tap while the previous comment is still being sent adds nothing.
        if (subscribe != null && !subscribe.isUnsubscribed())
            return;
        if (!TextUtils.isEmpty(contentStr)){
            CommentReq commentReq = new CommentReq();
            // The commenter's id is read from the stored user profile in pref at the moment of
            // sending.
            commentReq.setUserId(pref.getUserInfo().getUserId());
            commentReq.setCircleId(circleID);
            commentReq.setContent(contentStr);
            commentReq.setReplyUserId(replyUserID);
            subscribe = ServiceManager.getCircleService().addComment(commentReq)
                    .compose(new ThreadCompose<Result<Long>>())//线程切换变换
                    .subscribe(new Subscriber<Result<Long>>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            // On failure the screen stays open with the typed text intact, so the
                            // user can tap send again once this subscription has ended.
                            e.printStackTrace();
                            CommonUtil.showToast(e.getMessage());
                        }

                        @Override
                        public void onNext(final Result<Long> result) {
                            // A callback is supplied only for the accepted case; that callback
                            // builds the comment and closes the screen.
                            result.handleResult(new Result.OnCorrectListener() {
                                @Override
                                public void onCorrect() {
                                    Comment comment = new Comment();
                                    // The new comment's id comes from the response data, the Long
                                    // that addComment returns.
                                    comment.setId(result.getData());
                                    comment.setUserId(pref.getUserInfo().getUserId());
                                    comment.setNickName(pref.getUserInfo().getNickName());
                                    comment.setContent(contentStr);
                                    comment.setHeadPicture(pref.getUserInfo().getHeadPicture());
                                    comment.setTime(System.currentTimeMillis());
                                    //回复某人（如果不是回复回复某人，则为null）
                                    comment.setReplyUserId(replyUserID);
                                    comment.setReplyNickName(replyUserName);//被回复人的昵称
                                    // Every current RxBus subscriber receives the event before
                                    // finish runs, so the screen closes only after the broadcast.
                                    RxBus.get().send(new CircleCommentEvent(true,comment));
                                    //返回
                                    finish();
                                }
                            });
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops a response still in flight, so onNext cannot build a Comment or call
        // finish on a destroyed activity.
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
    }
}
