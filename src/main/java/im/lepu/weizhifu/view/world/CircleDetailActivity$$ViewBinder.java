/*
 * Binds the ten views of the circle-detail screen to the activity's fields by id and returns an
 * unbinder that later clears them. bind looks up each required view in the source, casts it to the
 * field's type and stores it on the target. The unbinder comes from createUnbinder and keeps the
 * target until its unbind nulls every bound field and drops that reference, so it works once per
 * bind.
 */
package im.lepu.weizhifu.view.world;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class CircleDetailActivity$$ViewBinder<T extends CircleDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder only holds the target here; it is returned unchanged once every field below has
    // been assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error reported when the layout has no view
    // with this id, which stops the bind at that field.
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.actionRight, "field 'actionRight'");
    target.actionRight = finder.castView(view, R.id.actionRight, "field 'actionRight'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.commentIcon, "field 'commentIcon'");
    target.commentIcon = finder.castView(view, R.id.commentIcon, "field 'commentIcon'");
    view = finder.findRequiredView(source, R.id.commentCount, "field 'commentCount'");
    target.commentCount = finder.castView(view, R.id.commentCount, "field 'commentCount'");
    view = finder.findRequiredView(source, R.id.commentLayout, "field 'commentLayout'");
    target.commentLayout = finder.castView(view, R.id.commentLayout, "field 'commentLayout'");
    view = finder.findRequiredView(source, R.id.likeIcon, "field 'likeIcon'");
    target.likeIcon = finder.castView(view, R.id.likeIcon, "field 'likeIcon'");
    view = finder.findRequiredView(source, R.id.likeLayout, "field 'likeLayout'");
    target.likeLayout = finder.castView(view, R.id.likeLayout, "field 'likeLayout'");
    view = finder.findRequiredView(source, R.id.likeLabel, "field 'likeLabel'");
    target.likeLabel = finder.castView(view, R.id.likeLabel, "field 'likeLabel'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return its own InnerUnbinder subclass that also clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CircleDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the activity be collected and marks this unbinder as spent.
      target = null;
    }

    /**
     * Nulls the same ten fields that bind assigns, so a field added to bind must also be added
     * here.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.actionRight = null;
      target.listView = null;
      target.refreshLayout = null;
      target.commentIcon = null;
      target.commentCount = null;
      target.commentLayout = null;
      target.likeIcon = null;
      target.likeLayout = null;
      target.likeLabel = null;
    }
  }
}
