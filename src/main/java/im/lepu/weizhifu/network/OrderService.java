/*
 * Declares Retrofit endpoints under the order path for paying, refunding, listing and reading
 * orders, submitting group-buy and luck-buy orders, and fetching pre-order information for each.
 * Reads pass userId and ids as query parameters, and writes post a request object as the body.
 * Both submit calls share CreateOrderReq and return CreateOrderResp, and each method returns an
 * RxJava Observable whose request runs when subscribed.
 */
package im.lepu.weizhifu.network;

import im.lepu.weizhifu.bean.CreateOrderReq;
import im.lepu.weizhifu.bean.CreateOrderResp;
import im.lepu.weizhifu.bean.OrderBeforeInfo;
import im.lepu.weizhifu.bean.OrderResp;
import im.lepu.weizhifu.bean.PayReq;
import im.lepu.weizhifu.bean.RefundReq;
import im.lepu.weizhifu.bean.Result;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The two pre-order lookups differ only in that the group-buy one also sends a count. Retrofit
 * leaves a null boxed commodityId or count out of the query.
 */
public interface OrderService {

    String moduleName = "order";

    /**
     * 支付订单
     */
    @POST(moduleName + "/payOrder")
    Observable<Result> payOrder(@Body PayReq payReq);

    /**
     * 退款
     */
    @POST(moduleName + "/refund")
    Observable<Result> refund(@Body RefundReq refundReq);

    /**
     * 获取订单列表
     */
    @GET(moduleName + "/getOrderList")
    Observable<Result<List<OrderResp>>> getOrderList(@Query("userId") String userId, @Query("countPerPage") int countPerPage, @Query("pageIndex") int pageIndex);

    /**
     * 获取订单详情
     */
    @GET(moduleName + "/getOrderInfo")
    Observable<Result<OrderResp>> getOrderInfo(@Query("userId") String userId, @Query("orderId") String orderId);

    /**
     * 提交团购订单
     */
    @POST(moduleName + "/submitGroupBuyOrder")
    Observable<Result<CreateOrderResp>> submitGroupBuyOrderByPost(@Body CreateOrderReq createOrderReq);

    /**
     * 提交幸运购订单
     */
    @POST(moduleName + "/submitLuckBuyOrder")
    Observable<Result<CreateOrderResp>> submitLuckBuyOrder(@Body CreateOrderReq createOrderReq);

    /**
     * 获取团购购前订单信息
     */
    @GET(moduleName + "/getGroupBuyOrderBeForInfo")
    Observable<Result<OrderBeforeInfo>> getGroupBuyOrderBeForInfo(@Query("userId") String userId, @Query("type") int type, @Query("commodityId") Long commodityId, @Query("count") Long count);

    /**
     * 获取幸运购购前订单信息
     */
    @GET(moduleName + "/getLuckBuyOrderBeForInfo")
    Observable<Result<OrderBeforeInfo>> getLuckBuyOrderBeForInfo(@Query("userId") String userId, @Query("type") int type, @Query("commodityId") Long commodityId);
}
