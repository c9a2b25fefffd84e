/*
 * Binds TransferDetail_IMActivity's five views to its fields with ButterKnife. Only the commit
 * view gets a click listener, and it is kept on the unbinder so unbind can remove that listener
 * after nulling the fields.
 */
package im.lepu.weizhifu.im;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class TransferDetail_IMActivity$$ViewBinder<T extends im.lepu.weizhifu.im.TransferDetail_IMActivity> implements ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    // Stored because target.commit is nulled before the listener is cleared in unbind.
    unbinder.commitView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The target's onClick takes no arguments, so the clicked view p0 is not passed on.
          target.onClick();
        }
      });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends im.lepu.weizhifu.im.TransferDetail_IMActivity> implements Unbinder {
    private T target;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the fields in bind order and detaches the commit listener through the stored view.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.status = null;
      target.amount = null;
      target.remark = null;
      target.commit = null;
      commitView.setOnClickListener(null);
    }
  }
}
