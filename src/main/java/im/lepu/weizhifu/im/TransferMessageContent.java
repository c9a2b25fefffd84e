/*
 * Carries a chat transfer as UTF-8 JSON for the Rong IM wire and as a Parcel for passing between
 * Android components. The byte[] constructor reverses encode by key names. The Parcel constructor
 * reverses writeToParcel by position, so the two must list the four fields in the same order.
 * TransferMessageInputProvider fills an instance from the transfer screen's result and sends it.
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
 * A transfer in a private chat: the server's transfer id, the amount in fen, the remark and the pay
 * type. Sent as JSON.
 */
@MessageTag(value = "WZF:Transfer", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TransferMessageContent extends MessageContent {
    /**
     * Server id of the transfer; 0 if the JSON lacks it, and -1 when the transfer screen returned
     * none.
     */
    private long id;
    /**
     * Amount in fen, so 1250 shows as 12.50 of the pay type.
     */
    private long amount;
    private String remark;
    private int payType;

    public TransferMessageContent() {
    }

    /**
     * Decodes the JSON written by encode; an absent number key yields 0.
     */
    public TransferMessageContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            id = json.optLong("id");
            amount = json.optLong("amount");
            // Passing null as the fallback keeps an absent remark as null.
            remark = json.optString("remark", null);
            payType = json.optInt("payType");
        } catch (JSONException e) {
            // If the bytes are not valid JSON, every field stays at its default: 0, or null for
            // the remark.
            e.printStackTrace();
        }
    }

    /**
     * Reads id, amount, remark, payType in the same order writeToParcel writes them; reordering
     * either side breaks parcelling.
     */
    public TransferMessageContent(Parcel in) {
        id = ParcelUtils.readFromParcel(in, Long.class);
        amount = ParcelUtils.readFromParcel(in, Long.class);
        remark = ParcelUtils.readFromParcel(in, String.class);
        payType = ParcelUtils.readFromParcel(in, Integer.class);
    }

    /**
     * Lets Android rebuild a transfer from a Parcel through the Parcel constructor.
     */
    public static final Creator<TransferMessageContent> CREATOR = new Creator<TransferMessageContent>() {
        @Override
        public TransferMessageContent createFromParcel(Parcel source) {
            return new TransferMessageContent(source);
        }

        @Override
        public TransferMessageContent[] newArray(int size) {
            return new TransferMessageContent[size];
        }
    };

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("amount", amount);
            // A null remark removes the key from the JSON, and decoding then gives null again.
            json.put("remark", remark);
            json.put("payType", payType);
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error is printed, and the method returns null.
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is what the Parcel constructor reads back.
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, amount);
        ParcelUtils.writeToParcel(dest, remark);
        ParcelUtils.writeToParcel(dest, payType);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
