/*
 * Connects BalanceRechargeActivity's layout to its fields and its click handler. bind looks up
 * each required view by id and casts it into the matching activity field. It also gives the three
 * payment rows and the commit button a debouncing listener that forwards to target.onClick. The
 * InnerUnbinder it returns keeps those four clickable views, so a later unbind can null the five
 * fields and detach the listeners, once per bind.
 */
package im.lepu.weizhifu.view.pocket;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class BalanceRechargeActivity$$ViewBinder<T extends BalanceRechargeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view found below can be recorded on it for later listener
    // removal.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description if the id is missing from the view tree, so
    // every id here must exist in the layout the activity has set.
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.zfbCheckBox, "field 'zfbCheckBox'");
    target.zfbCheckBox = finder.castView(view, R.id.zfbCheckBox, "field 'zfbCheckBox'");
    view = finder.findRequiredView(source, R.id.wxCheckBox, "field 'wxCheckBox'");
    target.wxCheckBox = finder.castView(view, R.id.wxCheckBox, "field 'wxCheckBox'");
    view = finder.findRequiredView(source, R.id.ylzfCheckBox, "field 'ylzfCheckBox'");
    target.ylzfCheckBox = finder.castView(view, R.id.ylzfCheckBox, "field 'ylzfCheckBox'");
    // The four clickable rows are not stored on the activity; only the unbinder holds them,
    // because their only binding is the click method.
    view = finder.findRequiredView(source, R.id.zfbLayout, "method 'onClick'");
    unbinder.zfbLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which helps keep a
    // rapid double tap on commit from sending two recharge requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wxLayout, "method 'onClick'");
    unbinder.wxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ylzfLayout, "method 'onClick'");
    unbinder.ylzfLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
    unbinder.commitView = view;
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

  protected static class InnerUnbinder<T extends BalanceRechargeActivity> implements Unbinder {
    private T target;

    View zfbLayoutView;

    View wxLayoutView;

    View ylzfLayoutView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the already-unbound flag: it is nulled after the first call, so a second
      // unbind throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.money = null;
      target.zfbCheckBox = null;
      target.wxCheckBox = null;
      target.ylzfCheckBox = null;

      // Listeners are cleared through the views the unbinder kept, because the activity has no
      // fields for these rows.
      zfbLayoutView.setOnClickListener(null);

      wxLayoutView.setOnClickListener(null);

      ylzfLayoutView.setOnClickListener(null);

      commitView.setOnClickListener(null);
    }
  }
}
