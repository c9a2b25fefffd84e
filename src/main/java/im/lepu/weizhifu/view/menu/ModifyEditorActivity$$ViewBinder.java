/*
 * Connects ModifyEditorActivity to its layout. bind stores the title view and the emoji-capable
 * edit text on the target, and sets a debouncing click listener on the right action view that
 * calls onClick. That action view is kept only on the unbinder, not on the target. On unbind the
 * unbinder clears its listener and nulls both fields, and it throws if unbind runs twice.
 */
package im.lepu.weizhifu.view.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;

public class ModifyEditorActivity$$ViewBinder<T extends ModifyEditorActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The message names only the method, since no field is bound to this id.
    view = finder.findRequiredView(source, R.id.actionRight, "method 'onClick'");
    unbinder.actionRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ModifyEditorActivity> implements Unbinder {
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
      target.actionTitle = null;
      target.content = null;
      actionRightView.setOnClickListener(null);
    }
  }
}
