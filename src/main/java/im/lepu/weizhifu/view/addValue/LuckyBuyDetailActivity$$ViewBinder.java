/*
 * Binds the views of LuckyBuyDetailActivity by id onto its fields and sends join button clicks to
 * the activity's onClick. It returns an unbinder that later clears those same fields. bind looks
 * up each required view in source and casts it to the field's type. It also keeps the join button
 * view in the unbinder so that view's listener can be removed later. The unbinder accepts a single
 * unbind call, and a second call throws.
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

public class LuckyBuyDetailActivity$$ViewBinder<T extends LuckyBuyDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that the join button view can be stored in it
    // while binding proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not present in source, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.poster, "field 'poster'");
    target.poster = finder.castView(view, R.id.poster, "field 'poster'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.limitNumber, "field 'limitNumber'");
    target.limitNumber = finder.castView(view, R.id.limitNumber, "field 'limitNumber'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.joinButton, "field 'joinButton' and method 'onClick'");
    target.joinButton = finder.castView(view, R.id.joinButton, "field 'joinButton'");
    unbinder.joinButtonView = view;
    // The click listener drops the clicked view argument and calls target.onClick with no
    // parameters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.participateCount, "field 'participateCount'");
    target.participateCount = finder.castView(view, R.id.participateCount, "field 'participateCount'");
    return unbinder;
  }

  /**
   * This is protected and separate so that a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LuckyBuyDetailActivity> implements Unbinder {
    private T target;

    /**
     * The join button is kept here because the listener has to be detached from this view even
     * after target.joinButton is set to null.
     */
    View joinButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so this guard rejects any later call.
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
      target.time = null;
      target.content = null;
      // Removing the listener stops the button from holding the activity through the anonymous
      // listener that bind installed.
      joinButtonView.setOnClickListener(null);
      target.joinButton = null;
      target.participateCount = null;
    }
  }
}
