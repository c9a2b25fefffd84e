// Stand-in for the Qupai SDK's auth listener (com.duanqu.qupai.upload.QupaiAuthListener).
package com.duanqu.qupai.upload;

public interface QupaiAuthListener {
    void onAuthError(int code, String message);

    /** Spelled as the SDK spells it. */
    void onAuthComplte(int code, String message);
}
