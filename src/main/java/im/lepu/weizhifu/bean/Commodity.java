/*
 * Holds a commodity and flattens it into a Parcel so it can travel between screens. writeToParcel
 * writes the twelve fields in one fixed order. The Parcel constructor, reached through CREATOR,
 * reads them back in that same order. The Lombok getters and setters give access to each field
 * elsewhere.
 */
package im.lepu.weizhifu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * A group-buy or lucky-buy good: price in fen per unit, limits and participants, start and end
 * in epoch millis, status 1 when ended. Parcelable, to go to the order screens as an extra.
 */
@Getter
@Setter
public class Commodity implements Parcelable {
    private long commodityId;
    private String name;
    private String image;
    private long price;
    private String unit;
    private int limitNumber;
    private int limitBuyCount;
    private int participateCount;
    private long startTime;
    private long endTime;
    private String content;
    private int status;

    /**
     * An empty commodity, whose fields are then filled through the Lombok setters.
     */
    public Commodity() {
    }

    /**
     * Reads must follow writeToParcel exactly in order and type. Moving or adding a field on one
     * side only shifts every later value, for example name would be read from another field's
     * bytes.
     */
    protected Commodity(Parcel in) {
        commodityId = in.readLong();
        name = in.readString();
        image = in.readString();
        price = in.readLong();
        unit = in.readString();
        limitNumber = in.readInt();
        limitBuyCount = in.readInt();
        participateCount = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        content = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(commodityId);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeLong(price);
        dest.writeString(unit);
        dest.writeInt(limitNumber);
        dest.writeInt(limitBuyCount);
        dest.writeInt(participateCount);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(content);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // 0 marks that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Commodity objects and arrays
     * from a Parcel.
     */
    public static final Creator<Commodity> CREATOR = new Creator<Commodity>() {
        @Override
        public Commodity createFromParcel(Parcel in) {
            return new Commodity(in);
        }

        @Override
        public Commodity[] newArray(int size) {
            return new Commodity[size];
        }
    };
}
