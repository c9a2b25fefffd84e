/*
 * Binds the comment screen's views to the activity's fields and wires its send button, returning
 * an unbinder that later releases them. bind looks up each view in source by id and stores it,
 * cast, in the target field. It keeps the clickable view in the unbinder so that its listener can
 * be removed later. unbind may run only once.
 */
package im.lepu.weizhifu.view.world;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class CircleCommentActivity$$ViewBinder<T extends im.lepu.weizhifu.view.world.CircleCommentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when source has no view with this id; the quoted description names
    // the field and the method in that failure message.
    view = finder.findRequiredView(source, R.id.actionRight, "field 'actionRight' and method 'onClick'");
    target.actionRight = finder.castView(view, R.id.actionRight, "field 'actionRight'");
    unbinder.actionRightView = view;
    // The debouncing listener drops a tap that arrives while an earlier tap is still being
    // handled, then forwards to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends im.lepu.weizhifu.view.world.CircleCommentActivity> implements Unbinder {
    private T target;

    View actionRightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here rather than clearing
      // the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener is removed through the stored view, so the anonymous listener no longer
      // references the activity.
      actionRightView.setOnClickListener(null);
      target.actionRight = null;
      target.actionTitle = null;
      target.content = null;
    }
  }
}
