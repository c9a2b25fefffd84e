/*
 * Declares the Retrofit endpoints under the commodity path: group-buy and luck-buy lists and
 * details, the equivalent business value lookup, the recharge list, and recharge submission. The
 * list calls take countPerPage and pageIndex query parameters. Every call returns an RxJava
 * Observable whose request is issued on subscription.
 */
package im.lepu.weizhifu.network;

import im.lepu.weizhifu.bean.Commodity;
import im.lepu.weizhifu.bean.RechargeBeanResp;
import im.lepu.weizhifu.bean.RechargeReq;
import im.lepu.weizhifu.bean.Result;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Boxed Long query parameters such as money may be null, and Retrofit then leaves that parameter
 * out of the URL.
 */
public interface CommodityService {
    /**
     * Prefix shared by every path in this interface.
     */
    String moduleName = "commodity";

    /**
     * 获取积蛋福利列表
     */
    @GET(moduleName + "/getGroupBuyList")
    Observable<Result<List<Commodity>>> getGroupBuyList(@Query("countPerPage") int countPerPage, @Query("pageIndex") int pageIndex);

    /**
     * 获取福利详情
     */
    @GET(moduleName + "/getGroupBuyInfo")
    Observable<Result<Commodity>> getGroupBuyInfo(@Query("commodityId") long commodityId);

    /**
     * 获取积蛋福利列表
     */
    @GET(moduleName + "/getLuckBuyList")
    Observable<Result<List<Commodity>>> getLuckBuyList(@Query("countPerPage") int countPerPage, @Query("pageIndex") int pageIndex);

    /**
     * 获取福利详情
     */
    @GET(moduleName + "/getLuckBuyInfo")
    Observable<Result<Commodity>> getLuckBuyInfo(@Query("commodityId") long commodityId);

    /**
     * 获取等价生意圈
     */
    @GET(moduleName + "/getEquivalentBusinessCell")
    Observable<Result<Long>> getEquivalentBusinessCell(@Query("type") int type, @Query("money") Long money);

    /**
     * 获取充值列表
     */
    @GET(moduleName + "/getRechargeList")
    Observable<Result<RechargeBeanResp>> getRechargeList(@Query("userId") String userId, @Query("typeId") int typeId);

    /**
     * 充值
     */
    @POST(moduleName + "/recharge")
    Observable<Result<String>> recharge(@Body RechargeReq rechargeBeanReq);
}
