/*
 * Shows a full-width bottom sheet with three choices and reports the tapped one over RxBus. The
 * constructor inflates the layout and binds each button to an OnItemChoiceListener holding one of
 * the constants. It then sizes and styles the window, and show dims the activity and anchors the
 * sheet at the bottom. Each tap, cancel included, sends a CircleTypeEvent with its code and closes
 * the sheet, so subscribers must check for CANCEL themselves.
 */
package im.lepu.weizhifu.view.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.CircleTypeEvent;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.RxBus;

public class CircleTypePop extends PopupWindow {

    /**
     * Codes carried in CircleTypeEvent; subscribers compare against these values, so changing one
     * changes what they receive.
     */
    public static final int VIDEO = 1;
    public static final int ALBUM = 3;
    public static final int CANCEL = 4;

    public CircleTypePop(final Context context) {
        super(context);

        // 设置PopupWindow的View
        View view = LayoutInflater.from(context).inflate(R.layout.pop_circle_type, null);
        view.findViewById(R.id.video).setOnClickListener(new OnItemChoiceListener(VIDEO));
        view.findViewById(R.id.album).setOnClickListener(new OnItemChoiceListener(ALBUM));
        view.findViewById(R.id.cancel).setOnClickListener(new OnItemChoiceListener(CANCEL));
        setContentView(view);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point point = new Point();
        // getSize fills the point with the display size in pixels; only the width is used, so the
        // sheet spans the screen while its height follows the content.
        display.getSize(point);
        int width = point.x;

        // 设置弹出窗体的宽
        this.setWidth(width);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // 设置弹出窗体背景与动画效果
        ColorDrawable dw = new ColorDrawable();
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.PopupWindowAnimation);

    }

    public void show(Activity activity) {
        CommonUtil.setBackAlpha(activity, 0.65f);
        showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    class OnItemChoiceListener implements View.OnClickListener {

        private int item;

        public OnItemChoiceListener(int item) {
            this.item = item;
        }

        /**
         * The event goes out before dismiss, and nothing here decides whether a subscriber exists.
         */
        @Override
        public void onClick(View v) {
            RxBus.get().send(new CircleTypeEvent(item));
            dismiss();
        }
    }
}
