// Stand-in for the Qupai SDK's licence check (com.duanqu.qupai.upload.AuthService): it always refuses.
package com.duanqu.qupai.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AuthService {
    private static final AuthService INSTANCE = new AuthService();
    private QupaiAuthListener listener;

    public static AuthService getInstance() {
        return INSTANCE;
    }

    public void setQupaiAuthListener(QupaiAuthListener listener) {
        this.listener = listener;
    }

    /** No licence can be granted here: the answer, posted to the main thread, is always an error. */
    public void startAuth(Context context, String appKey, String appSecret, final String space) {
        final QupaiAuthListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onAuthError(401, "licence refused for space " + space);
            }
        });
    }
}
