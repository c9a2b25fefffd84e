/*
 * Shows users returned by a friend search in a list, each row with an avatar image and a nickname.
 * The filter sends one network request for each non-empty query. Its subscriber swaps or clears
 * data and calls notifyDataSetChanged, so the list refreshes from the response callbacks and not
 * from the Filter's own publish step. getView recycles rows through a holder kept in each row's
 * tag. The data list is shared: getCount, getItem and getView read it, and the search callbacks
 * replace or empty it.
 */
package im.lepu.weizhifu.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.bean.BaseUserInfo;
import im.lepu.weizhifu.bean.Result;
import im.lepu.weizhifu.network.OssManager;
import im.lepu.weizhifu.network.ServiceManager;
import im.lepu.weizhifu.network.ThreadCompose;
import im.lepu.weizhifu.util.CommonUtil;
import im.lepu.weizhifu.util.Constants;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class WeiZhiSearchAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before the first search. setData stores the given list
     * reference in place of this one.
     */
    private List<BaseUserInfo> data = new ArrayList<>();
    /**
     * Sent with every query as the first argument to getFriendList.
     */
    private String userId;
    /**
     * The search in flight; a new search drops it, so an older answer cannot replace a newer one.
     */
    private Subscription subscription;
    public WeiZhiSearchAdapter(Context context, String userId) {
        this.context = context;
        this.userId = userId;
        this.inflater = LayoutInflater.from(context);
    }

    public List<BaseUserInfo> getData() {
        return data;
    }

    public void setData(List<BaseUserInfo> data) {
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseUserInfo userInfo = data.get(position);
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // holder is stored in the tag. Otherwise the stored holder is reused, which assumes every
        // recycled row came from this method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wei_zhi_search_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Uri uri;
        // The 200 image-style suffix is appended to the head picture address. If parsing throws,
        // uri stays null, so getView still binds the row instead of failing.
        try {
            uri = Uri.parse(userInfo.getHeadPicture() + OssManager.IMAGE_STYLE_200);
        } catch (Exception e) {
            uri = null;
        }
        viewHolder.avatar.setImageURI(uri);
        viewHolder.nickName.setText(userInfo.getNickName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null or empty constraint returns at once, with no request sent and the current
                // list left untouched.
                if (TextUtils.isEmpty(constraint)) {
                    return null;
                }
                // Only the success callback writes to this, and that callback runs after this
                // method has returned null.
                final FilterResults filterResults = new FilterResults();
                // The list arrives asynchronously. The adapter is updated from this callback, not
                // through publishResults. Code 8 (no match) empties the list; other errors show a toast.
                if (subscription != null) subscription.unsubscribe();
                // The request carries userId and the constraint text. The Subscription is kept so
                // the next query can cancel this one.
                subscription = ServiceManager.getUserService().getFriendList(userId, constraint.toString()).compose(new ThreadCompose<>()).subscribe(new Subscriber<Result<List<BaseUserInfo>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures are only printed, and the list keeps
                        // whatever it showed before.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final Result<List<BaseUserInfo>> listResult) {
                        listResult.handleResult(new Result.OnCorrectListener() {
                            @Override
                            public void onCorrect() {
                                List<BaseUserInfo> data = listResult.getData();
                                filterResults.values = data;
                                filterResults.count = data.size();
                                // The response list becomes the backing list, so getCount and
                                // getView read it directly from now on.
                                setData(data);
                                notifyDataSetChanged();
                            }
                        }, new Result.OnErrorListener() {
                            @Override
                            public void onError() {
                                if (listResult.getReturnValue() == Constants.ReturnValue.NO_CONTENT) {//没有搜索结果
                                    getData().clear();
                                    notifyDataSetChanged();
                                    return;
                                }
                                // Any other non-success code shows the server's message, and the
                                // list stays unchanged.
                                CommonUtil.showToast(listResult.getErrMsg());
                            }
                        });
                    }
                });
                return null;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            }
        };
    }

    /**
     * Holds a row's two views, which the constructor binds by id. getView keeps one holder per row
     * in the view tag.
     */
    static class ViewHolder{
        @BindView(R.id.avatar)
        SimpleDraweeView avatar;
        @BindView(R.id.nickName)
        TextView nickName;
        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
