/*
 * Binds the views of the real-name status screen to the activity's fields, and sends clicks on the
 * two layout rows to its onClick. bind looks up each required view in the source and casts it to
 * the field's type. For the two clickable rows, it also keeps the raw view on the unbinder. The
 * returned unbinder works once: unbind nulls every bound field and removes both click listeners,
 * and a second call throws.
 */
package im.lepu.weizhifu.view.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class RealNameCheckStatusActivity$$ViewBinder<T extends im.lepu.weizhifu.view.menu.RealNameCheckStatusActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so that each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field and appears in the error raised when a required view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    // The field userName is bound from the id nickName, so the description names the field and not
    // the id.
    view = finder.findRequiredView(source, R.id.nickName, "field 'userName'");
    target.userName = finder.castView(view, R.id.nickName, "field 'userName'");
    view = finder.findRequiredView(source, R.id.personal, "field 'personal'");
    target.personal = finder.castView(view, R.id.personal, "field 'personal'");
    view = finder.findRequiredView(source, R.id.moreIconB, "field 'moreIconB'");
    target.moreIconB = finder.castView(view, R.id.moreIconB, "field 'moreIconB'");
    view = finder.findRequiredView(source, R.id.moreIconP, "field 'moreIconP'");
    target.moreIconP = finder.castView(view, R.id.moreIconP, "field 'moreIconP'");
    view = finder.findRequiredView(source, R.id.business, "field 'business'");
    target.business = finder.castView(view, R.id.business, "field 'business'");
    view = finder.findRequiredView(source, R.id.businessLayout, "field 'businessLayout' and method 'onClick'");
    // Assigned without castView because the field is declared as a plain View.
    target.businessLayout = view;
    // Kept on the unbinder so that unbind can still reach the view to clear its listener.
    unbinder.businessLayoutView = view;
    // The same onClick handles both rows and tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personalLayout, "field 'personalLayout' and method 'onClick'");
    target.personalLayout = view;
    unbinder.personalLayoutView = view;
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

  protected static class InnerUnbinder<T extends im.lepu.weizhifu.view.menu.RealNameCheckStatusActivity> implements Unbinder {
    private T target;

    View businessLayoutView;

    View personalLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls target, so a repeated call is caught here instead of writing to a released
      // activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.avatar = null;
      target.userName = null;
      target.personal = null;
      target.moreIconB = null;
      target.moreIconP = null;
      target.business = null;
      // Each listener is removed through the stored view before the matching field is cleared.
      businessLayoutView.setOnClickListener(null);
      target.businessLayout = null;
      personalLayoutView.setOnClickListener(null);
      target.personalLayout = null;
    }
  }
}
