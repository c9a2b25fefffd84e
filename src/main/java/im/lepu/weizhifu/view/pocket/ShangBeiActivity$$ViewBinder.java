/*
 * Connects ShangBeiActivity's views for Butter Knife. bind looks up each view id in the source,
 * casts it into the matching activity field, and gives the four tappable layouts a debouncing
 * listener that forwards to the activity's onClick. The returned InnerUnbinder remembers those
 * four views so that unbind can detach their listeners and null every field. One unbind is allowed
 * per bind.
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

public class ShangBeiActivity$$ViewBinder<T extends ShangBeiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as it is bound. createUnbinder is protected, so a subclass binder can return its own
    // InnerUnbinder subtype.
    ShangBeiActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source, and the description string is
    // what names the field or method in that failure.
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.journalAccountLayout, "field 'journalAccountLayout' and method 'onClick'");
    target.journalAccountLayout = finder.castView(view, R.id.journalAccountLayout, "field 'journalAccountLayout'");
    // The raw view is kept here because unbind still needs it to remove the listener after the
    // target's field has been set to null.
    unbinder.journalAccountLayoutView = view;
    // The debouncing listener suppresses rapid repeat taps, so one burst of taps on a layout
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qrCodeLayout, "field 'qrCodeLayout' and method 'onClick'");
    target.qrCodeLayout = finder.castView(view, R.id.qrCodeLayout, "field 'qrCodeLayout'");
    unbinder.qrCodeLayoutView = view;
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
    view = finder.findRequiredView(source, R.id.exchangeToBalanceLayout, "field 'exchangeToBalanceLayout' and method 'onClick'");
    target.exchangeToBalanceLayout = finder.castView(view, R.id.exchangeToBalanceLayout, "field 'exchangeToBalanceLayout'");
    unbinder.exchangeToBalanceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected ShangBeiActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ShangBeiActivity$$ViewBinder.InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind; the view fields are package-visible so that bind can fill them
   * in directly.
   */
  protected static class InnerUnbinder<T extends ShangBeiActivity> implements Unbinder {
    private T target;

    View journalAccountLayoutView;

    View qrCodeLayoutView;

    View shoppingLayoutView;

    View exchangeToBalanceLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target field doubles as the bound flag: it is null after the first unbind, so a second
      // call throws instead of touching already-cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.balance = null;
      // Each listener is detached before its field is cleared, so the anonymous listener, which
      // captures the target, no longer hangs off the view.
      journalAccountLayoutView.setOnClickListener(null);
      target.journalAccountLayout = null;
      qrCodeLayoutView.setOnClickListener(null);
      target.qrCodeLayout = null;
      shoppingLayoutView.setOnClickListener(null);
      target.shoppingLayout = null;
      exchangeToBalanceLayoutView.setOnClickListener(null);
      target.exchangeToBalanceLayout = null;
    }
  }
}
