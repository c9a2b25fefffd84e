/*
 * Connects a RealAuthActivity to its layout by looking up nine views and storing them in the
 * activity's fields. It also gives five views a click listener that forwards each click to the
 * activity's onClick. The returned unbinder keeps references to the clickable views so it can
 * remove their listeners later, because four of them have no activity field. The LicenseLayout
 * view is both stored in a field and clickable.
 */
package im.lepu.weizhifu.view.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;

public class RealAuthActivity$$ViewBinder<T extends RealAuthActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.errMessage, "field 'errMessage'");
    target.errMessage = finder.castView(view, R.id.errMessage, "field 'errMessage'");
    view = finder.findRequiredView(source, R.id.RealName, "field 'RealName'");
    target.RealName = finder.castView(view, R.id.RealName, "field 'RealName'");
    view = finder.findRequiredView(source, R.id.IDCardNo, "field 'IDCardNo'");
    target.IDCardNo = finder.castView(view, R.id.IDCardNo, "field 'IDCardNo'");
    view = finder.findRequiredView(source, R.id.CardA, "field 'CardA'");
    target.CardA = finder.castView(view, R.id.CardA, "field 'CardA'");
    view = finder.findRequiredView(source, R.id.CardB, "field 'CardB'");
    target.CardB = finder.castView(view, R.id.CardB, "field 'CardB'");
    view = finder.findRequiredView(source, R.id.CardAndMan, "field 'CardAndMan'");
    target.CardAndMan = finder.castView(view, R.id.CardAndMan, "field 'CardAndMan'");
    // LicenseLayout is kept as a plain View, so it needs no cast; the same view goes into the
    // field and the unbinder, and it gets the listener.
    view = finder.findRequiredView(source, R.id.LicenseLayout, "field 'LicenseLayout' and method 'onClick'");
    target.LicenseLayout = view;
    unbinder.licenseLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClick once. Every listener here forwards the tapped view, and onClick tells the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.License, "field 'License'");
    target.License = finder.castView(view, R.id.License, "field 'License'");
    // The three card layouts and commit are needed only for clicks, so they are kept in the
    // unbinder and not in the activity.
    view = finder.findRequiredView(source, R.id.CardALayout, "method 'onClick'");
    unbinder.cardALayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.CardBLayout, "method 'onClick'");
    unbinder.cardBLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.CardAndManLayout, "method 'onClick'");
    unbinder.cardAndManLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commit, "method 'onClick'");
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RealAuthActivity> implements Unbinder {
    /**
     * References to the clickable views, filled during bind and used only to detach their
     * listeners on unbind.
     */
    View licenseLayoutView;
    View cardALayoutView;
    View cardBLayoutView;
    View cardAndManLayoutView;
    View commitView;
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

    /**
     * Nulls every stored field and removes all five click listeners, so later clicks no longer
     * reach the activity. It assumes bind completed, because each saved view is dereferenced here.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.errMessage = null;
      target.RealName = null;
      target.IDCardNo = null;
      target.CardA = null;
      target.CardB = null;
      target.CardAndMan = null;
      licenseLayoutView.setOnClickListener(null);
      target.LicenseLayout = null;
      target.License = null;
      cardALayoutView.setOnClickListener(null);
      cardBLayoutView.setOnClickListener(null);
      cardAndManLayoutView.setOnClickListener(null);
      commitView.setOnClickListener(null);
    }
  }
}
