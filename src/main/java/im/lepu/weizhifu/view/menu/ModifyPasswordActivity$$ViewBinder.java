/*
 * Connects ModifyPasswordActivity's view fields to layout views by id, and sends clicks on the two
 * eye icons and the commit button to the activity's single onClick method. bind looks up each
 * required view through the Finder and casts it into the matching field. For each clickable view,
 * it records the view in an InnerUnbinder and attaches a debouncing listener. The returned
 * InnerUnbinder later reverses this by clearing the fields and detaching the listeners, and it can
 * be used only once.
 */
package im.lepu.weizhifu.view.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ViewBinder<T> {
  /**
   * The description string passed to findRequiredView names the field or method that needed the
   * id, so a missing view gives a readable error. Each clickable view is stored on the unbinder
   * before its listener is set, so that unbind can detach it without looking it up again.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.oldPwd, "field 'oldPwd'");
    target.oldPwd = finder.castView(view, R.id.oldPwd, "field 'oldPwd'");
    view = finder.findRequiredView(source, R.id.oldPwdEye, "field 'oldPwdEye' and method 'onClick'");
    target.oldPwdEye = finder.castView(view, R.id.oldPwdEye, "field 'oldPwdEye'");
    unbinder.oldPwdEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.newPwd, "field 'newPwd'");
    target.newPwd = finder.castView(view, R.id.newPwd, "field 'newPwd'");
    view = finder.findRequiredView(source, R.id.newPwdEye, "field 'newPwdEye' and method 'onClick'");
    target.newPwdEye = finder.castView(view, R.id.newPwdEye, "field 'newPwdEye'");
    unbinder.newPwdEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The commit button has a click handler but no field on the activity, so the unbinder's
    // commitView is the only reference kept to it.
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
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and the three clickable views; a null target means unbind has already
   * run.
   */
  protected static class InnerUnbinder<T extends ModifyPasswordActivity> implements Unbinder {
    private T target;

    View oldPwdEyeView;

    View newPwdEyeView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws instead of touching fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each anonymous listener captures the final target, so setting the listeners to null drops
     * those references to the activity.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.oldPwd = null;
      oldPwdEyeView.setOnClickListener(null);
      target.oldPwdEye = null;
      target.newPwd = null;
      newPwdEyeView.setOnClickListener(null);
      target.newPwdEye = null;
      commitView.setOnClickListener(null);
    }
  }
}
