/*
 * Binds the publish-video screen's views to the activity's fields and sends taps on three views to
 * the activity's single onClick method. bind looks up each required view through the Finder and
 * casts it into its field. For the three click targets it keeps the view on an InnerUnbinder and
 * attaches a debouncing listener. The InnerUnbinder holds the activity until unbind is called,
 * which clears the fields and detaches the listeners; a second call throws.
 */
package im.lepu.weizhifu.view.world;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;

public class CirclePublishVideoActivity$$ViewBinder<T extends CirclePublishVideoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.actionRight, "method 'onClick'");
    // The activity has no field for this view, so the unbinder keeps it; without it, unbind could
    // not remove the click listener.
    unbinder.actionRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.playButton, "method 'onClick'");
    unbinder.playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.locationLayout, "method 'onClick'");
    unbinder.locationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can return its own InnerUnbinder subclass and clear extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CirclePublishVideoActivity> implements Unbinder {
    private T target;

    View actionRightView;

    View playButtonView;

    View locationLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means the bindings were already cleared, so a repeated call throws instead
      // of failing on the cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls all four view fields and detaches all three listeners, whose anonymous classes capture
     * the activity.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.content = null;
      target.cover = null;
      target.location = null;
      actionRightView.setOnClickListener(null);
      playButtonView.setOnClickListener(null);
      locationLayoutView.setOnClickListener(null);
    }
  }
}
