/*
 * Shows a bottom sheet with the amount passed in, a commit button and a close button. Commit sends
 * a payload-free SetPayPwdEvent over RxBus and dismisses; close only dismisses, so subscribers
 * hear nothing when the user backs out. Sizing, focus, outside-touch dismissal and animation match
 * the other bottom sheets, and show dims the activity before anchoring at the bottom.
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
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.SetPayPwdEvent;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.RxBus;

public class SetPayPwdPop extends PopupWindow {
    public SetPayPwdPop(final Context context, String totalMoney) {
        super(context);

        // 设置PopupWindow的View
        View view = LayoutInflater.from(context).inflate(R.layout.pop_set_pay_pwd, null);
        view.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.get().send(new SetPayPwdEvent());
                dismiss();
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView totalMoneyTV = (TextView) view.findViewById(R.id.total);
        // totalMoney is shown exactly as given, with no formatting here; null leaves the text
        // empty.
        totalMoneyTV.setText(totalMoney);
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
        // A ColorDrawable with no color is transparent; setting a non-null background lets touches
        // outside the sheet dismiss it on older platform versions.
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.PopupWindowAnimation);

    }

    public void show(Activity activity) {
        CommonUtil.setBackAlpha(activity, 0.65f);
        showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }
}
