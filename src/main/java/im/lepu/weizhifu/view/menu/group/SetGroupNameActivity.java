/*
 * Names a new group and asks the server to create it. onCreate reads the member ids passed under
 * "UserIds". The title-bar action trims the entered name and builds a CreateGroupReq with the
 * current user as creator. It sends the request through the group service while a progress dialog
 * shows. On success it opens a group chat using the returned id and the name, then closes this
 * screen and the contact picker.
 */
package im.lepu.weizhifu.view.menu.group;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.App;
import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.CreateGroupReq;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.view.BaseActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import rx.Subscriber;
import rx.functions.Action0;

public class SetGroupNameActivity extends BaseActivity {

    @BindView(R.id.actionRight)
    TextView actionRight;
    @BindView(R.id.actionTitle)
    TextView actionTitle;
    @BindView(R.id.groupName)
    EmojiconEditText groupName;

    ProgressDialog pd;
    ArrayList<String> userIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_group_name);
        ButterKnife.bind(this);

        actionTitle.setText("设置群名称");

        userIds = getIntent().getStringArrayListExtra("UserIds");

        Logger.e(getClass().getName() + ">>" + SetGroupNameActivity.class.getName());
    }

    @OnClick(R.id.actionRight)
    public void onClick() {
        final String groupName = this.groupName.getText().toString().trim();
        // A blank or whitespace-only name makes the tap do nothing, with no message shown.
        if (TextUtils.isEmpty(groupName)) {
            return;
        }

        CreateGroupReq createGroupReq = new CreateGroupReq();
        String userId = pref.getUserInfo().getUserId();
        createGroupReq.setCreaterId(userId);
        createGroupReq.setGroupName(groupName);
        // The creator is appended to a copy of the passed-in list, so the request always includes
        // the current user as a member, once however often the user taps.
        ArrayList<String> memberIds = new ArrayList<>(userIds);
        memberIds.add(userId);
        createGroupReq.setUserIds(memberIds);

        ServiceManager.getGroupService().createGroup(createGroupReq)
                .compose(new ThreadCompose<Result<Long>>())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        pd = ProgressDialog.show(SetGroupNameActivity.this, null, "正在创建");
                    }
                }).subscribe(new Subscriber<Result<Long>>() {
            @Override
            public void onCompleted() {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                CommonUtil.showToast(e.getMessage());
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }

            @Override
            public void onNext(final Result<Long> result) {
                result.handleResult(new Result.OnCorrectListener() {
                    @Override
                    public void onCorrect() {
                        // The Long id in the result becomes the conversation id string. The screen
                        // is finished before the picker is removed by class name through App.me.
                        RongIM.getInstance().startGroupChat(SetGroupNameActivity.this, result.getData().toString(), groupName);
                        finish();
                        App.me.removeActivity(GroupContactsActivity.class.getName());
                    }
                });
            }
        });
    }

}
