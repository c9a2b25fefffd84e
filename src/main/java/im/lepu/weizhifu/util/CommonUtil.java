package im.lepu.weizhifu.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import im.lepu.weizhifu.App;

/**
 * Static helpers shared by the screens.
 */
public class CommonUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows a short toast from any thread; an empty or null text shows nothing.
     */
    public static void showToast(final String text) {
        if (TextUtils.isEmpty(text)) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.me, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Upper-case hex MD5 of the UTF-8 text; passwords go to the server only in this form.
     */
    public static String md5UpperCase(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Passwords hold only digits and letters, 6 to 20 of them.
     */
    public static boolean isPwdValidate(String pwd) {
        return pwd.matches("[0-9a-zA-Z]{6,20}");
    }

    /**
     * Dims (alpha below 1) or restores (1) the activity's window behind a popup.
     */
    public static void setBackAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Hides the soft keyboard of the given field; a null field (nothing focused) is left alone.
     */
    public static void closeSoftKeyboard(Context context, EditText editText) {
        if (editText == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Where received money goes: pay type 0 (余额) stays balance, the others arrive as 商贝.
     */
    public static String getPayTypeStr(int payType) {
        return payType == 0 ? Constants.PAY_TYPE[0] : Constants.PAY_TYPE[2];
    }

    /**
     * Time since the given epoch millis, e.g. "刚刚", "5分钟前", "3小时前", "2天前".
     */
    public static String getTimeIntervalFromNow(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        if (minutes < 30 * 24 * 60) return minutes / (24 * 60) + "天前";
        return get_YMD_DateTimeString(time);
    }

    /** Month, day and time of the given epoch millis, e.g. "06-01 14:30". */
    public static String get_MD_DateTimeString(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** Year, month, day and time of the given epoch millis, e.g. "2016-06-01 14:30". */
    public static String get_YMD_DateTimeString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
