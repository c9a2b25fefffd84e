/*
 * Binds the views of RedPackSendActivity to its annotated fields with ButterKnife and returns an
 * Unbinder that later undoes the binding. bind looks up each id in the source, casts the view to
 * the field's type and stores it on the target. For the three clickable views it also installs a
 * debounced listener that forwards to the target's onClick, and keeps that view on the unbinder.
 * InnerUnbinder needs those kept views because unbind nulls the target's fields and would
 * otherwise lose the references needed to clear the listeners. unbind may run only once after
 * bind.
 */
package im.lepu.weizhifu.im;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class RedPackSendActivity$$ViewBinder<T extends im.lepu.weizhifu.im.RedPackSendActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = finder.castView(view, R.id.action, "field 'action'");
    // Keeps the view on the unbinder so its click listener can still be removed after
    // target.action is nulled.
    unbinder.actionView = view;
    // All three listeners call the same target.onClick(View), which tells them apart by view id;
    // the debouncing base drops rapid repeat taps.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.actionBar, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.actionBar, "field 'actionBar'");
    view = finder.findRequiredView(source, R.id.count, "field 'countET'");
    target.countET = finder.castView(view, R.id.count, "field 'countET'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amountET'");
    target.amountET = finder.castView(view, R.id.amount, "field 'amountET'");
    view = finder.findRequiredView(source, R.id.payMethod, "field 'payMethod'");
    target.payMethod = finder.castView(view, R.id.payMethod, "field 'payMethod'");
    view = finder.findRequiredView(source, R.id.payMethodLayout, "field 'payMethodLayout' and method 'onClick'");
    target.payMethodLayout = finder.castView(view, R.id.payMethodLayout, "field 'payMethodLayout'");
    unbinder.payMethodLayoutView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.remark, "field 'remarkET'");
    target.remarkET = finder.castView(view, R.id.remark, "field 'remarkET'");
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = finder.castView(view, R.id.commit, "field 'commit'");
    unbinder.commitView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.actionBack, "field 'actionBack'");
    target.actionBack = finder.castView(view, R.id.actionBack, "field 'actionBack'");
    view = finder.findRequiredView(source, R.id.countLayout, "field 'countLayout'");
    target.countLayout = finder.castView(view, R.id.countLayout, "field 'countLayout'");
    view = finder.findRequiredView(source, R.id.groupPeopleCount, "field 'groupPeopleCount'");
    target.groupPeopleCount = finder.castView(view, R.id.groupPeopleCount, "field 'groupPeopleCount'");
    view = finder.findRequiredView(source, R.id.actionDivider, "field 'actionDivider'");
    // No cast here because the field is declared as a plain View.
    target.actionDivider = view;
    view = finder.findRequiredView(source, R.id.availableBalance, "field 'availableBalance'");
    target.availableBalance = finder.castView(view, R.id.availableBalance, "field 'availableBalance'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and the three listener-bearing views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends im.lepu.weizhifu.im.RedPackSendActivity> implements Unbinder {
    private T target;

    View actionView;

    View payMethodLayoutView;

    View commitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of running again, since target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field set in bind and detaches the three click listeners through the stored
     * views, so those views no longer reference the activity.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.action = null;
      actionView.setOnClickListener(null);
      target.actionBar = null;
      target.countET = null;
      target.amountET = null;
      target.payMethod = null;
      target.payMethodLayout = null;
      payMethodLayoutView.setOnClickListener(null);
      target.remarkET = null;
      target.commit = null;
      commitView.setOnClickListener(null);
      target.actionBack = null;
      target.countLayout = null;
      target.groupPeopleCount = null;
      target.actionDivider = null;
      target.availableBalance = null;
    }
  }
}
