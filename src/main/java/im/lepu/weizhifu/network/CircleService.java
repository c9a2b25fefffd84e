/*
 * Declares the Retrofit endpoints for circle posts (publishing, paged listing, details, comments,
 * likes and deletion) plus a word list. Each method returns an RxJava Observable of Result, and
 * the request is made when that Observable is subscribed. The paths are relative, so they resolve
 * against the base URL of whichever Retrofit instance creates the service.
 */
package im.lepu.weizhifu.network;

import im.lepu.weizhifu.bean.CircleIDReq;
import im.lepu.weizhifu.bean.CircleMessageResp;
import im.lepu.weizhifu.bean.CirclePublishReq;
import im.lepu.weizhifu.bean.Comment;
import im.lepu.weizhifu.bean.CommentReq;
import im.lepu.weizhifu.bean.DeleteCommentReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.WorldBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CircleService {

    /**
     * Interface fields are implicitly static final, so this compile-time constant can be
     * concatenated inside the annotations below.
     */
    String moduleName = "circle";

    @POST(moduleName + "/publishCircle")
    Observable<Result> publishCircle(@Body CirclePublishReq circlePublishReq);

    /**
     * countPerPage and pageIndex choose the page, and the same pair is used for comments.
     */
    @GET(moduleName + "/getCircleList")
    Observable<Result<List<CircleMessageResp>>> getCircleList(@Query("userId") String userId, @Query("countPerPage") int countPerPage, @Query("pageIndex") int pageIndex);

    @GET(moduleName + "/getCircleInfo")
    Observable<Result<CircleMessageResp>> getCircleInfo(@Query("userId") String userId, @Query("circleId") long circleId, @Query("countPerPage") int countPerPage);

    @GET(moduleName + "/getCommentCircleById")
    Observable<Result<List<Comment>>> getCommentCircleById(@Query("circleId") long circleId, @Query("countPerPage") int countPerPage, @Query("pageIndex") int pageIndex);

    @POST(moduleName + "/addComment")
    Observable<Result<Long>> addComment(@Body CommentReq addCommentReq);

    @POST(moduleName + "/deleteCircle")
    Observable<Result> deleteCircle(@Body CircleIDReq circleIDReq);

    @POST(moduleName + "/deleteComment")
    Observable<Result> deleteComment(@Body DeleteCommentReq deleteCommentReq);

    /**
     * doLike and doNotLike take the same CircleIDReq body and differ only in path.
     */
    @POST(moduleName + "/doLike")
    Observable<Result> doLike(@Body CircleIDReq circleIDReq);

    @POST(moduleName + "/doNotLike")
    Observable<Result> doNotLike(@Body CircleIDReq circleIDReq);

    /**
     * Uses its own word path instead of moduleName, so it does not sit under the circle prefix.
     */
    @GET("word/getWordList")
    Observable<Result<WorldBean>> getWordList();
}
