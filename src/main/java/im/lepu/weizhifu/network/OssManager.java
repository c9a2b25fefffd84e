/*
 * Holds the object storage bucket names, URL prefixes and image style suffixes, and builds one
 * shared OSS client on demand. Static fields initialize in textual order, so endPoint must stay
 * above the object URL fields that objectUrl builds from it. getOss creates the client on its
 * first call and returns the same instance after that.
 */
package im.lepu.weizhifu.network;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

public class OssManager {
    /**
     * Null until the first getOss call; later calls reuse it and ignore their context argument.
     */
    private static OSS oss;

    /**
     * Suffixes appended to an image URL, as VideoMessageProvider does with the 200 style for
     * thumbnails.
     */
    public static final String IMAGE_STYLE_400 = "@!image400x400";
    public static final String IMAGE_STYLE_200 = "@!image200x200";

    public static String pictureBucket = "weizhifu-picture";
    public static String videoBucket = "weizhifu-video";
    static String endPoint = "oss-cn-hangzhou.aliyuncs.com/";
    private static String imageUrl = pictureBucket + ".img-cn-hangzhou.aliyuncs.com";

    public static final String imageObjectUrl = objectUrl(pictureBucket);
    public static final String videoObjectUrl = objectUrl(videoBucket);
    public static  String endpointHttp = System.getProperty("weizhifu.ossEndpoint", "http://"+OssManager.endPoint);
    static  String accessKeyId = "YOUR_ACCESS_KEY_ID";
    static  String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

    /** A bucket's object URL prefix; with "weizhifu.ossEndpoint" set, endpoint/bucket/ there. */
    private static String objectUrl(String bucket) {
        String endpoint = System.getProperty("weizhifu.ossEndpoint");
        return endpoint == null ? "http://" + bucket + "." + endPoint : endpoint + "/" + bucket + "/";
    }

    public static OSS getOss(Context context){
        OSSCredentialProvider credentialProvider =
                new OSSPlainTextAKSKCredentialProvider(accessKeyId,accessKeySecret);
        if (null == oss) {
            ClientConfiguration conf = new ClientConfiguration();
            // 20 * 1000 ms gives twenty-second connection and socket timeouts.
            conf.setConnectionTimeout(20 * 1000); // 连接超时
            conf.setSocketTimeout(20 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(5); // 失败后最大重试次数
            OSSLog.enableLog();
            oss = new OSSClient(context, endpointHttp, credentialProvider, conf);
        }
        return oss;
    }
}
