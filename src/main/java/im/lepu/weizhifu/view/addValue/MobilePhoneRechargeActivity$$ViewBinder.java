/*
 * Binds the recharge screen's views into the activity's fields and sends clicks on the pay-method
 * row and the commit button to the activity's onClick. bind finds each view by id, casts it to its
 * field's type and keeps the two clickable views in an InnerUnbinder. Their listeners can then be
 * detached later. unbind clears every field and both listeners. The unbinder works only once.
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
import im.lepu.weizhifu.view.component.NoScrollGridView;

public class MobilePhoneRechargeActivity$$ViewBinder<T extends MobilePhoneRechargeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field, and for clickable views the method too, that depended on it.
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.mobilePhone, "field 'mobilePhone'");
    target.mobilePhone = finder.castView(view, R.id.mobilePhone, "field 'mobilePhone'");
    view = finder.findRequiredView(source, R.id.payMethod, "field 'payMethod'");
    target.payMethod = finder.castView(view, R.id.payMethod, "field 'payMethod'");
    view = finder.findRequiredView(source, R.id.payMethodLayout, "field 'payMethodLayout' and method 'onClick'");
    target.payMethodLayout = finder.castView(view, R.id.payMethodLayout, "field 'payMethodLayout'");
    // Kept here as well as in the activity field, so unbind can still reach the view to remove its
    // listener after the field is set to null.
    unbinder.payMethodLayoutView = view;
    // Taps on the row are debounced, so a rapid double tap reaches onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.grid, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.balanceTV, "field 'balanceTV'");
    target.balanceTV = finder.castView(view, R.id.balanceTV, "field 'balanceTV'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    // commit is declared as a plain View in the activity, so it is assigned without a cast.
    target.commit = view;
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionBack, "field 'actionBack'");
    target.actionBack = finder.castView(view, R.id.actionBack, "field 'actionBack'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MobilePhoneRechargeActivity> implements Unbinder {
    private T target;

    View payMethodLayoutView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is set to null after the first unbind, so a second call fails here instead of
      // touching a detached activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.mobilePhone = null;
      target.payMethod = null;
      // The anonymous listener captures target. Clearing it stops the view from keeping the
      // activity reachable after unbind.
      payMethodLayoutView.setOnClickListener(null);
      target.payMethodLayout = null;
      target.gridView = null;
      target.balanceTV = null;
      commitView.setOnClickListener(null);
      target.commit = null;
      target.actionBack = null;
    }
  }
}
