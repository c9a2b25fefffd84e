/*
 * Groups app-wide constants into nested interfaces: request codes for screen results, server
 * return values, a temporary directory path, page sizes for list refreshes, SMS purposes and
 * payment-type labels. Callers read them as static values, and nothing here holds state except the
 * directory path, which is built once.
 */
package im.lepu.weizhifu.util;

import android.os.Environment;

public interface Constants {

    /**
     * The codes run 1001 to 1014 with no repeats, so a result handler can tell every request apart
     * by its code alone.
     */
    interface RequestCode {
        int REQUEST_ALBUM = 1001;
        int REQUEST_CAMERA = 1002;
        int REQUEST_VIDEO = 1003;
        int REQUEST_SCAN = 1004;
        int REQUEST_PREVIEW = 1005;
        int REQUEST_POSITION = 1006;
        int REQUEST_MODIFY_NICKNAME = 1007;
        int REQUEST_MODIFY_SIGNATURE = 1008;
        int REQUEST_MODIFY_ADDRESS = 1009;
        int REQUEST_MODIFY_PHONE_NUMBER = 1010;
        int REQUEST_CIRCLE_COMMENT = 1011;
        int REQUEST_MODIFY_GROUP_NAME = 1012;
        int REQUEST_CROP = 1013;
        int REQUEST_GROUP_INVITE = 1014;

    }

    interface ReturnValue {
        int SUCCESS = 1;
        int NO_CONTENT = 8;
    }

    interface Url {
        /**
         * Built once, when Url is first initialized, by appending the hidden folder name to the
         * external storage root.
         */
        String TempDirPath = Environment.getExternalStorageDirectory().getPath() + "/.WeiZhiFu";
    }

    interface Count {
        int COMMENT_COUNT = 20;
        /**刷新朋友圈条数*/
        int CIRCLE_COUNT = 20;
        /**刷新拼团列表个数*/
        int GROUP_BUY_LIST_COUNT = 20;
        /**刷新订单列表个数*/
        int ORDER_COUNT = 20;
    }

    interface SMSType {
        int USE_REGISTER = 0;
        int USE_MODIFY_PASS = 1;
    }

    /**
     * Labels are looked up by array position.
     */
    String[] PAY_TYPE = new String[]{"余额", "宝贝", "商贝"};
}
