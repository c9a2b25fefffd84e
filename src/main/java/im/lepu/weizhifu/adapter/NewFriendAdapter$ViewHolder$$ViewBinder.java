/*
 * Binds the avatar, focusButton, userName and signature fields of a NewFriendAdapter.ViewHolder to
 * the views with matching ids in a row. Each view is found and cast through the Finder. The
 * returned InnerUnbinder nulls the same four fields on its single unbind call.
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

public class NewFriendAdapter$ViewHolder$$ViewBinder<T extends NewFriendAdapter.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // findRequiredView fails with an error quoting the description when the row lacks the id, so
    // friend_item must contain all four.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");

    view = finder.findRequiredView(source, R.id.focusButton, "field 'focusButton'");
    target.focusButton = finder.castView(view, R.id.focusButton, "field 'focusButton'");

    // The nickName id fills userName, and lookup errors use the field name.
    view = finder.findRequiredView(source, R.id.nickName, "field 'userName'");
    target.userName = finder.castView(view, R.id.nickName, "field 'userName'");

    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = finder.castView(view, R.id.signature, "field 'signature'");

    return unbinder;
  }

  /**
   * Overridable so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NewFriendAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first clears the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * After this the holder no longer references the row's views.
     */
    protected void unbind(T target) {
      target.avatar = null;
      target.focusButton = null;
      target.userName = null;
      target.signature = null;
    }
  }
}
