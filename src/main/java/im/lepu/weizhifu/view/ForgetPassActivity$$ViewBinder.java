/*
 * Connects ForgetPassActivity's fields to the views in its layout and sends clicks on three of
 * them to the activity's onClick. bind finds each view by id, casts it to the field's type and
 * stores it in the target. For each clickable view it also keeps the view in the returned unbinder
 * and attaches a click listener. Calling unbind on that unbinder later detaches those listeners
 * and nulls every field.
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

public class ForgetPassActivity$$ViewBinder<T extends ForgetPassActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is absent from source. The quoted description
   * names the field and method in that error.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.mobilePhone, "field 'mobilePhone'");
    target.mobilePhone = finder.castView(view, R.id.mobilePhone, "field 'mobilePhone'");
    view = finder.findRequiredView(source, R.id.checkCode, "field 'checkCode'");
    target.checkCode = finder.castView(view, R.id.checkCode, "field 'checkCode'");
    view = finder.findRequiredView(source, R.id.getVCodeButton, "field 'getVCodeButton' and method 'onClick'");
    target.getVCodeButton = finder.castView(view, R.id.getVCodeButton, "field 'getVCodeButton'");
    // The view is held separately so that unbind can detach its listener after the target's field
    // has been nulled.
    unbinder.getVCodeButtonView = view;
    // Butterknife's debouncing listener drops a second click that arrives before the first has
    // been handled. All three clickable views share target.onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.password, "field 'passwordET'");
    target.passwordET = finder.castView(view, R.id.password, "field 'passwordET'");
    view = finder.findRequiredView(source, R.id.pwdEye, "field 'pwdEye' and method 'onClick'");
    target.pwdEye = finder.castView(view, R.id.pwdEye, "field 'pwdEye'");
    unbinder.pwdEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept overridable, so a binder for a subclass can return its own unbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the activity and the three clickable views from bind until unbind releases them.
   */
  protected static class InnerUnbinder<T extends ForgetPassActivity> implements Unbinder {
    private T target;

    View getVCodeButtonView;

    View pwdEyeView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding works once. After that the target is null and a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared along with the fields, so the views no longer refer to the activity
     * through the listener objects.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.mobilePhone = null;
      target.checkCode = null;
      getVCodeButtonView.setOnClickListener(null);
      target.getVCodeButton = null;
      target.passwordET = null;
      pwdEyeView.setOnClickListener(null);
      target.pwdEye = null;
      commitView.setOnClickListener(null);
      target.commit = null;
    }
  }
}
