/*
 * Binds the four view fields of a FriendAdapter.ViewHolder to the views with matching ids inside a
 * row, and returns an unbinder that clears them later. For each id, bind looks the view up through
 * the Finder, casts it to the field's type and assigns it. The InnerUnbinder keeps the holder
 * until its single unbind call.
 */
package im.lepu.weizhifu.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.roundview.RoundTextView;

import im.lepu.weizhifu.R;

public class FriendAdapter$ViewHolder$$ViewBinder<T extends FriendAdapter.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // findRequiredView fails with an error quoting the description text when the id is absent, so
    // the row layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");

    view = finder.findRequiredView(source, R.id.focusButton, "field 'focusButton'");
    target.focusButton = finder.castView(view, R.id.focusButton, "field 'focusButton'");

    // The nickName id fills the userName field, so an error from this lookup names userName, not
    // the id.
    view = finder.findRequiredView(source, R.id.nickName, "field 'userName'");
    target.userName = finder.castView(view, R.id.nickName, "field 'userName'");

    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = finder.castView(view, R.id.signature, "field 'signature'");

    return unbinder;
  }

  /**
   * Subclasses can override this to return an InnerUnbinder subclass that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FriendAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call drops the target reference, so any second call throws instead of touching
      // the holder again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulling the fields means the holder no longer references the row's views once unbound.
     */
    protected void unbind(T target) {
      target.avatar = null;
      target.focusButton = null;
      target.userName = null;
      target.signature = null;
    }
  }
}
