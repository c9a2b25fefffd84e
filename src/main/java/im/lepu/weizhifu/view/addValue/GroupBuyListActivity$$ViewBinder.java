/*
 * Finds the list activity's title, list, pull-to-refresh layout and empty image by id, casts each
 * one to its field's type and assigns it to the activity. bind returns an InnerUnbinder that, on
 * its single allowed unbind call, sets those four fields back to null.
 */
package im.lepu.weizhifu.view.addValue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baoyz.widget.PullRefreshLayout;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.view.component.LoadMoreListView;

public class GroupBuyListActivity$$ViewBinder<T extends im.lepu.weizhifu.view.addValue.GroupBuyListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Unlike the detail binder, no view is kept on the unbinder because no listener is attached
    // here.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    // The empty image is required as well, although the activity only uses it after a failed or
    // empty load.
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty, "field 'empty'");
    return unbinder;
  }

  /**
   * Overridable so a binder for a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends im.lepu.weizhifu.view.addValue.GroupBuyListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call clears target, so a repeat call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only fields are cleared; listeners the activity set on these views are left in place.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.listView = null;
      target.refreshLayout = null;
      target.empty = null;
    }
  }
}
