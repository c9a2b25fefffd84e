// Stand-in for the Ping++ payment SDK entry (com.pingplusplus.android.Pingpp): opens the stand-in billing screen.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1;

    /** Hands the charge to PaymentActivity; the answer arrives under REQUEST_CODE_PAYMENT. */
    public static void createPayment(Activity activity, String chargeJson) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, chargeJson);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
