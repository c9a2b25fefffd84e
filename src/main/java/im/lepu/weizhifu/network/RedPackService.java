/*
 * Declares the Retrofit endpoints under the "hb" path prefix. The two POST calls send a
 * RedPackSendReq body and get a Long back in the Result, and the four GET calls look a red pack up
 * by hbId. ServiceManager turns this interface into a proxy, and each returned Observable issues
 * its request only when subscribed.
 */
package im.lepu.weizhifu.network;

import im.lepu.weizhifu.bean.RedPackInfo;
import im.lepu.weizhifu.bean.RedPackReceiverList;
import im.lepu.weizhifu.bean.RedPackSendReq;
import im.lepu.weizhifu.bean.Result;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RedPackService {

    /**
     * Prefixed to every path below, so renaming the server module needs only this constant
     * changed.
     */
    String moduleName = "hb";

    @POST(moduleName + "/sendSingleHb")
    Observable<Result<Long>> sendSingleHb(@Body RedPackSendReq req);

    @POST(moduleName + "/sendGroupHb")
    Observable<Result<Long>> sendGroupHb(@Body RedPackSendReq req);

    @GET(moduleName + "/getHbInfo")
    Observable<Result<RedPackInfo>> getHbInfo(@Query("hbId") Long hbId);

    /**
     * Unlike getHbInfo, the single, group and receiver-list lookups also send the caller's userId
     * next to hbId.
     */
    @GET(moduleName + "/getSingleHb")
    Observable<Result<RedPackInfo>> getSingleHb(@Query("hbId") Long hbId,
                                                @Query("userId") String userId);

    @GET(moduleName + "/getGroupHb")
    Observable<Result<RedPackInfo>> getGroupHb(@Query("hbId") Long hbId,
                                               @Query("userId") String userId);

    @GET(moduleName + "/getHbUsers")
    Observable<Result<RedPackReceiverList>> getHbUsers(@Query("hbId") Long hbId,
                                                       @Query("userId") String userId);
}
