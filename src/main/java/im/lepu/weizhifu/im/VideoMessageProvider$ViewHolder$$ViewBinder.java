/*
 * Connects the thumbnail and play button views of a video message layout to
 * VideoMessageProvider.ViewHolder, and returns an Unbinder that nulls both fields once. castView
 * casts each found view to its field's type, a Fresco SimpleDraweeView and an ImageView.
 */
package im.lepu.weizhifu.im;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;

public class VideoMessageProvider$ViewHolder$$ViewBinder<T extends VideoMessageProvider.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.thumb_image, "field 'thumbImage'");
    target.thumbImage = finder.castView(view, R.id.thumb_image, "field 'thumbImage'");
    view = finder.findRequiredView(source, R.id.playButton, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.playButton, "field 'playButton'");
    return unbinder;
  }

  protected VideoMessageProvider$ViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new VideoMessageProvider$ViewHolder$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends VideoMessageProvider.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws an IllegalStateException, because target is cleared after the first
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Setting the fields to null drops the holder's references to the views.
     */
    protected void unbind(T target) {
      target.thumbImage = null;
      target.playButton = null;
    }
  }
}
