/*
 * Binds the nine row views of an OrderAdapter.ViewHolder from a source view through a ButterKnife
 * Finder, and later releases them. bind looks up each id with findRequiredView, casts the view to
 * the field's declared type with castView and stores it on the holder. It then returns an
 * InnerUnbinder that holds the same holder. Calling unbind on that object nulls all nine fields;
 * it works once, and a second call throws.
 */
package im.lepu.weizhifu.adapter;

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

public class OrderAdapter$ViewHolder$$ViewBinder<T extends OrderAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, so a subclass that overrides createUnbinder
    // receives the holder that is about to be filled.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field in that error. castView then checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.orderStatus, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.orderStatus, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.commodityName, "field 'commodityName'");
    target.commodityName = finder.castView(view, R.id.commodityName, "field 'commodityName'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = finder.castView(view, R.id.count, "field 'count'");
    view = finder.findRequiredView(source, R.id.total, "field 'total'");
    target.total = finder.castView(view, R.id.total, "field 'total'");
    view = finder.findRequiredView(source, R.id.refund, "field 'refund'");
    target.refund = finder.castView(view, R.id.refund, "field 'refund'");
    view = finder.findRequiredView(source, R.id.refundLayout, "field 'refundLayout'");
    target.refundLayout = finder.castView(view, R.id.refundLayout, "field 'refundLayout'");
    return unbinder;
  }

  /**
   * Protected factory hook that lets a subclass supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Keeps the holder until unbind; a null target marks bindings that are already cleared.
   */
  protected static class InnerUnbinder<T extends OrderAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference after clearing releases the holder and arms the check above.
      target = null;
    }

    /**
     * Overridable step that clears each bound field; unbind() runs it at most once per unbinder.
     */
    protected void unbind(T target) {
      target.orderStatus = null;
      target.time = null;
      target.image = null;
      target.commodityName = null;
      target.price = null;
      target.count = null;
      target.total = null;
      target.refund = null;
      target.refundLayout = null;
    }
  }
}
