/*
 * Binds the world fragment's views to its fields and sends taps on four views to the fragment's
 * single onClick method. bind finds each required view in the source through the Finder and casts
 * it into the matching field. For the four click targets it keeps the view on an InnerUnbinder and
 * attaches a debouncing listener. InnerUnbinder holds the fragment until unbind, which nulls the
 * three view fields and detaches all four listeners; a second unbind throws.
 */
package im.lepu.weizhifu.view.world;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rockerhieu.emojicon.EmojiconTextView;

import im.lepu.weizhifu.R;

public class WorldFragment$$ViewBinder<T extends WorldFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.circleDate, "field 'circleDate'");
    target.circleDate = finder.castView(view, R.id.circleDate, "field 'circleDate'");
    view = finder.findRequiredView(source, R.id.circleContent, "field 'circleContent'");
    target.circleContent = finder.castView(view, R.id.circleContent, "field 'circleContent'");
    view = finder.findRequiredView(source, R.id.menu, "method 'onClick'");
    // The fragment has no field for this view, so the unbinder keeps it in order to remove the
    // listener on unbind.
    unbinder.menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.circleLayout, "method 'onClick'");
    unbinder.circleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.musicLayout, "method 'onClick'");
    unbinder.musicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.movieLayout, "method 'onClick'");
    unbinder.movieLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WorldFragment> implements Unbinder {
    private T target;

    View menuView;

    View circleLayoutView;

    View musicLayoutView;

    View movieLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings already cleared, so a repeated unbind throws rather than
      // touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clearing the listeners drops the anonymous classes that capture the fragment, besides
     * nulling the three bound views.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.circleDate = null;
      target.circleContent = null;
      menuView.setOnClickListener(null);
      circleLayoutView.setOnClickListener(null);
      musicLayoutView.setOnClickListener(null);
      movieLayoutView.setOnClickListener(null);
    }
  }
}
