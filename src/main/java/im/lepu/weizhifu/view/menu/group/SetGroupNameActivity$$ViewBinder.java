/*
 * Attaches SetGroupNameActivity's views by id and later detaches them. bind looks up the three
 * required views in source and stores each, cast, in the target. It routes clicks on the title-bar
 * action view to the target's onClick. The returned unbinder keeps that view so unbind can drop
 * its listener and clear the fields.
 */
package im.lepu.weizhifu.view.menu.group;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;

public class SetGroupNameActivity$$ViewBinder<T extends SetGroupNameActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionRight, "field 'actionRight' and method 'onClick'");
    target.actionRight = finder.castView(view, R.id.actionRight, "field 'actionRight'");
    unbinder.actionRightView = view;
    // The debouncing listener drops rapid repeat taps instead of letting each one call onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.groupName, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.groupName, "field 'groupName'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SetGroupNameActivity> implements Unbinder {
    private T target;

    View actionRightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Once cleared, target is null, so a second unbind throws instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener is detached through the stored view, since target.actionRight is set to null
      // right after.
      actionRightView.setOnClickListener(null);
      target.actionRight = null;
      target.actionTitle = null;
      target.groupName = null;
    }
  }
}
