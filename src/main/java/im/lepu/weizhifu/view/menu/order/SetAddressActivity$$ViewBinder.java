/*
 * Binds SetAddressActivity's views by resource id. bind looks up three required views and stores
 * them in the activity's fields. It then puts debounced click listeners on the area row and the
 * commit button, and both listeners call the activity's single onClick. The InnerUnbinder it
 * returns keeps the two clicked views so that unbind can detach their listeners and clear the
 * fields. Unbinding works once; a second call throws.
 */
package im.lepu.weizhifu.view.menu.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class SetAddressActivity$$ViewBinder<T extends SetAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.area, "field 'area'");
    target.area = finder.castView(view, R.id.area, "field 'area'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    // The area row is only a click source and has no field in the activity, so the view is kept in
    // the unbinder, where unbind needs it to remove the listener.
    view = finder.findRequiredView(source, R.id.areaLayout, "method 'onClick'");
    unbinder.areaLayoutView = view;
    // Both listeners forward to the same onClick, which tells the two views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept as a separate protected factory so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SetAddressActivity> implements Unbinder {
    private T target;

    View areaLayoutView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call fails here instead of touching
      // views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * areaLayoutView and commitView are used without null checks, so this depends on bind having
     * completed.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.area = null;
      target.address = null;
      areaLayoutView.setOnClickListener(null);
      commitView.setOnClickListener(null);
    }
  }
}
