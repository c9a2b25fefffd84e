/*
 * Feeds the keys of the pay-password keypad grid. Each cell is bound from one PayPwdKeyboardItem:
 * its text, the delete icon when the item is the delete key, and a background picked by whether
 * the text is null. All three are set on every bind, so a recycled cell never keeps the look of
 * another key.
 */
package im.lepu.weizhifu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.PayPwdKeyboardItem;

import java.util.List;

/**
 * Keys of the pay password keypad: a digit key shows its text, the delete key (type 1, image 1)
 * an icon, and the blank key (type 0, image 1) nothing on a grey cell.
 */
public class PayPwdKeyboardAdapter extends BaseAdapter {
    private List<PayPwdKeyboardItem> data;
    private LayoutInflater inflater;

    public PayPwdKeyboardAdapter(Context context, List<PayPwdKeyboardItem> data) {
        // The list is stored as given, and the adapter reads it on every count and bind.
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayPwdKeyboardItem item = data.get(position);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.pay_pwd_keyboard_item, parent, false);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        text.setText(item.getText());
        // The icon is shown only when type and image are both 1; every other key hides it.
        boolean delete = item.getType() == 1 && item.getImage() == 1;
        image.setVisibility(delete ? View.VISIBLE : View.GONE);
        // The grey background depends only on the text being null, not on the type, so any key
        // without text is grey.
        convertView.setBackgroundColor(item.getText() == null ? Color.rgb(0xe0, 0xe0, 0xe0) : Color.WHITE);
        return convertView;
    }
}
