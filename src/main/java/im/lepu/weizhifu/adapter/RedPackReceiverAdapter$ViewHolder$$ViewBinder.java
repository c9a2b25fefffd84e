/*
 * Binds avatar, amount, nickName and time of a RedPackReceiverAdapter.ViewHolder by id from a
 * source view through a ButterKnife Finder, casting each view to its field's type. The
 * InnerUnbinder it returns holds the holder. Its unbind nulls the four fields and then drops the
 * holder, so a second unbind throws.
 */
package im.lepu.weizhifu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;

public class RedPackReceiverAdapter$ViewHolder$$ViewBinder<T extends RedPackReceiverAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first, so a createUnbinder override receives the holder before its fields are
    // filled.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Throws with the field named in the message if the id is absent from source.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickName, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends RedPackReceiverAdapter.ViewHolder> implements Unbinder {
    private T target;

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
      target.avatar = null;
      target.amount = null;
      target.nickName = null;
      target.time = null;
    }
  }
}
