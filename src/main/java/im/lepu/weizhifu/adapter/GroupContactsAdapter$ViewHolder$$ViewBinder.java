/*
 * Binds the checkbox, avatar and nickName fields of a GroupContactsAdapter.ViewHolder to the views
 * with those ids in a row. bind finds and casts each one through the Finder, and returns an
 * InnerUnbinder that nulls the same fields once.
 */
package im.lepu.weizhifu.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;

public class GroupContactsAdapter$ViewHolder$$ViewBinder<T extends GroupContactsAdapter.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    // A missing or wrongly typed view fails the bind with an error quoting the field description.
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");

    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");

    view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickName, "field 'nickName'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GroupContactsAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call drops the target reference, so a repeated unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clearing the fields means the holder no longer references the row's views.
     */
    protected void unbind(T target) {
      target.checkbox = null;
      target.avatar = null;
      target.nickName = null;
    }
  }
}
