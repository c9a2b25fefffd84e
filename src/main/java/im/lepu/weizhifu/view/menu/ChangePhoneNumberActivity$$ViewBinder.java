/*
 * Connects a ChangePhoneNumberActivity to its layout. bind finds each required view by id and
 * stores it, cast, in the target's fields. It then routes clicks on the eye icon, the verification
 * code button and the commit button to the target's single onClick. The InnerUnbinder remembers
 * those three clickable views, so unbind can remove their listeners and clear every bound field.
 */
package im.lepu.weizhifu.view.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class ChangePhoneNumberActivity$$ViewBinder<T extends ChangePhoneNumberActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups so each clickable view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.currentPhoneNumber, "field 'currentPhoneNumber'");
    target.currentPhoneNumber = finder.castView(view, R.id.currentPhoneNumber, "field 'currentPhoneNumber'");
    view = finder.findRequiredView(source, R.id.newPhoneNumber, "field 'newPhoneNumber'");
    target.newPhoneNumber = finder.castView(view, R.id.newPhoneNumber, "field 'newPhoneNumber'");
    view = finder.findRequiredView(source, R.id.checkCode, "field 'checkCode'");
    target.checkCode = finder.castView(view, R.id.checkCode, "field 'checkCode'");
    view = finder.findRequiredView(source, R.id.idCardNumber, "field 'idCardNumber'");
    target.idCardNumber = finder.castView(view, R.id.idCardNumber, "field 'idCardNumber'");
    // The layout id password fills the field passwordET. The description uses the field name in
    // the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.password, "field 'passwordET'");
    target.passwordET = finder.castView(view, R.id.password, "field 'passwordET'");
    view = finder.findRequiredView(source, R.id.pwdEye, "field 'pwdEye' and method 'onClick'");
    target.pwdEye = finder.castView(view, R.id.pwdEye, "field 'pwdEye'");
    unbinder.pwdEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is both a field, which the countdown writes to, and a click source, so it is
    // stored on both the target and the unbinder.
    view = finder.findRequiredView(source, R.id.getVCodeButton, "field 'getVCodeButton' and method 'onClick'");
    target.getVCodeButton = finder.castView(view, R.id.getVCodeButton, "field 'getVCodeButton'");
    unbinder.getVCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The commit button gets a listener but no field on the target.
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

  protected static class InnerUnbinder<T extends ChangePhoneNumberActivity> implements Unbinder {
    private T target;

    View pwdEyeView;

    View getVCodeButtonView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Declared final, so subclasses override only unbind(T). A second call throws because target
     * is already null.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.currentPhoneNumber = null;
      target.newPhoneNumber = null;
      target.checkCode = null;
      target.idCardNumber = null;
      target.passwordET = null;
      pwdEyeView.setOnClickListener(null);
      target.pwdEye = null;
      // Listeners are removed through the unbinder's own references, which stay set even after the
      // target's fields are cleared.
      getVCodeButtonView.setOnClickListener(null);
      target.getVCodeButton = null;
      commitView.setOnClickListener(null);
    }
  }
}
