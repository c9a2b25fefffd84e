// Stand-in for the RongIM 2.x SDK's io.rong.imkit.RongContext: a ContextWrapper over the context
// given to RongIM.init.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    RongContext(Context base) {
        super(base);
        instance = this;
    }

    public static RongContext getInstance() {
        return instance;
    }
}
