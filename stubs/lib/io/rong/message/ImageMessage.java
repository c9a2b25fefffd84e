// Stand-in for the RongIM 2.x SDK's io.rong.message.ImageMessage: a picture, shown from its
// remote URI (the uploaded object) or, before that, from its local file.
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            remoteUri = parse(json.optString("imageUri", null));
            localUri = parse(json.optString("localUri", null));
            thumUri = parse(json.optString("thumUri", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static Uri parse(String s) {
        return s == null ? null : Uri.parse(s);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            if (remoteUri != null) json.put("imageUri", remoteUri.toString());
            if (localUri != null) json.put("localUri", localUri.toString());
            // This stub writes the thumbnail and local file as URI strings, while the library's
            // RC:ImgMsg body carries the thumbnail as Base64 image data under "content", next to
            // "imageUri".
            if (thumUri != null) json.put("thumUri", thumUri.toString());
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
