/*
 * Uploads one local image file to a storage bucket on its own thread, using a freshly generated
 * UUID as the object key. The blocking put goes through the client from OssManager.getOss. On
 * success the result and key go to the finish listener, and a client or service failure goes to
 * the fail listener. In every case the shared latch is counted down, so a caller waiting on
 * several uploads can go on.
 */
package im.lepu.weizhifu.network;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class UploadImageThread extends Thread {

    private CountDownLatch latch;

    private Context context;
    private String bucketName;
    private String localImagePath;

    private OnUploadFinishListener onUploadFinishListener;
    private OnUploadFailListener onUploadFailListener;

    public UploadImageThread(Context context,
                             String bucketName,
                             String localImagePath,
                             CountDownLatch latch,
                             OnUploadFinishListener onUploadFinishListener,
                             OnUploadFailListener onUploadFailListener) {
        this.context = context;
        this.bucketName = bucketName;
        this.localImagePath = localImagePath;
        this.latch = latch;
        this.onUploadFinishListener = onUploadFinishListener;
        this.onUploadFailListener = onUploadFailListener;
    }

    @Override
    public void run() {
        // A new random key for each upload keeps concurrent uploads from colliding in the bucket,
        // and the caller learns the key only through onUploadFinish.
        String objectKey = UUID.randomUUID().toString();

        PutObjectRequest putObj = new PutObjectRequest(
                bucketName,
                objectKey,
                localImagePath);
        try {
            PutObjectResult result = OssManager.getOss(context).putObject(putObj);
            // Both listeners are called without a null check, so both must be non-null, and they
            // run on this background thread rather than on the caller's.
            onUploadFinishListener.onUploadFinish(result, objectKey);
        } catch (ClientException | ServiceException e) {
            onUploadFailListener.onUploadFail(e);
            e.printStackTrace();
        } finally {
            // Runs even if a listener throws, so a thread waiting on the latch is released once
            // per upload whether or not the upload succeeded.
            latch.countDown();
        }
    }

    public interface OnUploadFinishListener {
        void onUploadFinish(PutObjectResult result, String objectKey);
    }

    public interface OnUploadFailListener {
        void onUploadFail(Exception e);
    }
}
