/*
 * A ListView that asks a listener for more rows when the user scrolls to the end. onScroll records
 * the last visible position and the item count, and onScrollStateChanged compares them when
 * scrolling stops. On a match it sets isLoading, shows the footer and calls loadData. The caller
 * must call loadComplete when loading finishes; until then isLoading blocks further requests.
 */
package im.lepu.weizhifu.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import im.lepu.weizhifu.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener{
    /**
     * Set in onScroll to firstVisibleItem + visibleItemCount, one past the last visible position.
     */
    private int lastVisibleItem;
    private int totalCount;
    private boolean isLoading;    // 是否在加载中（避免重复加载）

    private LoadDataListener listener;

    private View footView;


    public LoadDataListener getListener() {
        return listener;
    }

    /**
     * 设置加载监听器
     */
    public void setLoadMoreListener(final LoadDataListener listener) {
        this.listener = listener;
        // Replacing the listener also replaces this click handler. A click calls loadData without
        // setting isLoading or showing the footer.
        footView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击后加载数据
                if (!isLoading) {        // 防止重复加载
                    listener.loadData();
                    
                }
            }
        });
    }

    /**
     * 加载数据的接口
     */
    public interface LoadDataListener {
        public void loadData();
    }

    public LoadMoreListView(Context context) {
        super(context);
        addFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addFooter(context);
    }

    /**
     * Runs from every constructor, so the footer exists before setLoadMoreListener uses it and
     * before any adapter is set.
     */
    private void addFooter(Context context) {
        footView = LayoutInflater.from(context).inflate(R.layout.load_more_footer, null);
        // 底部默认不可见
        footView.setVisibility(View.GONE);
        this.addFooterView(footView);
        
        // The view listens to itself; a later setOnScrollListener call from outside replaces this
        // and stops automatic loading.
        this.setOnScrollListener(this);
        setFooterDividersEnabled(false);
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view , int scrollState) {
        /**
         * 当前屏幕中所有的item数等于总数目，也就是最后一项是显示完毕了
         * 当前的状态为空闲
         * 当前没有加载数据
         */
        if (totalCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading) {
            isLoading = true;
            
            footView.setVisibility(View.VISIBLE);

            if (listener !=null)                listener.loadData();
        }
    }
    
    /**
     * 当加载更多任务完成
     */
    public void loadComplete() {
        isLoading = false;
        footView.setVisibility(View.GONE);

    }
    
    @Override
    public void onScroll(AbsListView view , int firstVisibleItem , int visibleItemCount , int totalItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalCount = totalItemCount;
    }
}
