// Stand-in for the RongIM 2.x SDK's io.rong.imlib.model.MessageContent: the base of every message
// content. A content travels as its encode() bytes and is rebuilt through its class's byte[]
// constructor; the class carries an io.rong.imlib.MessageTag.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }

    /** Built-in contents parcel as their encoded bytes; the app's contents write their fields. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
