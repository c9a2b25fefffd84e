/*
 * Shows a full-width bottom sheet for picking a gender and reports the pick over RxBus. The
 * constructor binds the three buttons to listeners that each hold a numeric code and a display
 * label, then sizes the window to the screen width. show dims the activity and anchors the sheet
 * at the bottom. Every tap, cancel included, sends an EditGenderEvent and dismisses, so
 * subscribers must treat code 4 as no change.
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
import im.lepu.weizhifu.RxBusEvent.EditGenderEvent;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.RxBus;

public class GenderPop extends PopupWindow {

    /**
     * MAN and FEMALE are the codes sent in EditGenderEvent; FEMALE is 0, so a subscriber cannot
     * use 0 to mean no choice.
     */
    public static final int MAN = 1;
    public static final int FEMALE = 0;
    public static final int CANCEL = 4;

    public GenderPop(final Context context) {
        super(context);

        // 设置PopupWindow的View
        View view = LayoutInflater.from(context).inflate(R.layout.pop_gender, null);
        view.findViewById(R.id.man).setOnClickListener(new OnItemChoiceListener(MAN, "男"));
        view.findViewById(R.id.female).setOnClickListener(new OnItemChoiceListener(FEMALE, "女"));
        view.findViewById(R.id.cancel).setOnClickListener(new OnItemChoiceListener(CANCEL, "取消"));
        setContentView(view);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point point = new Point();
        // The screen width in pixels becomes the popup width below.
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

        private String genderStr;

        public OnItemChoiceListener(int item, String genderStr) {
            this.item = item;
            this.genderStr = genderStr;
        }

        @Override
        public void onClick(View v) {
            // Sends the code together with the label text, so a subscriber can show the choice
            // without mapping the code back to a string; cancel sends its own label as well.
            RxBus.get().send(new EditGenderEvent(item, genderStr));
            dismiss();
        }
    }
}
