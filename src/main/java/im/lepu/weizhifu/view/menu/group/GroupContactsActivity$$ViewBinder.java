/*
 * Attaches GroupContactsActivity's views by id and later detaches them. bind looks up three
 * required views in source and casts each into the target's field. It routes clicks on the
 * title-bar action view to the target's onClick. The returned unbinder keeps that view so unbind
 * can drop its listener and null the fields.
 */
package im.lepu.weizhifu.view.menu.group;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class GroupContactsActivity$$ViewBinder<T extends GroupContactsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionRight, "field 'actionRight' and method 'onClick'");
    target.actionRight = finder.castView(view, R.id.actionRight, "field 'actionRight'");
    unbinder.actionRightView = view;
    // Taps go through a debouncing listener, so rapid repeats are dropped rather than each calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GroupContactsActivity> implements Unbinder {
    private T target;

    View actionRightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener is removed through the view kept in the unbinder, not through
      // target.actionRight, because that field is nulled on the next line.
      actionRightView.setOnClickListener(null);
      target.actionRight = null;
      target.actionTitle = null;
      target.listView = null;
    }
  }
}
