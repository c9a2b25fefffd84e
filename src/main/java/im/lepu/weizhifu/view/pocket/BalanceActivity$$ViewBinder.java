/*
 * Connects BalanceActivity's layout to its fields and its click handler. bind finds each required
 * view by id and assigns six of them to activity fields. It puts a debounced listener on five
 * clickable rows, all of which forward to the activity's onClick. The InnerUnbinder keeps those
 * five views so unbind can remove their listeners and null the fields. Like the other binders it
 * can be unbound only once.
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

public class BalanceActivity$$ViewBinder<T extends BalanceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    // The description string names both the field and the method, so an error for a missing view
    // points at both uses.
    view = finder.findRequiredView(source, R.id.journalAccountLayout, "field 'journalAccountLayout' and method 'onClick'");
    target.journalAccountLayout = finder.castView(view, R.id.journalAccountLayout, "field 'journalAccountLayout'");
    unbinder.journalAccountLayoutView = view;
    // Every listener forwards to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rechargeLayout, "field 'rechargeLayout' and method 'onClick'");
    target.rechargeLayout = finder.castView(view, R.id.rechargeLayout, "field 'rechargeLayout'");
    unbinder.rechargeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.withdrawLayout, "field 'withdrawLayout' and method 'onClick'");
    target.withdrawLayout = finder.castView(view, R.id.withdrawLayout, "field 'withdrawLayout'");
    unbinder.withdrawLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.presentEggLayout, "field 'presentEggLayout' and method 'onClick'");
    target.presentEggLayout = finder.castView(view, R.id.presentEggLayout, "field 'presentEggLayout'");
    unbinder.presentEggLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // shoppingLayout has no field in the activity, only a click binding, so the view is held
    // solely by the unbinder.
    view = finder.findRequiredView(source, R.id.shoppingLayout, "method 'onClick'");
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
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and each clicked view between bind and unbind. The view fields are
   * package-private so that bind can fill them.
   */
  protected static class InnerUnbinder<T extends BalanceActivity> implements Unbinder {
    private T target;

    View journalAccountLayoutView;

    View rechargeLayoutView;

    View withdrawLayoutView;

    View presentEggLayoutView;

    View shoppingLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a second call throws instead of running
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views rather than the target fields, which also
     * covers shoppingLayout, the row without a field.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.balance = null;
      journalAccountLayoutView.setOnClickListener(null);
      target.journalAccountLayout = null;
      rechargeLayoutView.setOnClickListener(null);
      target.rechargeLayout = null;
      withdrawLayoutView.setOnClickListener(null);
      target.withdrawLayout = null;
      presentEggLayoutView.setOnClickListener(null);
      target.presentEggLayout = null;
      shoppingLayoutView.setOnClickListener(null);
    }
  }
}
