/*
 * Wraps a blocking upload of a local file to an OSS bucket as an RxJava source that emits the
 * object key. Each subscription runs call once, uploading path under objectKey through the shared
 * client from OssManager.getOss. It then emits the key and completes.
 */
package im.lepu.weizhifu.network;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import rx.Observable;
import rx.Subscriber;

public class OssOnSubscribe implements Observable.OnSubscribe<String> {
    private Context context;
    private String bucket;
    private String objectKey;
    private String path;

    public OssOnSubscribe(Context context, String bucket, String objectKey, String path) {
        this.context = context;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.path = path;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        try {
            // An already unsubscribed subscriber gets no upload and no signal.
            if (!subscriber.isUnsubscribed()) {
                PutObjectRequest put = new PutObjectRequest(bucket, objectKey, path);
                OssManager.getOss(context).putObject(put);
                subscriber.onNext(objectKey);
                subscriber.onCompleted();
            }
        } catch (ClientException e) {
            e.printStackTrace();
            subscriber.onError(e);
        } catch (ServiceException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }
}
