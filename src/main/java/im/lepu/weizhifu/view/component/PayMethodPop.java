/*
 * Shows a full-width bottom sheet of payment methods and reports the choice over RxBus. Each
 * button gets an OnItemChoiceListener holding one of the constants. The constructor sizes the
 * window to the screen width, and show dims the activity and anchors the sheet at the bottom.
 * Choosing a method sends a PayMethodTypeEvent with its code, while cancel only dismisses, so
 * subscribers never receive CANCEL.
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
import im.lepu.weizhifu.RxBusEvent.PayMethodTypeEvent;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.RxBus;

public class PayMethodPop extends PopupWindow {

    /**
     * Codes carried in PayMethodTypeEvent; YuE is 0, so a subscriber cannot treat 0 as no choice.
     */
    public static final int BaoBei = 1;
    public static final int ShangBei = 2;
    public static final int YuE = 0;
    public static final int CANCEL = 4;

    public PayMethodPop(final Context context) {
        super(context);

        // 设置PopupWindow的View
        View view = LayoutInflater.from(context).inflate(R.layout.pop_pay_method, null);
        view.findViewById(R.id.BaoBei).setOnClickListener(new OnItemChoiceListener(BaoBei));
        view.findViewById(R.id.ShangBei).setOnClickListener(new OnItemChoiceListener(ShangBei));
        view.findViewById(R.id.YuE).setOnClickListener(new OnItemChoiceListener(YuE));
        view.findViewById(R.id.cancel).setOnClickListener(new OnItemChoiceListener(CANCEL));
        setContentView(view);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point point = new Point();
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

    /**
     * The decor view supplies the window token, so the activity's window must be attached before
     * this is called; Gravity.BOTTOM with zero offsets places the sheet flush with the bottom
     * edge.
     */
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

        @Override
        public void onClick(View v) {
            // Cancel is filtered here, not by subscribers; every branch still dismisses, so the
            // sheet closes on any tap.
            if (item != CANCEL) {
                RxBus.get().send(new PayMethodTypeEvent(item));
            }
            dismiss();
        }
    }
}
