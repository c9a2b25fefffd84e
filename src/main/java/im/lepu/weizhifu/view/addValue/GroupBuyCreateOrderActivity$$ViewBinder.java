/*
 * Wires the order screen's views to the fields of a GroupBuyCreateOrderActivity and sends clicks
 * on the pay-method row, the address row and the commit view to its onClick. bind finds each
 * required view by id in the source and casts it to the field's type. It also records the three
 * clickable views on an InnerUnbinder. Later, unbind removes the listeners from those recorded
 * views and nulls every bound field. bind must run before unbind, and unbind may succeed only once
 * per binding.
 */
package im.lepu.weizhifu.view.addValue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

/**
 * The type bound lets the same binder serve the activity or any subclass of it, because the
 * activity's fields are read and written directly.
 */
public class GroupBuyCreateOrderActivity$$ViewBinder<T extends GroupBuyCreateOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be stored on it as soon
    // as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // a layout without any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.limitBuyCount, "field 'limitBuyCount'");
    target.limitBuyCount = finder.castView(view, R.id.limitBuyCount, "field 'limitBuyCount'");
    view = finder.findRequiredView(source, R.id.payMethod, "field 'payMethod'");
    target.payMethod = finder.castView(view, R.id.payMethod, "field 'payMethod'");
    view = finder.findRequiredView(source, R.id.availableBalance, "field 'availableBalance'");
    target.availableBalance = finder.castView(view, R.id.availableBalance, "field 'availableBalance'");
    view = finder.findRequiredView(source, R.id.equivalent, "field 'equivalent'");
    target.equivalent = finder.castView(view, R.id.equivalent, "field 'equivalent'");
    // The description names both the field and onClick because this one view fills the field and
    // also receives the click listener.
    view = finder.findRequiredView(source, R.id.payMethodLayout, "field 'payMethodLayout' and method 'onClick'");
    target.payMethodLayout = finder.castView(view, R.id.payMethodLayout, "field 'payMethodLayout'");
    // The view is kept on the unbinder, not only in the activity field, so unbind can still reach
    // it to remove the listener.
    unbinder.payMethodLayoutView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // clicks, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addressLayout, "field 'addressLayout' and method 'onClick'");
    target.addressLayout = finder.castView(view, R.id.addressLayout, "field 'addressLayout'");
    unbinder.addressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    // commit is declared as a plain View in the activity, so no cast is needed here.
    target.commit = view;
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionBack, "field 'actionBack'");
    target.actionBack = finder.castView(view, R.id.actionBack, "field 'actionBack'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass of this binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Owns the target reference and the three views that carry click listeners until unbind runs.
   */
  protected static class InnerUnbinder<T extends GroupBuyCreateOrderActivity> implements Unbinder {
    /**
     * Nulled by the first unbind, which is how a second call is detected.
     */
    private T target;

    View payMethodLayoutView;

    View addressLayoutView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.name = null;
      target.count = null;
      target.limitBuyCount = null;
      target.payMethod = null;
      target.availableBalance = null;
      target.equivalent = null;
      // Each listener is removed through the stored view, which stays reachable even once the
      // matching field on the target is null.
      payMethodLayoutView.setOnClickListener(null);
      target.payMethodLayout = null;
      addressLayoutView.setOnClickListener(null);
      target.addressLayout = null;
      commitView.setOnClickListener(null);
      target.commit = null;
      target.actionBack = null;
    }
  }
}
