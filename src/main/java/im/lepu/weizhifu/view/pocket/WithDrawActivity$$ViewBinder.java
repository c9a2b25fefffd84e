/*
 * Looks up the withdrawal screen's six views in the given source and stores each one in the
 * matching field of the activity. It also sends clicks on the action icon and the commit button to
 * the activity's onClick(View). bind returns an InnerUnbinder that keeps the two clickable views.
 * Calling unbind on it removes their click listeners and nulls every bound field, and a second
 * call throws.
 */
package im.lepu.weizhifu.view.pocket;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class WithDrawActivity$$ViewBinder<T extends WithDrawActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = finder.castView(view, R.id.action, "field 'action'");
    // The view is kept on the unbinder because the local variable is reused for the next lookup,
    // and unbind needs this exact view to remove its listener.
    unbinder.actionView = view;
    // DebouncingOnClickListener ignores a click that arrives while the previous one is still being
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.aliPayAccount, "field 'aliPayAccount'");
    target.aliPayAccount = finder.castView(view, R.id.aliPayAccount, "field 'aliPayAccount'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.availableBalance, "field 'availableBalance'");
    target.availableBalance = finder.castView(view, R.id.availableBalance, "field 'availableBalance'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own InnerUnbinder with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WithDrawActivity> implements Unbinder {
    private T target;

    View actionView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is non-null from construction until the first unbind,
      // so a second unbind fails here instead of touching a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed through the stored view rather than the field, so it is cleared
     * even if the activity has already replaced or nulled that field.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      actionView.setOnClickListener(null);
      target.action = null;
      target.aliPayAccount = null;
      target.amount = null;
      target.availableBalance = null;
      commitView.setOnClickListener(null);
      target.commit = null;
    }
  }
}
