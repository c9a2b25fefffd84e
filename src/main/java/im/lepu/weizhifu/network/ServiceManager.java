/*
 * Builds one shared OkHttp client and one Retrofit instance when the class loads, then hands out
 * service proxies created from them. Each getter creates its proxy on the first call and returns
 * the same one afterwards. All services therefore share the base URL, the Gson conversion, the
 * RxJava adapter and the connection settings set up in the static block.
 */
package im.lepu.weizhifu.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {

    /**
     * The system property weizhifu.rootUrl overrides the default root, and it is read only once,
     * at class load.
     */
    public static String RootURL = System.getProperty("weizhifu.rootUrl", "https://www.service.example");
    /**
     * Derived once from RootURL during class init, so assigning RootURL later changes neither this
     * value nor the Retrofit already built. Because the base ends in a slash and service paths
     * start without one, UserService's "user/login" resolves to the root followed by
     * "/api/user/login".
     */
    protected static String BaseAPIURL = RootURL + "/api/";

    static OkHttpClient okHttpClient;
    static Retrofit retrofit;

    static UserService userService;
    static CommodityService commodityService;
    static CircleService circleService;
    static OrderService orderService;
    static GroupService groupService;
    static RedPackService redPackService;
    static CommonService commonService;

    static {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new LoggingInterceptorLogger());
        // Request bodies carry passwords and payment data, so they are not logged
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true);
        okHttpClient = builder.build();

        // Gson converts request bodies and responses, and the RxJava adapter is what lets service
        // methods return rx Observables.
        retrofit = new Retrofit.Builder()
                .baseUrl(BaseAPIURL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static UserService getUserService() {
        // Null until the first call. Every getter below follows the same check-then-create
        // pattern, so each proxy is created by retrofit.create once and then reused.
        if (userService == null) {
            userService = retrofit.create(UserService.class);
        }

        return userService;
    }

    public static CommodityService getCommodityService() {
        if (commodityService == null) {
            commodityService = retrofit.create(CommodityService.class);
        }

        return commodityService;
    }

    public static CircleService getCircleService() {
        if (circleService == null) {
            circleService = retrofit.create(CircleService.class);
        }

        return circleService;
    }

    public static OrderService getOrderService() {
        if (orderService == null) {
            orderService = retrofit.create(OrderService.class);
        }

        return orderService;
    }

    public static GroupService getGroupService() {
        if (groupService == null) {
            groupService = retrofit.create(GroupService.class);
        }

        return groupService;
    }

    public static RedPackService getRedPackService() {
        if (redPackService == null) {
            redPackService = retrofit.create(RedPackService.class);
        }

        return redPackService;
    }

    public static CommonService getCommonService() {
        if (commonService == null) {
            commonService = retrofit.create(CommonService.class);
        }

        return commonService;
    }
}
