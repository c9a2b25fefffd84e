/*
 * Carries a chat video as two strings, encoded as UTF-8 JSON for Rong IM and as a Parcel between
 * Android components. The byte[] constructor reads by key what encode writes. The Parcel
 * constructor reads by position what writeToParcel writes, so the two must keep the same order.
 */
package im.lepu.weizhifu.im;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A short video in a chat: tUrl is the cover picture's full URL (VideoMessageProvider appends only
 * the image style), vUrl the video's object key in OssManager.videoBucket. Sent as JSON.
 */
@MessageTag(value = "WZF:Video", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VideoMessageContent extends MessageContent {
    /**
     * Full cover URL; a style suffix is appended before display.
     */
    private String tUrl;
    /**
     * Object key in the video bucket, not a URL.
     */
    private String vUrl;

    public VideoMessageContent() {
    }

    /**
     * Decodes encode's output; an absent key gives null rather than an empty string.
     */
    public VideoMessageContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            tUrl = json.optString("tUrl", null);
            vUrl = json.optString("vUrl", null);
        } catch (JSONException e) {
            // On malformed JSON both strings stay null.
            e.printStackTrace();
        }
    }

    /**
     * Reads tUrl then vUrl, the order writeToParcel writes.
     */
    public VideoMessageContent(Parcel in) {
        tUrl = ParcelUtils.readFromParcel(in, String.class);
        vUrl = ParcelUtils.readFromParcel(in, String.class);
    }

    /**
     * Lets Android rebuild the content from a Parcel.
     */
    public static final Creator<VideoMessageContent> CREATOR = new Creator<VideoMessageContent>() {
        @Override
        public VideoMessageContent createFromParcel(Parcel source) {
            return new VideoMessageContent(source);
        }

        @Override
        public VideoMessageContent[] newArray(int size) {
            return new VideoMessageContent[size];
        }
    };

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            // org.json drops keys put with null, so an unset URL is left out and decodes back to
            // null.
            json.put("tUrl", tUrl);
            json.put("vUrl", vUrl);
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error is printed, and null is returned in place of bytes.
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, tUrl);
        ParcelUtils.writeToParcel(dest, vUrl);
    }

    public String gettUrl() {
        return tUrl;
    }

    public void settUrl(String tUrl) {
        this.tUrl = tUrl;
    }

    public String getvUrl() {
        return vUrl;
    }

    public void setvUrl(String vUrl) {
        this.vUrl = vUrl;
    }
}
