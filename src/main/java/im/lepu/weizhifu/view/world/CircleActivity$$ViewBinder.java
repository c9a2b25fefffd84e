/*
 * Wires the circle screen's four views by id into its fields and routes clicks on the action image
 * to the activity's onClick. bind finds and casts each required view. For the action view it also
 * stores the view in the unbinder and sets a DebouncingOnClickListener, which Butter Knife uses to
 * drop rapid repeat clicks. unbind clears the fields, removes that listener, and may run only
 * once.
 */
package im.lepu.weizhifu.view.world;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baoyz.widget.PullRefreshLayout;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.view.component.LoadMoreListView;

public class CircleActivity$$ViewBinder<T extends im.lepu.weizhifu.view.world.CircleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = finder.castView(view, R.id.action, "field 'action'");
    // Stored so unbind can still reach the view and remove its listener after the target's field
    // is cleared.
    unbinder.actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends im.lepu.weizhifu.view.world.CircleActivity> implements Unbinder {
    private T target;

    /**
     * Set only by bind; unbind reads it, so it must be filled before unbind runs.
     */
    View actionView;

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
      // Detaching the listener stops clicks from calling into the activity once the bindings are
      // cleared.
      actionView.setOnClickListener(null);
      target.action = null;
      target.listView = null;
      target.refreshLayout = null;
    }
  }
}
