/*
 * Binds the group-list screen's title view by id into the target and returns an unbinder that sets
 * it back to null. findRequiredView looks the view up before it is cast into the field. The
 * InnerUnbinder keeps the target only until its first unbind, and any later call throws
 * IllegalStateException.
 */
package im.lepu.weizhifu.view.weizhi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class SubConversationListActivity$$ViewBinder<T extends im.lepu.weizhifu.view.weizhi.SubConversationListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends im.lepu.weizhifu.view.weizhi.SubConversationListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
    }
  }
}
