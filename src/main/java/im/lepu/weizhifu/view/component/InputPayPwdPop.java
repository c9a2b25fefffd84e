/*
 * Collects a six-digit payment password from an on-screen keypad and reports it over RxBus. The
 * constructor builds the twelve-entry keypad, wires the close button to a cancel event and the
 * forgot link to SetPayPassActivity, and shows the amount passed in. Key presses edit the shared
 * inputPwd buffer and toggle the matching one of six indicator views, so buffer length and visible
 * dots stay in step. When the buffer reaches six characters, an InputPayPwdDoneEvent carries the
 * password and the isInDetail flag; the popup is not dismissed here.
 */
package im.lepu.weizhifu.view.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.RxBusEvent.InputPayPwdCancelEvent;
import im.lepu.weizhifu.RxBusEvent.InputPayPwdDoneEvent;
import im.lepu.weizhifu.adapter.PayPwdKeyboardAdapter;
import im.lepu.weizhifu.bean.PayPwdKeyboardItem;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.RxBus;
import im.lepu.weizhifu.view.menu.SetPayPassActivity;

import java.util.ArrayList;
import java.util.List;

public class InputPayPwdPop extends PopupWindow {

    /**
     * Typed digits, at most six; position i in the buffer matches indicator pwdViewItems[i].
     */
    StringBuilder inputPwd = new StringBuilder();

    /**
     * Forwarded unchanged in the done event; false until setInDetail is called, and only read when
     * the sixth digit arrives.
     */
    private boolean isInDetail;

    public void setInDetail(boolean inDetail) {
        isInDetail = inDetail;
    }

    public InputPayPwdPop(final Context context, String totalMoney) {
        super(context);

        // 设置PopupWindow的View
        View view = LayoutInflater.from(context).inflate(R.layout.pop_input_pay_pwd, null);
        // Indicator dots in entry order; the click handler indexes this array by buffer length
        // minus one, so it must hold exactly six views.
        final View[] pwdViewItems = {view.findViewById(R.id.iv1), view.findViewById(R.id.iv2),
                view.findViewById(R.id.iv3), view.findViewById(R.id.iv4), view.findViewById(R.id.iv5),
                view.findViewById(R.id.iv6)};
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismisses first, then sends the cancel event; the buffer and the dots are left
                // as they were.
                RxBus.get().send(new InputPayPwdCancelEvent());
            }
        });
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        List<PayPwdKeyboardItem> data = new ArrayList<>();
        data.add(new PayPwdKeyboardItem("1", 0, 0));
        data.add(new PayPwdKeyboardItem("2", 0, 0));
        data.add(new PayPwdKeyboardItem("3", 0, 0));
        data.add(new PayPwdKeyboardItem("4", 0, 0));
        data.add(new PayPwdKeyboardItem("5", 0, 0));
        data.add(new PayPwdKeyboardItem("6", 0, 0));
        data.add(new PayPwdKeyboardItem("7", 0, 0));
        data.add(new PayPwdKeyboardItem("8", 0, 0));
        data.add(new PayPwdKeyboardItem("9", 0, 0));
        // Blank key at bottom left. Its text is null and its type is 0, so a press changes nothing.
        data.add(new PayPwdKeyboardItem(null, 0, 1));
        data.add(new PayPwdKeyboardItem("0", 0, 0));
        // 删除键
        data.add(new PayPwdKeyboardItem(null, 1, 1));
        // The adapter receives the list in this order, so each grid position maps to one of these
        // twelve entries.
        gridView.setAdapter(new PayPwdKeyboardAdapter(context, data));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PayPwdKeyboardItem item = (PayPwdKeyboardItem) parent.getItemAtPosition(position);
                // Only the delete key has type 1 and image 1; the blank key shares image 1 but has
                // type 0, so it falls through to the null-text check. Example: after 1, 2, 3 the
                // buffer is "123"; delete removes index 2 and hides iv3.
                if (item.getType() == 1 && item.getImage() == 1) {
                    if (inputPwd.length() > 0) {
                        int index = inputPwd.length() - 1;
                        inputPwd.deleteCharAt(index);
                        pwdViewItems[index].setVisibility(View.INVISIBLE);
                    }
                } else if (item.getText() == null || inputPwd.length() == 6) {
                    // The blank key, and digits after the sixth, change nothing and send nothing.
                    return;
                } else {
                    inputPwd.append(item.getText());
                    int index = inputPwd.length() - 1;
                    // Example: typing 5 into "12" gives "125", index 2, and shows iv3.
                    pwdViewItems[index].setVisibility(View.VISIBLE);
                }

                // Checked after every press that changed the buffer, so the done event is sent
                // once when the sixth digit is entered. The buffer is never cleared here.
                if (inputPwd.length() == 6) {
                    RxBus.get().send(new InputPayPwdDoneEvent(inputPwd.toString(), isInDetail));
                }
            }
        });

        TextView totalMoneyTV = (TextView) view.findViewById(R.id.total);
        totalMoneyTV.setText(totalMoney);
        // Opens the password-setup screen from the constructor's context while leaving this popup
        // open.
        view.findViewById(R.id.forgetPayPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SetPayPassActivity.class));
            }
        });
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

        // 设置弹出窗体外部点击不消失
        this.setOutsideTouchable(false);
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
}
