/*
 * Wires the dialog's views to its fields after inflation and returns an object that later undoes
 * that wiring. bind looks up each required view id in the source, casts it into the matching
 * target field, and attaches debounced click listeners to checkDetailLayout and closeBtn that both
 * call target.onClick. The two clicked views are kept in the unbinder so that unbind, which runs
 * once after bind, can detach those listeners and null every field bind set.
 */
package im.lepu.weizhifu.im;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import de.hdodenhof.circleimageview.CircleImageView;

import im.lepu.weizhifu.R;

public class RedPackReceiveFragmentDialog$$ViewBinder<T extends RedPackReceiveFragmentDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the clickable views can be recorded in it as they are
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nickName, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.amount, "field 'amount'");
    // The description names both the field and the method because this view feeds a field and a
    // click handler, and it appears in the error if the id is absent.
    view = finder.findRequiredView(source, R.id.checkDetailLayout, "field 'checkDetailLayout' and method 'onClick'");
    target.checkDetailLayout = finder.castView(view, R.id.checkDetailLayout, "field 'checkDetailLayout'");
    unbinder.checkDetailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.amountLayout, "field 'amountLayout'");
    target.amountLayout = finder.castView(view, R.id.amountLayout, "field 'amountLayout'");
    view = finder.findRequiredView(source, R.id.resultTips, "field 'resultTips'");
    target.resultTips = finder.castView(view, R.id.resultTips, "field 'resultTips'");
    view = finder.findRequiredView(source, R.id.tokenStatus, "field 'tokenStatus'");
    target.tokenStatus = finder.castView(view, R.id.tokenStatus, "field 'tokenStatus'");
    // closeBtn has no field on the target, so only its view is kept, to clear its listener later.
    view = finder.findRequiredView(source, R.id.closeBtn, "method 'onClick'");
    unbinder.closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RedPackReceiveFragmentDialog> implements Unbinder {
    private T target;

    View checkDetailLayoutView;

    View closeBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each binding can be released only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.avatar = null;
      target.nickName = null;
      target.remark = null;
      target.amount = null;
      checkDetailLayoutView.setOnClickListener(null);
      target.checkDetailLayout = null;
      target.amountLayout = null;
      target.resultTips = null;
      target.tokenStatus = null;
      closeBtnView.setOnClickListener(null);
    }
  }
}
