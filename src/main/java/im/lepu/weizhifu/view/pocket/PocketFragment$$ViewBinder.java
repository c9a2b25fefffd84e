/*
 * Binds PocketFragment's four text fields to its layout and attaches a click listener to each of
 * eight views. Each listener forwards the clicked view to the fragment's single onClick(View),
 * which dispatches on the view id. The clickable views are held only by the unbinder, and unbind
 * detaches all eight listeners and nulls the text fields. The source must be the inflated fragment
 * view; each lookup is required, so a missing id fails at bind time with the description passed to
 * the finder.
 */
package im.lepu.weizhifu.view.pocket;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class PocketFragment$$ViewBinder<T extends PocketFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Protected creation point for the unbinder; the views stored on it below are exactly those
    // whose listeners unbind later removes.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.bBay, "field 'bBay'");
    target.bBay = finder.castView(view, R.id.bBay, "field 'bBay'");
    view = finder.findRequiredView(source, R.id.sBay, "field 'sBay'");
    target.sBay = finder.castView(view, R.id.sBay, "field 'sBay'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    // Views bound only for clicks are kept on the unbinder, not on the target; menu and the seven
    // views after it all follow this same pattern.
    view = finder.findRequiredView(source, R.id.menu, "method 'onClick'");
    unbinder.menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed through so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bBayLayout, "method 'onClick'");
    unbinder.bBayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sBayLayout, "method 'onClick'");
    unbinder.sBayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.balanceLayout, "method 'onClick'");
    unbinder.balanceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scanLayout, "method 'onClick'");
    unbinder.scanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.transferLayout, "method 'onClick'");
    unbinder.transferLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.publicBenefitLayout, "method 'onClick'");
    unbinder.publicBenefitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.financingLayout, "method 'onClick'");
    unbinder.financingLayoutView = view;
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
   * Holds the fragment from bind until unbind. Its eight view fields are filled in order during
   * bind and must all be set before unbind, which calls setOnClickListener on each with no null
   * check.
   */
  protected static class InnerUnbinder<T extends PocketFragment> implements Unbinder {
    private T target;

    View menuView;

    View bBayLayoutView;

    View sBayLayoutView;

    View balanceLayoutView;

    View scanLayoutView;

    View transferLayoutView;

    View publicBenefitLayoutView;

    View financingLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so calling unbind again throws rather than
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Only the four text fields live on the fragment; the clickable views exist only here, so
      // removing their listeners drops the anonymous classes that captured the fragment.
      target.actionTitle = null;
      target.bBay = null;
      target.sBay = null;
      target.balance = null;
      menuView.setOnClickListener(null);
      bBayLayoutView.setOnClickListener(null);
      sBayLayoutView.setOnClickListener(null);
      balanceLayoutView.setOnClickListener(null);
      scanLayoutView.setOnClickListener(null);
      transferLayoutView.setOnClickListener(null);
      publicBenefitLayoutView.setOnClickListener(null);
      financingLayoutView.setOnClickListener(null);
    }
  }
}
