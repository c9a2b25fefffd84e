/*
 * Connects a BindAliPayActivity to its layout. bind looks up each required view by id, casts it
 * into the matching field of the target, and routes clicks on the eye icon and the commit button
 * to the target's single onClick. The returned InnerUnbinder keeps the two clickable views so that
 * unbind can later remove their listeners and clear the fields.
 */
package im.lepu.weizhifu.view.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class BindAliPayActivity$$ViewBinder<T extends BindAliPayActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be stored on it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The text names the field and is used in the error raised when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.password, "field 'passwordET'");
    target.passwordET = finder.castView(view, R.id.password, "field 'passwordET'");
    view = finder.findRequiredView(source, R.id.aliPayAccount, "field 'aliPayAccount'");
    target.aliPayAccount = finder.castView(view, R.id.aliPayAccount, "field 'aliPayAccount'");
    view = finder.findRequiredView(source, R.id.aliPayName, "field 'aliPayName'");
    target.aliPayName = finder.castView(view, R.id.aliPayName, "field 'aliPayName'");
    view = finder.findRequiredView(source, R.id.pwdEye, "field 'pwdEye' and method 'onClick'");
    target.pwdEye = finder.castView(view, R.id.pwdEye, "field 'pwdEye'");
    unbinder.pwdEyeView = view;
    // The debouncing listener drops repeat clicks that arrive too quickly, then passes the view to
    // onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The commit button has no field on the target. Only the unbinder holds it, so that its
    // listener can be removed.
    view = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BindAliPayActivity> implements Unbinder {
    private T target;

    View pwdEyeView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call to unbind fails here instead of touching the views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.passwordET = null;
      target.aliPayAccount = null;
      target.aliPayName = null;
      pwdEyeView.setOnClickListener(null);
      target.pwdEye = null;
      commitView.setOnClickListener(null);
    }
  }
}
