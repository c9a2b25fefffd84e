/*
 * Binds the new-friends screen's title text and list view from its layout into the target's
 * fields, and returns an unbinder that clears them again. bind looks up each view by id through
 * findRequiredView and casts it into the field. The returned InnerUnbinder keeps the target until
 * unbind runs.
 */
package im.lepu.weizhifu.view.weizhi;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class NewFriendsListActivity$$ViewBinder<T extends im.lepu.weizhifu.view.weizhi.NewFriendsListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends im.lepu.weizhifu.view.weizhi.NewFriendsListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first unbind, a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the two fields set in bind are reset, in the same order they were bound.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.listView = null;
    }
  }
}
