/*
 * Attaches InviteFriendActivity to its layout. bind finds the title, search button, scan button,
 * phone field and list view, and stores each on the target. Both buttons get a debouncing listener
 * that passes the clicked view to the same target.onClick(View), which tells them apart by id. The
 * unbinder keeps both button views so unbind can clear their listeners and null all five fields. A
 * second unbind throws.
 */
package im.lepu.weizhifu.view.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.flyco.roundview.RoundTextView;

import im.lepu.weizhifu.R;

public class InviteFriendActivity$$ViewBinder<T extends InviteFriendActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    // The message names both the field and the method, so a missing view reports both bindings
    // that depend on it.
    view = finder.findRequiredView(source, R.id.searchButton, "field 'searchButton' and method 'onClick'");
    target.searchButton = finder.castView(view, R.id.searchButton, "field 'searchButton'");
    unbinder.searchButtonView = view;
    // The clicked view is passed through so the shared onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scanButton, "field 'scanButton' and method 'onClick'");
    target.scanButton = finder.castView(view, R.id.scanButton, "field 'scanButton'");
    unbinder.scanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mobilePhone, "field 'mobilePhone'");
    target.mobilePhone = finder.castView(view, R.id.mobilePhone, "field 'mobilePhone'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends InviteFriendActivity> implements Unbinder {
    private T target;

    View searchButtonView;
    View scanButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the saved views rather than the target's fields, so the view's
     * hold on the target ends before the fields are nulled.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      searchButtonView.setOnClickListener(null);
      target.searchButton = null;
      scanButtonView.setOnClickListener(null);
      target.scanButton = null;
      target.mobilePhone = null;
      target.listView = null;
    }
  }
}
