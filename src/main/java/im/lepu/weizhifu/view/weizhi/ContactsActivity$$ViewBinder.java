/*
 * Binds the contacts screen's title and indexed list fields and sends clicks on the actionRight
 * view to the activity's no-argument onClick(). actionRight has no field of its own, so the
 * unbinder keeps that view in order to clear its listener later. unbind nulls both fields and
 * throws if it is called twice.
 */
package im.lepu.weizhifu.view.weizhi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;
import im.lepu.weizhifu.view.component.indexListview.IndexableListView;

public class ContactsActivity$$ViewBinder<T extends ContactsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    // The description names only the method because this view is bound to onClick() and not to any
    // field.
    view = finder.findRequiredView(source, R.id.actionRight, "method 'onClick'");
    // The view is kept here, because after the loop the local variable no longer refers to it and
    // the activity holds no reference to it.
    unbinder.actionRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // onClick() takes no arguments, so the clicked view is not passed on.
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ContactsActivity> implements Unbinder {
    private T target;

    View actionRightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target serves as the bound flag: after the first unbind it is null, so a repeat call
      // throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.listView = null;
      // The listener is removed through the stored view, since the activity has no field for
      // actionRight to null.
      actionRightView.setOnClickListener(null);
    }
  }
}
