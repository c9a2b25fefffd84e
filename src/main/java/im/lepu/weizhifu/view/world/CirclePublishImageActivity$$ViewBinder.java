/*
 * Binds the image-post screen's title, text box, image grid and location label to the activity's
 * fields. It routes taps on the finish button and the location row to the activity's shared
 * onClick. Both clickable views are kept in the unbinder so their listeners can be cleared. unbind
 * nulls the fields and detaches both listeners; a second unbind call throws.
 */
package im.lepu.weizhifu.view.world;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class CirclePublishImageActivity$$ViewBinder<T extends im.lepu.weizhifu.view.world.CirclePublishImageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    // actionRight is looked up only for its click handler; no field of the activity receives it.
    view = finder.findRequiredView(source, R.id.actionRight, "method 'onClick'");
    unbinder.actionRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so that onClick can branch on its id.
        target.onClick(p0);
      }
    });
    // This row uses the same handler as actionRight; onClick tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.locationLayout, "method 'onClick'");
    unbinder.locationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends im.lepu.weizhifu.view.world.CirclePublishImageActivity> implements Unbinder {
    private T target;

    View actionRightView;

    View locationLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a repeated unbind fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.content = null;
      target.gridView = null;
      target.location = null;
      // Listeners are removed through the views kept at bind time, because the activity holds no
      // field for actionRight or locationLayout.
      actionRightView.setOnClickListener(null);
      locationLayoutView.setOnClickListener(null);
    }
  }
}
