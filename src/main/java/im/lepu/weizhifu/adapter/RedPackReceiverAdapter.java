/*
 * Lists the receivers of a red pack, one red_pack_receiver_item row each, showing avatar,
 * nickname, time and amount. getView recycles rows through a ViewHolder kept in the view tag. It
 * reads straight from data, which setData replaces without redrawing the list.
 */
package im.lepu.weizhifu.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.RedPackReceiver;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.util.AmountUtils;

import java.util.List;

import org.joda.time.DateTime;

public class RedPackReceiverAdapter extends BaseAdapter {
  private List<RedPackReceiver> data;
  private LayoutInflater inflater;

  public RedPackReceiverAdapter(Context context, List<RedPackReceiver> data) {
    this.data = data;
    inflater = LayoutInflater.from(context);
  }

  public List<RedPackReceiver> getData() {
    return data;
  }

  public void setData(List<RedPackReceiver> data) {
    this.data = data;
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
    // Every row reports the same id, 0.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    RedPackReceiver receiver = data.get(position);
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.red_pack_receiver_item, parent, false);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    // If parsing throws, uri stays null and the avatar receives null.
    Uri uri = null;
    try {
      uri = Uri.parse(receiver.getHeadPicture() + OssManager.IMAGE_STYLE_200);
    } catch (Exception e) {
    }
    viewHolder.avatar.setImageURI(uri);
    viewHolder.nickName.setText(receiver.getNickName());
    // Joda builds a DateTime from getTime in the default time zone and prints month.day and
    // 24-hour time without the year. For example, 5 March at 14:07:09 shows as "03.05 14:07:09".
    viewHolder.time.setText(new DateTime(receiver.getTime()).toString("MM.dd HH:mm:ss"));
    // The money value passes through AmountUtils.changeF2Y before display.
    viewHolder.amount.setText(AmountUtils.changeF2Y(receiver.getMoney()));
    return convertView;
  }

  static class ViewHolder {
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.time)
    TextView time;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
