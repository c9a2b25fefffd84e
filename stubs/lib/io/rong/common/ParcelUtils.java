// Stand-in for the RongIM 2.x SDK's io.rong.common.ParcelUtils: writes and reads single values
// of message contents to and from a Parcel.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {
    public static void writeToParcel(Parcel out, Object value) {
        out.writeValue(value);
    }

    public static <T> T readFromParcel(Parcel in, Class<T> cls) {
        return cls.cast(in.readValue(cls.getClassLoader()));
    }
}
