/*
 * Binds SettingActivity's two text views and wires six clickable views to its one onClick handler,
 * then returns an unbinder that undoes both. bind looks up each required view in source by
 * resource id and assigns the text views straight into the target's fields. It keeps the six
 * clickable views on an InnerUnbinder so their listeners can be removed later. The InnerUnbinder
 * holds the target until unbind runs; that single call nulls the fields and detaches every
 * listener it recorded.
 */
package im.lepu.weizhifu.view.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class SettingActivity$$ViewBinder<T extends im.lepu.weizhifu.view.menu.SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found. createUnbinder is protected, so a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from source, with this description in the
    // message, so binding stops here rather than leaving actionTitle null.
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    // castView casts to the field's type, TextView here; a view of another type in the layout
    // makes binding fail at this step.
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.hotLine, "field 'hotLine'");
    target.hotLine = finder.castView(view, R.id.hotLine, "field 'hotLine'");
    // These six views get no field on the activity and are kept only on the unbinder, which is the
    // only place their listeners are later removed from.
    view = finder.findRequiredView(source, R.id.modifyLoginPassLayout, "method 'onClick'");
    unbinder.modifyLoginPassLayout = view;
    // The debouncing listener ignores a click that arrives before an earlier handled click has
    // re-enabled clicks, so a fast double tap runs onClick once; the tapped view is passed on so
    // onClick can switch on its id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modifyPayPassLayout, "method 'onClick'");
    unbinder.modifyPayPassLayout = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bindAliPayAccountLayout, "method 'onClick'");
    unbinder.bindAliPayAccountLayout = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hotLineLayout, "method 'onClick'");
    unbinder.hotLineLayout = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.aboutLayout, "method 'onClick'");
    unbinder.aboutLayout = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.logoutButton, "method 'onClick'");
    unbinder.logoutButton = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this unbinder to release the bindings; nothing else holds the six
    // clickable views.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends im.lepu.weizhifu.view.menu.SettingActivity> implements Unbinder {
    /**
     * Non-null until the first unbind; that null is what makes a second unbind throw.
     */
    private T target;

    View modifyLoginPassLayout;

    View modifyPayPassLayout;

    View bindAliPayAccountLayout;

    View hotLineLayout;

    View aboutLayout;

    View logoutButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The overridable unbind(T) runs before the target is dropped, so a subclass still receives
      // the activity.
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.hotLine = null;

      // Each listener captures target, so removing them stops the views from keeping the activity
      // reachable.
      modifyLoginPassLayout.setOnClickListener(null);
      modifyPayPassLayout.setOnClickListener(null);
      bindAliPayAccountLayout.setOnClickListener(null);
      hotLineLayout.setOnClickListener(null);
      aboutLayout.setOnClickListener(null);
      logoutButton.setOnClickListener(null);
    }
  }
}
