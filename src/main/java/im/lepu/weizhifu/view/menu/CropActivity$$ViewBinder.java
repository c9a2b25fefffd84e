/*
 * Wires a CropActivity to its layout. bind finds the crop view, title, right action button and
 * action bar, and stores each on the target. It also attaches a debouncing click listener to the
 * right button that calls the target's onClick. The unbinder keeps that button's view so unbind
 * can remove the listener before nulling the fields, and it throws if unbind is called twice.
 */
package im.lepu.weizhifu.view.menu;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.isseiaoki.simplecropview.CropImageView;

import im.lepu.weizhifu.R;

public class CropActivity$$ViewBinder<T extends CropActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.cropImageView, "field 'cropImageView'");
    target.cropImageView = finder.castView(view, R.id.cropImageView, "field 'cropImageView'");
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.actionRight, "field 'actionRight' and method 'onClick'");
    target.actionRight = finder.castView(view, R.id.actionRight, "field 'actionRight'");
    // Keeping the raw view on the unbinder lets unbind remove the listener without going through
    // the target's field.
    unbinder.actionRightView = view;
    // DebouncingOnClickListener ignores a click that arrives right after one it has just handled.
    // This way a quick double tap does not crop and save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.actionBar, "field 'actionBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CropActivity> implements Unbinder {
    private T target;

    View actionRightView;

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
      target.cropImageView = null;
      target.actionTitle = null;
      actionRightView.setOnClickListener(null);
      target.actionRight = null;
      target.actionBar = null;
    }
  }
}
