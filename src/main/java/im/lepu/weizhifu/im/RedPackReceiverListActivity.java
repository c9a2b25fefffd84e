/*
 * Lists who received a given red pack. onCreate reads the pack id from the intent and builds a
 * header with a back button, avatar, nickname, remark and a summary line. It attaches the header
 * to listView and asks the red pack service for the receiver list. On success the header is filled
 * and the users go into a RedPackReceiverAdapter. With no id in the intent, the screen shows its
 * bare layout and makes no request.
 */
package im.lepu.weizhifu.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.adapter.RedPackReceiverAdapter;
import im.lepu.weizhifu.bean.RedPackReceiver;
import im.lepu.weizhifu.bean.RedPackReceiverList;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.AmountUtils;
import im.lepu.weizhifu.util.Constants;
import im.lepu.weizhifu.view.BaseActivity;

import java.util.List;

import rx.Subscriber;

public class RedPackReceiverListActivity extends BaseActivity{

    ImageView avatar;
    TextView nickNameTV;
    TextView remarkTV;
    TextView countTV;
    private RedPackReceiverAdapter adapter;
    @BindView(R.id.listView)
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_pack_receiver_list);
        // Binding must follow setContentView so listView can be found in the activity's layout.
        ButterKnife.bind(this);
        Long redPackId = getIntent().getLongExtra("RedPackID", -1);
        // getLongExtra returns -1 when RedPackID is absent, which is the value tested here.
        if(redPackId != -1){
            View v = getLayoutInflater().inflate(R.layout.red_pack_receiver_list_header_view, null);
            v.findViewById(R.id.actionBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            avatar = (ImageView) v.findViewById(R.id.avatar);
            nickNameTV = (TextView) v.findViewById(R.id.nickName);
            remarkTV = (TextView) v.findViewById(R.id.remark);
            countTV = (TextView) v.findViewById(R.id.count);

            // The header is not selectable. Setting a null adapter after adding it lets the list
            // show the header alone while the request runs.
            listView.addHeaderView(v, null, false);
            listView.setAdapter(null);
            // pref comes from BaseActivity, and the request is keyed by the pack id and the
            // current user's id.
            ServiceManager.getRedPackService().getHbUsers(redPackId, pref.getUserInfo().getUserId()).compose(new ThreadCompose<Result<RedPackReceiverList>>()).subscribe(new Subscriber<Result<RedPackReceiverList>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(final Result<RedPackReceiverList> redPackReceiverListResult) {
                    redPackReceiverListResult.handleResult(new Result.OnCorrectListener() {
                        @Override
                        public void onCorrect() {
                            final RedPackReceiverList data = redPackReceiverListResult.getData();
                            Picasso.with(RedPackReceiverListActivity.this).load(data.getHeadPicture()).error(R.drawable.wzf_photo).placeholder(R.drawable.wzf_photo).into(avatar);
                            nickNameTV.setText(data.getNickName() + "的红包");
                            remarkTV.setText(data.getRemarks());
                            // The summary joins the count, the pay type name taken from
                            // Constants.PAY_TYPE at index getPayType, and the amount formatted by
                            // AmountUtils.changeF2Y. getPayType must therefore be a valid index of
                            // that array.
                            countTV.setText(String.format("共%d个%s红包,金额%s", data.getCount(), Constants.PAY_TYPE[data.getPayType()], AmountUtils.changeF2Y(data.getMoney())));
                            List<RedPackReceiver> users = data.getUsers();
                            // The first successful reply creates and attaches the adapter. A later
                            // one reuses it, swapping in the new users and refreshing the rows.
                            if(adapter == null){
                                adapter = new RedPackReceiverAdapter(RedPackReceiverListActivity.this, users);
                                listView.setAdapter(adapter);
                            }
                            else{
                                adapter.setData(users);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }
}
