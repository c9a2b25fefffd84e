/*
 * Looks up each of the detail activity's widgets by resource id in the given source, casts it to
 * its field's type and stores it on the activity, and routes join button clicks to the activity's
 * onClick. bind returns an InnerUnbinder that keeps both the activity and the join button view.
 * Its unbind later nulls every bound field and detaches the click listener. A second unbind
 * throws, because the target is cleared after the first.
 */
package im.lepu.weizhifu.view.addValue;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;

public class GroupBuyDetailActivity$$ViewBinder<T extends im.lepu.weizhifu.view.addValue.GroupBuyDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the join button view can be stored on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id listed
    // here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    // castView casts the found view to the field's declared type and fails with the same
    // description if the types do not match.
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.poster, "field 'poster'");
    target.poster = finder.castView(view, R.id.poster, "field 'poster'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.limitNumber, "field 'limitNumber'");
    target.limitNumber = finder.castView(view, R.id.limitNumber, "field 'limitNumber'");
    view = finder.findRequiredView(source, R.id.limitBuyCount, "field 'limitBuyCount'");
    target.limitBuyCount = finder.castView(view, R.id.limitBuyCount, "field 'limitBuyCount'");
    view = finder.findRequiredView(source, R.id.participateCount, "field 'participateCount'");
    target.participateCount = finder.castView(view, R.id.participateCount, "field 'participateCount'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // The description names both the field and the click method because this one view supplies
    // both bindings.
    view = finder.findRequiredView(source, R.id.joinButton, "field 'joinButton' and method 'onClick'");
    target.joinButton = finder.castView(view, R.id.joinButton, "field 'joinButton'");
    // Kept on the unbinder so unbind can still reach the view to remove its listener after the
    // activity's field is nulled.
    unbinder.joinButtonView = view;
    // DebouncingOnClickListener suppresses taps that follow one another in quick succession before
    // forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not forwarded because the activity's onClick takes no arguments.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.unit, "field 'unit'");
    target.unit = finder.castView(view, R.id.unit, "field 'unit'");
    return unbinder;
  }

  /**
   * Overridable so a binder for a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends im.lepu.weizhifu.view.addValue.GroupBuyDetailActivity> implements Unbinder {
    private T target;

    View joinButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call sets target to null, so any repeat call lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.poster = null;
      target.name = null;
      target.price = null;
      target.limitNumber = null;
      target.limitBuyCount = null;
      target.participateCount = null;
      target.time = null;
      target.content = null;
      // joinButtonView is only set during bind, so unbind assumes bind ran first.
      joinButtonView.setOnClickListener(null);
      target.joinButton = null;
      target.unit = null;
    }
  }
}
