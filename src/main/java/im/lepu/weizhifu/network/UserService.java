/*
 * Declares the Retrofit endpoints for accounts, friends, verification codes, profile, real-name
 * authentication, passwords, balance and payment calls. Most paths sit under the "user" prefix,
 * either through moduleName or spelled out by hand, while getFriendList, addFriend and
 * deleteFriend use a separate "friend" prefix. POST methods send their request object as a
 * Gson-serialized JSON body, and GET methods pass plain query parameters. Each Observable issues
 * its request only when subscribed, and calls that return no data use the raw Result type.
 */
package im.lepu.weizhifu.network;

import im.lepu.weizhifu.bean.AddFriendReq;
import im.lepu.weizhifu.bean.BalanceRechargeReq;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.bean.ChangeMobilePhoneReq;
import im.lepu.weizhifu.bean.ExchangeBean;
import im.lepu.weizhifu.bean.FindPasswordReq;
import im.lepu.weizhifu.bean.IMUserInfo;
import im.lepu.weizhifu.bean.LoginReq;
import im.lepu.weizhifu.bean.ModifyHeadPictureReq;
import im.lepu.weizhifu.bean.ModifyInfoReq;
import im.lepu.weizhifu.bean.ModifyPassReq;
import im.lepu.weizhifu.bean.PocketInfo;
import im.lepu.weizhifu.bean.RealAuthReq;
import im.lepu.weizhifu.bean.RealAuthStatusResp;
import im.lepu.weizhifu.bean.RegisterReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.bean.SetAliPayReq;
import im.lepu.weizhifu.bean.SetPayPwdReq;
import im.lepu.weizhifu.bean.TransferReq;
import im.lepu.weizhifu.bean.UserInfo;
import im.lepu.weizhifu.bean.VerificationCodeReq;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserService {

    /**
     * Only some declarations use this constant; others write the same "user/" prefix out by hand,
     * so changing the constant would not move those.
     */
    String moduleName = "user";

    @POST(moduleName + "/register")
    Observable<Result<UserInfo>> register(@Body RegisterReq req);

    @POST(moduleName + "/sendRegisterVerificationCode")
    Observable<Result> sendRegisterVerificationCode(@Body VerificationCodeReq req);

    @POST(moduleName + "/findPassword")
    Observable<Result> findPassword(@Body FindPasswordReq req);

    @POST(moduleName + "/sendFindPasswordVerificationCode")
    Observable<Result> sendFindPasswordVerificationCode(@Body VerificationCodeReq req);

    /**
     * These two paths bypass moduleName and live under "friend/", while accepting a request stays
     * under the user prefix.
     */
    @POST("friend/addFriend")
    Observable<Result> addFriend(@Body AddFriendReq req);

    @POST("friend/deleteFriend")
    Observable<Result> deleteFriend(@Body AddFriendReq req);

    /**
     * The path begins with an upper-case A and is sent exactly as written.
     */
    @POST(moduleName + "/AcceptAddFriend")
    Observable<Result> acceptAddFriend(@Body AddFriendReq req);

    @GET(moduleName + "/getNewFriendCount")
    Observable<Result<Long>> getNewFriendCount(@Query("userId") String userId);

    /**
     * The Java method name differs from the endpoint, which is getNewFriendList.
     */
    @GET(moduleName + "/getNewFriendList")
    Observable<Result<List<BaseUserInfo>>> getNewFriendData(@Query("userId") String userId);

    @POST(moduleName + "/changeMobilephone")
    Observable<Result> changeMobilephone(@Body ChangeMobilePhoneReq req);

    @POST(moduleName + "/sendChangeMobilephoneVerificationCode")
    Observable<Result> sendChangeMobilephoneVerificationCode(@Body VerificationCodeReq req);

    @GET(moduleName + "/getUserHeadPictureAndNickNameByUserId")
    Observable<Result<IMUserInfo>> getUserHeadPictureAndNickNameByUserId(@Query("userId")String userId);

    @GET(moduleName + "/getOtherUserInfo")
    Observable<Result<UserInfo>> getOtherUserInfo(@Query("userId")String userId, @Query("otherUserId")String otherUserId);

    @GET(moduleName + "/getUserInfo")
    Observable<Result<UserInfo>> getUserInfo(@Query("userId")String userId);

    @GET(moduleName + "/getUserPocketInfo")
    Observable<Result<PocketInfo>> getUserPocketInfo(@Query("userId")String userId);

    @POST(moduleName + "/modifyInfo")
    Observable<Result> modifyInfo(@Body ModifyInfoReq req);

    /**
     * Returns a String inside the Result, while modifyInfo returns no data.
     */
    @POST(moduleName + "/modifyHeadPicture")
    Observable<Result<String>> modifyHeadPicture(@Body ModifyHeadPictureReq req);

    @POST(moduleName + "/realAuth")
    Observable<Result> realAuth(@Body RealAuthReq req);

    @GET(moduleName + "/getRealAuthStatus")
    Observable<Result<RealAuthStatusResp>> getRealAuthStatus(@Query("userId") String userId);

    @POST(moduleName + "/modifyPassword")
    Observable<Result> modifyPassword(@Body ModifyPassReq req);

    /**
     * Both arguments become query parameters, and the int type is sent as its decimal text, for
     * example type=1.
     */
    @GET(moduleName + "/getBalance")
    Observable<Result<Long>> getBalance(@Query("userId")String userId,
                                        @Query("type")int type);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null searchKey sends only
     * userId.
     */
    @GET("friend/getFriendList")
    Observable<Result<List<BaseUserInfo>>> getFriendList(@Query("userId")String userId,
                                                         @Query("searchKey")String searchKey);

    @GET("user/searchMobilephone")
    Observable<Result<UserInfo>> searchMobilephone(@Query("mobilephone")String mobilephone,
                                                   @Query("userId")String userId);

    @POST("user/login")
    Observable<Result<UserInfo>> login(@Body LoginReq req);

    @GET("user/resetToken")
    Observable<Result<String>> resetToken(@Query("userId")String userId);

    @POST("user/shopping")
    Observable<Result<Long>> shopping(@Body TransferReq req);

    /**
     * The method name differs from its path, businessCellConvertMoney, and its body is an
     * ExchangeBean rather than a request type.
     */
    @POST("user/businessCellConvertMoney")
    Observable<Result> exchangeBalance(@Body ExchangeBean bean);

    /**
     * The server path uses a lower-case "setpayPassword" while the method is setPayPassword, and
     * only the path string reaches the server.
     */
    @POST("user/setpayPassword")
    Observable<Result> setPayPassword(@Body SetPayPwdReq req);

    /**
     * Unlike the other verification-code senders, this path carries a WebApi suffix.
     */
    @POST("user/sendSetPayPasswordVerificationCodeWebApi")
    Observable<Result> sendSetPayPasswordVerificationCodeWebApi(@Body VerificationCodeReq req);

    @POST("user/setAlipayAccount")
    Observable<Result> setAlipayAccount(@Body SetAliPayReq req);

    @POST("user/balanceRecharge")
    Observable<Result<String>> balanceRecharge(@Body BalanceRechargeReq req);

    /**
     * Returns a bare Integer inside the Result, whereas getRealAuthStatus returns a
     * RealAuthStatusResp object.
     */
    @GET("user/getPayPasswordStatus")
    Observable<Result<Integer>> getPayPasswordStatus(@Query("userId")String userId);
}
