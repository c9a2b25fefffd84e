/*
 * Wires the transfer screen's views into a TransferActivity and hands back an object that later
 * undoes that wiring. bind looks up each required view in the given source, casts it into the
 * matching target field, and sends clicks on three views to the activity's single onClick. Those
 * three views are recorded on the returned unbinder. That unbinder keeps the target until unbind
 * is called once, which nulls the fields and detaches the listeners; a second call throws.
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

import im.lepu.weizhifu.R;

public class TransferActivity$$ViewBinder<T extends TransferActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder exists before any lookup so each clickable view can be stored on it as soon as
    // it is found.
    TransferActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so a layout missing any of these ids stops binding at that view; castView's
    // description serves the same purpose for a type mismatch.
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.mobilePhone, "field 'mobilePhoneET'");
    target.mobilePhoneET = finder.castView(view, R.id.mobilePhone, "field 'mobilePhoneET'");
    view = finder.findRequiredView(source, R.id.scanButton, "field 'scanButton' and method 'onClick'");
    target.scanButton = finder.castView(view, R.id.scanButton, "field 'scanButton'");
    // Stored so unbind can detach the listener through this reference.
    unbinder.scanButtonView = view;
    // DebouncingOnClickListener drops a further click that arrives before its reset runs, so a
    // quick double tap reaches onClick once; all three listeners call the same handler, which
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickName, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.payMethod, "field 'payMethod'");
    target.payMethod = finder.castView(view, R.id.payMethod, "field 'payMethod'");
    view = finder.findRequiredView(source, R.id.payMethodLayout, "field 'payMethodLayout' and method 'onClick'");
    target.payMethodLayout = finder.castView(view, R.id.payMethodLayout, "field 'payMethodLayout'");
    unbinder.payMethodLayoutView = view;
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
    view = finder.findRequiredView(source, R.id.remark, "field 'remarkET'");
    target.remarkET = finder.castView(view, R.id.remark, "field 'remarkET'");
    // commit has no field on the target; this unbinder reference is the only handle used to clear
    // its listener.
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

  /**
   * Subclasses can override this to return an InnerUnbinder subtype whose unbind(T) clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the three clickable views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends TransferActivity> implements Unbinder {
    /**
     * Reference to the target, to be erased on calling {@link #unbind()}.
     */
    private T target;

    View scanButtonView;

    View payMethodLayoutView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is null after the first unbind, so a second call
      // throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field set in bind and detaches the three listeners through the views held here,
     * not through the target's fields.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.mobilePhoneET = null;
      scanButtonView.setOnClickListener(null);
      target.scanButton = null;
      target.nickName = null;
      target.payMethod = null;
      payMethodLayoutView.setOnClickListener(null);
      target.payMethodLayout = null;
      target.availableBalance = null;
      target.transferOutValue = null;
      target.transferOutValueOther = null;
      target.remarkET = null;
      commitView.setOnClickListener(null);
    }
  }
}
