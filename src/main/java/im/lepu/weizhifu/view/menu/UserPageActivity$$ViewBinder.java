/*
 * Binds UserPageActivity's ten view fields and hooks two of them, qrCodeLayout and focusButton, to
 * its onClick handler. bind resolves each view by id from source, casts it into the matching
 * field, and also records the two clickable views on an InnerUnbinder. unbind can run once: it
 * detaches the two listeners, nulls every field bind set, and then drops the target.
 */
package im.lepu.weizhifu.view.menu;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.hdodenhof.circleimageview.CircleImageView;

import im.lepu.weizhifu.R;

public class UserPageActivity$$ViewBinder<T extends im.lepu.weizhifu.view.menu.UserPageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so the clickable views can be recorded on it as they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws for a missing id, naming the field in its message, so a layout
    // lacking any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    // The cast is to CircleImageView, so the layout must declare the avatar view as that type or
    // binding fails here.
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickName, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.age, "field 'age'");
    target.age = finder.castView(view, R.id.age, "field 'age'");
    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = finder.castView(view, R.id.signature, "field 'signature'");
    view = finder.findRequiredView(source, R.id.signatureLayout, "field 'signatureLayout'");
    target.signatureLayout = finder.castView(view, R.id.signatureLayout, "field 'signatureLayout'");
    // The description names both the field and the click method, since this one view serves both
    // uses.
    view = finder.findRequiredView(source, R.id.qrCodeLayout, "field 'qrCodeLayout' and method 'onClick'");
    target.qrCodeLayout = finder.castView(view, R.id.qrCodeLayout, "field 'qrCodeLayout'");
    // The same view is stored on the unbinder so its listener can still be removed after it is
    // cleared from the activity.
    unbinder.qrCodeLayout = view;
    // Debounced: a click arriving before an earlier one has re-enabled clicks is dropped; the view
    // is passed to onClick, which switches on its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.realNameCheck, "field 'realNameCheck'");
    target.realNameCheck = finder.castView(view, R.id.realNameCheck, "field 'realNameCheck'");
    view = finder.findRequiredView(source, R.id.realNameCheckLayout, "field 'realNameCheckLayout'");
    target.realNameCheckLayout = finder.castView(view, R.id.realNameCheckLayout, "field 'realNameCheckLayout'");
    view = finder.findRequiredView(source, R.id.focusButton, "field 'focusButton' and method 'onClick'");
    target.focusButton = finder.castView(view, R.id.focusButton, "field 'focusButton'");
    unbinder.focusButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this to release the bindings.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends im.lepu.weizhifu.view.menu.UserPageActivity> implements Unbinder {
    /**
     * Non-null until the first unbind; a second call finds it null and throws.
     */
    private T target;

    View qrCodeLayout;

    View focusButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.avatar = null;
      target.nickName = null;
      target.age = null;
      target.signature = null;
      target.signatureLayout = null;
      // Listeners are removed through the unbinder's own references before the matching activity
      // fields are nulled; the same order is used for focusButton.
      qrCodeLayout.setOnClickListener(null);
      target.qrCodeLayout = null;
      target.realNameCheck = null;
      target.realNameCheckLayout = null;
      focusButton.setOnClickListener(null);
      target.focusButton = null;
    }
  }
}
