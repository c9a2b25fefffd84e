/*
 * Carries a red pack through the Rong IM message pipeline in two encodings. encode and the byte[]
 * constructor turn the four fields into UTF-8 JSON and back for sending and storing. writeToParcel
 * and the Parcel constructor move the same fields between Android components, and CREATOR lets
 * Android rebuild an instance from a Parcel. The JSON pair matches fields by key, while the Parcel
 * pair depends only on order.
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
 * A red pack in a chat: the server's red pack id, the remark, the kind (1 single / 2 group) and the
 * pay type it was paid with. Sent as JSON.
 */
@MessageTag(value = "WZF:RedPack", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedPackMessageContent extends MessageContent {
    /**
     * Server id of the red pack; 0 when the JSON lacks it or fails to parse.
     */
    private long id;
    private String remark;
    /**
     * Kind of pack, 1 single or 2 group, carried as is and never checked here.
     */
    private int type;
    private int payType;

    public RedPackMessageContent() {
    }

    /**
     * Rebuilds the content from the bytes produced by encode; a missing key leaves its number at
     * 0.
     */
    public RedPackMessageContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            id = json.optLong("id");
            // A null fallback keeps a pack without a remark as null instead of an empty string.
            remark = json.optString("remark", null);
            type = json.optInt("type");
            payType = json.optInt("payType");
        } catch (JSONException e) {
            // On malformed JSON every field keeps its default: 0 for the numbers and null for the
            // remark.
            e.printStackTrace();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes (id, remark, type, payType), so adding a
     * field means changing both methods.
     */
    public RedPackMessageContent(Parcel in) {
        id = ParcelUtils.readFromParcel(in, Long.class);
        remark = ParcelUtils.readFromParcel(in, String.class);
        type = ParcelUtils.readFromParcel(in, Integer.class);
        payType = ParcelUtils.readFromParcel(in, Integer.class);
    }

    /**
     * Android uses this to turn a parcelled red pack back into an object through the Parcel
     * constructor.
     */
    public static final Creator<RedPackMessageContent> CREATOR = new Creator<RedPackMessageContent>() {
        @Override
        public RedPackMessageContent createFromParcel(Parcel source) {
            return new RedPackMessageContent(source);
        }

        @Override
        public RedPackMessageContent[] newArray(int size) {
            return new RedPackMessageContent[size];
        }
    };

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            // org.json drops a key put with a null value, so a null remark is left out and decodes
            // back to null.
            json.put("remark", remark);
            json.put("type", type);
            json.put("payType", payType);
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure is only logged, and the caller gets null in place of bytes.
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, remark);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, payType);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
