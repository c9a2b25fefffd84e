/*
 * Binds the register screen's views to the fields of a RegisterActivity and wires its three
 * clickable views to the activity's single onClick method. bind looks up each required view by id
 * in the source, casts it to the field's type and assigns it, and keeps the clickable views in an
 * InnerUnbinder. Later, unbind uses those stored views to detach their listeners and nulls the
 * same fields again.
 */
package im.lepu.weizhifu.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.flyco.roundview.RoundTextView;
import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it while the
    // listeners are attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phoneNumber, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.checkCode, "field 'checkCode'");
    target.checkCode = finder.castView(view, R.id.checkCode, "field 'checkCode'");
    // The description names both the field and the method, so the lookup failure message shows
    // every binding that needs this view.
    view = finder.findRequiredView(source, R.id.getVCodeButton, "field 'getVCodeButton' and method 'onClick'");
    target.getVCodeButton = finder.castView(view, R.id.getVCodeButton, "field 'getVCodeButton'");
    unbinder.getVCodeButtonView = view;
    // The debouncing wrapper calls doClick, which hands the clicked view to onClick so the
    // activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    view = finder.findRequiredView(source, R.id.agreements, "field 'agreements'");
    target.agreements = finder.castView(view, R.id.agreements, "field 'agreements'");
    // The commit view has no field on the target, so the unbinder is the only holder of it.
    view = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * This is a protected hook so a subclass binder can supply its own unbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    private T target;

    View getVCodeButtonView;

    View pwdEyeView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A null target marks the bindings as cleared, so a second unbind throws instead of clearing
     * twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Views are cleared in bind order, and a listener is removed wherever bind set one; commit
     * only has its listener removed because it has no field.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.phoneNumber = null;
      target.checkCode = null;
      getVCodeButtonView.setOnClickListener(null);
      target.getVCodeButton = null;
      target.passwordET = null;
      pwdEyeView.setOnClickListener(null);
      target.pwdEye = null;
      target.agreements = null;
      commitView.setOnClickListener(null);
    }
  }
}
