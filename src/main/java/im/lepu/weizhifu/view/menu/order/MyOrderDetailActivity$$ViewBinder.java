/*
 * Binds the order-detail activity's fifteen view fields to its layout and clears them again. bind
 * looks up each id in the source, casts the view to the field's declared type and stores it on the
 * target, then returns an InnerUnbinder holding that same target. Calling unbind on it nulls the
 * same fifteen fields, and calling it a second time throws.
 */
package im.lepu.weizhifu.view.menu.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.roundview.RoundTextView;
import com.rockerhieu.emojicon.EmojiconTextView;

import im.lepu.weizhifu.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class MyOrderDetailActivity$$ViewBinder<T extends im.lepu.weizhifu.view.menu.order.MyOrderDetailActivity> implements ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id fails the whole bind. The quoted field name
   * is the text Butter Knife uses when reporting a missing view or a type mismatch in castView.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any field is assigned and keeps a reference to the target
    // until unbind runs.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.<TextView>castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.orderId, "field 'orderIdTV'");
    target.orderIdTV = finder.<TextView>castView(view, R.id.orderId, "field 'orderIdTV'");
    view = finder.findRequiredView(source, R.id.orderStatus, "field 'orderStatus'");
    target.orderStatus = finder.<TextView>castView(view, R.id.orderStatus, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.<TextView>castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.<SimpleDraweeView>castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.commodityName, "field 'commodityName'");
    target.commodityName = finder.<EmojiconTextView>castView(view, R.id.commodityName, "field 'commodityName'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.<TextView>castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.<TextView>castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.total, "field 'total'");
    target.total = finder.<TextView>castView(view, R.id.total, "field 'total'");
    view = finder.findRequiredView(source, R.id.refund, "field 'refund'");
    target.refund = finder.<RoundTextView>castView(view, R.id.refund, "field 'refund'");
    view = finder.findRequiredView(source, R.id.refundLayout, "field 'refundLayout'");
    target.refundLayout = finder.<RelativeLayout>castView(view, R.id.refundLayout, "field 'refundLayout'");
    view = finder.findRequiredView(source, R.id.receiver, "field 'receiver'");
    target.receiver = finder.<TextView>castView(view, R.id.receiver, "field 'receiver'");
    view = finder.findRequiredView(source, R.id.addressTV, "field 'addressTV'");
    target.addressTV = finder.<TextView>castView(view, R.id.addressTV, "field 'addressTV'");
    // addressLayout is declared as a plain View, so the found view is stored directly with no
    // castView step.
    view = finder.findRequiredView(source, R.id.addressLayout, "field 'addressLayout'");
    target.addressLayout = view;
    view = finder.findRequiredView(source, R.id.mobilePhone, "field 'mobilePhone'");
    target.mobilePhone = finder.<TextView>castView(view, R.id.mobilePhone, "field 'mobilePhone'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can override it to return its own unbinder for the same
   * target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Owns the only reference to the bound target. A null target marks bindings that have already
   * been cleared.
   */
  protected static class InnerUnbinder<T extends im.lepu.weizhifu.view.menu.order.MyOrderDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the clear-once check cannot be bypassed. The target is dropped only after every
     * field has been nulled, so a repeated call reaches the exception instead of touching the
     * activity again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned, which lets the activity's views be released
     * after unbinding.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.orderIdTV = null;
      target.orderStatus = null;
      target.time = null;
      target.image = null;
      target.commodityName = null;
      target.price = null;
      target.count = null;
      target.total = null;
      target.refund = null;
      target.refundLayout = null;
      target.receiver = null;
      target.addressTV = null;
      target.addressLayout = null;
      target.mobilePhone = null;
    }
  }
}
