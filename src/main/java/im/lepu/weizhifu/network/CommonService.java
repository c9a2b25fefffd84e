/*
 * Declares Retrofit endpoints spread over several server paths: banners, system info, provinces
 * and cities, bills, withdrawal account and cash, gold egg gifts and their rate, and transfers.
 * Unlike the other services it has no shared path prefix, so each annotation carries its full
 * relative path. Calls that send data post a request object as the body, while lookups use query
 * parameters.
 */
package im.lepu.weizhifu.network;

import im.lepu.weizhifu.bean.Area;
import im.lepu.weizhifu.bean.Banner;
import im.lepu.weizhifu.bean.Bill;
import im.lepu.weizhifu.bean.EquivalentRMB;
import im.lepu.weizhifu.bean.GoldEggReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.SystemInfo;
import im.lepu.weizhifu.bean.TransferReq;
import im.lepu.weizhifu.bean.WithDrawReq;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Methods typed as a raw Result, such as giveGoldEgg and withdraw, declare no payload type, while
 * transfer declares a Long payload. Each Observable sends a fresh request for every subscription.
 */
public interface CommonService {

    /**
     * 获取轮播条列表
     */
    @GET("banner/getBannerList")
    Observable<Result<List<Banner>>> getBannerList();

    /**
     * 获取系统信息
     */
    @GET("system/getSystemInfo")
    Observable<Result<SystemInfo>> getSystemInfo();

    /**
     * 获取省份列表
     */
    @GET("city/getProvinceList")
    Observable<Result<List<Area>>> getProvinceList();

    /**
     * 根据省份获取城市列表
     */
    @GET("city/getCityListByProvince")
    Observable<Result<List<Area>>> getCityListByProvince(@Query("provinceId") long provinceId);

    /**
     * 获取账单列表
     */
    @GET("bill/getBillList")
    Observable<Result<List<Bill>>> getBillList(@Query("userId") String userId, @Query("type") int type, @Query("countPerPage") int countPerPage, @Query("pageIndex") int pageIndex);

    /**
     * 获取提现支付宝账号
     */
    @GET("cash/isAlipayAccount")
    Observable<Result<String>> isAlipayAccount(@Query("userId") String userId);

    /**
     * 赠送积蛋
     */
    @POST("egg/giveGoldEgg")
    Observable<Result> giveGoldEgg(@Body GoldEggReq goldEggReq);

    /**
     * 根据积蛋数获取等价人民币
     */
    @GET("egg/getEquivalentRMBByEggCount")
    Observable<Result<EquivalentRMB>> getEquivalentRMBByEggCount(@Query("userId") String userId, @Query("count") Long count);

    /**
     * 提现
     */
    @POST("cash/cash")
    Observable<Result> withdraw(@Body WithDrawReq withDrawReq);

    /**
     * 转账
     */
    @POST("transfer/transferAccount")
    Observable<Result<Long>> transfer(@Body TransferReq transferReq);
}
