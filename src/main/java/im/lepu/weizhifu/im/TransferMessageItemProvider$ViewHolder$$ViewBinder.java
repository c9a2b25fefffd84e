/*
 * Connects the four views of a transfer message layout to the fields of
 * TransferMessageItemProvider.ViewHolder and returns an Unbinder that clears them later. bind
 * looks each view up by id in source, casts the two TextViews, and stores all four on the target.
 * The InnerUnbinder keeps that target until its single allowed unbind call.
 */
package im.lepu.weizhifu.im;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class TransferMessageItemProvider$ViewHolder$$ViewBinder<T extends TransferMessageItemProvider.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these ids stops the binding at that step.
    view = finder.findRequiredView(source, R.id.aboveLayout, "field 'aboveLayout'");
    target.aboveLayout = view;
    view = finder.findRequiredView(source, R.id.belowLayout, "field 'belowLayout'");
    target.belowLayout = view;
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.amount, "field 'amount'");
    return unbinder;
  }

  protected TransferMessageItemProvider$ViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new TransferMessageItemProvider$ViewHolder$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TransferMessageItemProvider.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first one sets target to null after clearing the
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.aboveLayout = null;
      target.belowLayout = null;
      target.remark = null;
      target.amount = null;
    }
  }
}
