/*
 * Binds the pay-password screen's views to SetPayPassActivity's fields. Clicks on the two eye
 * icons, the code button and the commit button all go to its single onClick. Each of the nine
 * views is required and is cast to its field's type. The four clickable views are also stored on
 * the unbinder, so unbind can detach their listeners before nulling the fields. The unbinder works
 * once; a second unbind throws.
 */
package im.lepu.weizhifu.view.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class SetPayPassActivity$$ViewBinder<T extends im.lepu.weizhifu.view.menu.SetPayPassActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the clickable views can be recorded on it while binding proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    // The field passwordET is bound from the id password, so the description names the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.password, "field 'passwordET'");
    target.passwordET = finder.castView(view, R.id.password, "field 'passwordET'");
    view = finder.findRequiredView(source, R.id.pwdEye, "field 'pwdEye' and method 'onClick'");
    target.pwdEye = finder.castView(view, R.id.pwdEye, "field 'pwdEye'");
    // The raw view is kept apart from the cast field so the listener can be cleared through it
    // during unbind.
    unbinder.pwdEyeView = view;
    // All four listeners call the same onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phoneNumber, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.checkCode, "field 'checkCode'");
    target.checkCode = finder.castView(view, R.id.checkCode, "field 'checkCode'");
    view = finder.findRequiredView(source, R.id.getVCodeButton, "field 'getVCodeButton' and method 'onClick'");
    target.getVCodeButton = finder.castView(view, R.id.getVCodeButton, "field 'getVCodeButton'");
    unbinder.getVCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.payPwd, "field 'payPwd'");
    target.payPwd = finder.castView(view, R.id.payPwd, "field 'payPwd'");
    view = finder.findRequiredView(source, R.id.payPwdEye, "field 'payPwdEye' and method 'onClick'");
    target.payPwdEye = finder.castView(view, R.id.payPwdEye, "field 'payPwdEye'");
    unbinder.payPwdEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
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
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends im.lepu.weizhifu.view.menu.SetPayPassActivity> implements Unbinder {
    private T target;

    View pwdEyeView;

    View getVCodeButtonView;

    View payPwdEyeView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.passwordET = null;
      // Listeners are cleared through the stored views, interleaved with nulling the matching
      // fields.
      pwdEyeView.setOnClickListener(null);
      target.pwdEye = null;
      target.phoneNumber = null;
      target.checkCode = null;
      getVCodeButtonView.setOnClickListener(null);
      target.getVCodeButton = null;
      target.payPwd = null;
      payPwdEyeView.setOnClickListener(null);
      target.payPwdEye = null;
      commitView.setOnClickListener(null);
      target.commit = null;
    }
  }
}
