/*
 * Connects ShoppingActivity's views for Butter Knife. bind finds eleven views by id in the source
 * and stores each one, cast to its field's type, in the activity. Only payMethodLayout and commit
 * get a debounced click listener, which calls the activity's onClick. The returned InnerUnbinder
 * keeps those two views so that unbind can remove their listeners and null all eleven fields, once
 * per bind.
 */
package im.lepu.weizhifu.view.pocket;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.rockerhieu.emojicon.EmojiconEditText;

import im.lepu.weizhifu.R;

public class ShoppingActivity$$ViewBinder<T extends ShoppingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder exists before any lookup so the two clickable views can be stored on it as they
    // are bound.
    ShoppingActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.scanButton, "field 'scanButton'");
    target.scanButton = finder.castView(view, R.id.scanButton, "field 'scanButton'");
    // The field name differs from the id here: R.id.mobilePhone fills mobilePhoneET, just as
    // R.id.remark fills remarkET further down, so renaming one side requires updating the other.
    view = finder.findRequiredView(source, R.id.mobilePhone, "field 'mobilePhoneET'");
    target.mobilePhoneET = finder.castView(view, R.id.mobilePhone, "field 'mobilePhoneET'");
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickName, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.payMethod, "field 'payMethod'");
    target.payMethod = finder.castView(view, R.id.payMethod, "field 'payMethod'");
    view = finder.findRequiredView(source, R.id.payMethodLayout, "field 'payMethodLayout' and method 'onClick'");
    target.payMethodLayout = finder.castView(view, R.id.payMethodLayout, "field 'payMethodLayout'");
    // payMethodLayout is kept so that unbind can remove its listener after the activity's field
    // has been cleared.
    unbinder.payMethodLayoutView = view;
    // The debouncing listener drops rapid repeat taps, which keeps a double tap from opening the
    // pay method popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.availableBalance, "field 'availableBalance'");
    target.availableBalance = finder.castView(view, R.id.availableBalance, "field 'availableBalance'");
    view = finder.findRequiredView(source, R.id.transferOutValue, "field 'transferOutValue'");
    target.transferOutValue = finder.castView(view, R.id.transferOutValue, "field 'transferOutValue'");
    view = finder.findRequiredView(source, R.id.transferOutValueOther, "field 'transferOutValueOther'");
    target.transferOutValueOther = finder.castView(view, R.id.transferOutValueOther, "field 'transferOutValueOther'");
    // castView fails if the view at this id in the layout is not an EmojiconEditText, because that
    // is the declared type of remarkET.
    view = finder.findRequiredView(source, R.id.remark, "field 'remarkET'");
    target.remarkET = finder.castView(view, R.id.remark, "field 'remarkET'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    // commit is kept for the same reason; its debounced listener also stops a quick double tap
    // from sending two shopping requests.
    unbinder.commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected ShoppingActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ShoppingActivity$$ViewBinder.InnerUnbinder<>(target);
  }

  /**
   * Only the two views that carry listeners are stored; the other fields need nothing beyond being
   * set to null.
   */
  protected static class InnerUnbinder<T extends ShoppingActivity> implements Unbinder {
    private T target;

    View payMethodLayoutView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already released, so a repeated unbind throws instead
      // of running on a cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionTitle = null;
      target.scanButton = null;
      target.mobilePhoneET = null;
      target.nickName = null;
      target.payMethod = null;
      // The listener is removed before the field is dropped, so the anonymous listener that
      // captures the target is no longer attached to the view.
      payMethodLayoutView.setOnClickListener(null);
      target.payMethodLayout = null;
      target.availableBalance = null;
      target.transferOutValue = null;
      target.transferOutValueOther = null;
      target.remarkET = null;
      commitView.setOnClickListener(null);
      target.commit = null;
    }
  }
}
