/*
 * Binds the red-pack item holder: bind finds aboveLayout, belowLayout and remark by id in the
 * source. It assigns the two layouts as plain views and casts remark to a TextView. The returned
 * unbinder nulls all three fields, and all three ids must exist in the item layout or binding
 * fails.
 */
package im.lepu.weizhifu.im;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class RedPackMessageItemProvider$ViewHolder$$ViewBinder<T extends RedPackMessageItemProvider.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.aboveLayout, "field 'aboveLayout'");
    target.aboveLayout = view;
    view = finder.findRequiredView(source, R.id.belowLayout, "field 'belowLayout'");
    target.belowLayout = view;
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends RedPackMessageItemProvider.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Target is set to null after the first unbind clears the fields, so a second unbind throws
      // here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.aboveLayout = null;
      target.belowLayout = null;
      target.remark = null;
    }
  }
}
