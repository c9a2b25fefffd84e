/*
 * Connects BaoBeiActivity's layout to its fields and click handler. bind looks up each view by id,
 * stores the title, balance text and three row layouts in the activity, and gives each row a
 * debouncing listener that forwards to target.onClick. The returned InnerUnbinder keeps its own
 * references to the three rows, so unbind can detach their listeners and null every bound field,
 * once per bind.
 */
package im.lepu.weizhifu.view.pocket;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class BaoBeiActivity$$ViewBinder<T extends BaoBeiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    // Each of the three rows is both a field and a click source, so one lookup feeds the activity
    // field, the unbinder's reference and the listener.
    view = finder.findRequiredView(source, R.id.journalAccountLayout, "field 'journalAccountLayout' and method 'onClick'");
    target.journalAccountLayout = finder.castView(view, R.id.journalAccountLayout, "field 'journalAccountLayout'");
    // Also kept on the unbinder, so removing the listener does not depend on the activity's field.
    unbinder.journalAccountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.poundEggLayout, "field 'poundEggLayout' and method 'onClick'");
    target.poundEggLayout = finder.castView(view, R.id.poundEggLayout, "field 'poundEggLayout'");
    unbinder.poundEggLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shoppingLayout, "field 'shoppingLayout' and method 'onClick'");
    target.shoppingLayout = finder.castView(view, R.id.shoppingLayout, "field 'shoppingLayout'");
    unbinder.shoppingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BaoBeiActivity> implements Unbinder {
    private T target;

    View journalAccountLayoutView;

    View poundEggLayoutView;

    View shoppingLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target afterwards makes a second unbind throw instead of repeating the teardown.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.balance = null;

      // Each row's listener is detached just before its activity field is cleared, pairing the two
      // steps row by row.
      journalAccountLayoutView.setOnClickListener(null);

      target.journalAccountLayout = null;

      poundEggLayoutView.setOnClickListener(null);

      target.poundEggLayout = null;

      shoppingLayoutView.setOnClickListener(null);

      target.shoppingLayout = null;
    }
  }
}
