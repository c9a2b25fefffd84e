/*
 * Ties SendGoldEggActivity's nine view fields to its layout and routes taps on the commit view to
 * the activity's no-argument onClick, returning an unbinder that reverses this. Each view is
 * looked up as required and cast to the field's declared type, such as EditText, ImageView or
 * EmojiconEditText. A missing id or a view of the wrong type therefore fails at bind time with the
 * given description. The commit view is also kept on the unbinder so its listener can be removed
 * during unbind.
 */
package im.lepu.weizhifu.view.pocket;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;

public class SendGoldEggActivity$$ViewBinder<T extends SendGoldEggActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.scanButton, "field 'scanButton'");
    target.scanButton = finder.castView(view, R.id.scanButton, "field 'scanButton'");
    view = finder.findRequiredView(source, R.id.mobilePhone, "field 'mobilePhone'");
    target.mobilePhone = finder.castView(view, R.id.mobilePhone, "field 'mobilePhone'");
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickName, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.equivalent, "field 'equivalent'");
    target.equivalent = finder.castView(view, R.id.equivalent, "field 'equivalent'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    // One view serves as both a field and the click source, so its description names both, and the
    // same view is cast for the field and then given the listener.
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target only between bind and unbind; unbind nulls the reference, and a second unbind
   * throws IllegalStateException.
   */
  protected static class InnerUnbinder<T extends SendGoldEggActivity> implements Unbinder {
    private T target;

    View commitView;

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
      target.scanButton = null;
      target.mobilePhone = null;
      target.nickName = null;
      target.count = null;
      target.equivalent = null;
      target.balance = null;
      target.remark = null;
      // The listener is cleared through the separately kept commitView before target.commit is
      // nulled.
      commitView.setOnClickListener(null);
      target.commit = null;
    }
  }
}
