/*
 * Lists the signed-in user's groups and opens a group chat when a row is tapped. The list is
 * fetched once in onCreate through the group service, with ThreadCompose applied before
 * subscribing. When the result passes its own check, the returned groups become the list's
 * adapter. Until then the list has no adapter and shows nothing, and a failed call is only
 * printed.
 */
package im.lepu.weizhifu.view.menu.group;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.GroupInfo;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.view.BaseActivity;

import io.rong.imkit.RongIM;

import java.util.List;

import rx.Subscriber;

/**
 * The signed-in user's groups ("我的群组"); a row opens the group's chat.
 */
public class GroupListActivity extends BaseActivity {

    ListView groupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        ((TextView) findViewById(R.id.actionTitle)).setText("我的群组");
        groupList = (ListView) findViewById(R.id.groupList);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is a GroupInfo from GroupAdapter, which supplies the group id
                // and the name used as the chat's title.
                GroupInfo group = (GroupInfo) parent.getItemAtPosition(position);
                RongIM.getInstance().startGroupChat(GroupListActivity.this, group.getGroupId(), group.getName());
            }
        });
        // The user id is read from the stored user info when the screen opens, and the second
        // argument is passed as null.
        ServiceManager.getGroupService().getGroupList(pref.getUserInfo().getUserId(), null)
                .compose(new ThreadCompose<Result<List<GroupInfo>>>())
                .subscribe(new Subscriber<Result<List<GroupInfo>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final Result<List<GroupInfo>> listResult) {
                        // Only a result accepted by handleResult sets the adapter; what happens to
                        // any other result is decided inside Result.
                        listResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                groupList.setAdapter(new GroupAdapter(listResult.getData()));
                            }
                        });
                    }
                });
    }

    /**
     * One row per group: picture and name, in the search row's layout.
     */
    class GroupAdapter extends ArrayAdapter<GroupInfo> {
        GroupAdapter(List<GroupInfo> groups) {
            super(GroupListActivity.this, R.layout.wei_zhi_search_item, groups);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; both its name and its picture are overwritten below,
            // so nothing from an earlier group stays on it.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.wei_zhi_search_item, parent, false);
            }
            // A group without a picture gets a null URI, which clears the image. Otherwise the
            // OssManager.IMAGE_STYLE_200 suffix is appended to its URL.
            GroupInfo group = getItem(position);
            ((TextView) convertView.findViewById(R.id.nickName)).setText(group.getName());
            ((SimpleDraweeView) convertView.findViewById(R.id.avatar))
                    .setImageURI(group.getHeadPicture() == null ? null : Uri.parse(group.getHeadPicture() + OssManager.IMAGE_STYLE_200));
            return convertView;
        }
    }
}
