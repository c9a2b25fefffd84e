/*
 * Connects a ProfileActivity instance to its layout and later undoes that connection. bind looks
 * up each required view by id in the source, casts it and stores it in the matching field of the
 * target. It then gives every clickable row a listener that forwards to target.onClick, and
 * records those rows in an InnerUnbinder, which bind returns. Calling unbind on that object nulls
 * the target's view fields and removes the row listeners. The target's field names and its onClick
 * must stay in step with the ids used here.
 */
package im.lepu.weizhifu.view.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;

import im.lepu.weizhifu.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable row can be recorded in it as soon as it is
    // found; createUnbinder is the one point where a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the field when the id is not found in the
    // source, so a layout lacking any of these ids breaks at bind time instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.actionTitle, "field 'actionTitle'");
    target.actionTitle = finder.<TextView>castView(view, R.id.actionTitle, "field 'actionTitle'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.<SimpleDraweeView>castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickName'");
    target.nickName = finder.<TextView>castView(view, R.id.nickName, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.mobilePhone, "field 'mobilePhone'");
    target.mobilePhone = finder.<TextView>castView(view, R.id.mobilePhone, "field 'mobilePhone'");
    view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
    target.gender = finder.<TextView>castView(view, R.id.gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.area, "field 'area'");
    target.area = finder.<TextView>castView(view, R.id.area, "field 'area'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.<TextView>castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.signature, "field 'signature'");
    target.signature = finder.<TextView>castView(view, R.id.signature, "field 'signature'");
    view = finder.findRequiredView(source, R.id.realNameCheck, "field 'realNameCheck'");
    target.realNameCheck = finder.<TextView>castView(view, R.id.realNameCheck, "field 'realNameCheck'");
    // Row views are not stored on the activity; only the unbinder holds them, which is what lets
    // unbind remove their listeners later.
    view = finder.findRequiredView(source, R.id.avatarLayout, "method 'onClick'");
    unbinder.avatarLayoutView = view;
    // All nine rows share one handler: each listener passes the clicked view to target.onClick,
    // which tells the rows apart by view id, and the debouncing base class ignores repeated clicks
    // that arrive before its posted reset runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nickNameLayout, "method 'onClick'");
    unbinder.nickNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mobilePhoneLayout, "method 'onClick'");
    unbinder.mobilePhoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qrCodeLayout, "method 'onClick'");
    unbinder.qrCodeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.genderLayout, "method 'onClick'");
    unbinder.genderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.areaLayout, "method 'onClick'");
    unbinder.areaLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addressLayout, "method 'onClick'");
    unbinder.addressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.signatureLayout, "method 'onClick'");
    unbinder.signatureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.realNameCheckLayout, "method 'onClick'");
    unbinder.realNameCheckLayoutView = view;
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

  /**
   * Holds the target and the clickable row views between bind and unbind; bind fills its
   * package-level fields directly.
   */
  protected static class InnerUnbinder<T extends ProfileActivity> implements Unbinder {
    private T target;

    View addressLayoutView;

    View mobilePhoneLayoutView;

    View avatarLayoutView;

    View nickNameLayoutView;

    View qrCodeLayoutView;

    View genderLayoutView;

    View areaLayoutView;

    View signatureLayoutView;

    View realNameCheckLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference doubles as a used-once flag: after the first unbind it is null, so a
      // second call throws instead of clearing views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only view fields and listeners are cleared; the target's other fields, such as userInfo and
     * subscribe, are left as they are.
     */
    protected void unbind(T target) {
      target.actionTitle = null;
      target.avatar = null;
      target.nickName = null;
      target.mobilePhone = null;
      target.gender = null;
      target.area = null;
      target.address = null;
      target.signature = null;
      target.realNameCheck = null;
      // Setting the listener to null drops the anonymous listener, which holds the target, so the
      // row view no longer refers back to the activity.
      avatarLayoutView.setOnClickListener(null);
      nickNameLayoutView.setOnClickListener(null);
      mobilePhoneLayoutView.setOnClickListener(null);
      qrCodeLayoutView.setOnClickListener(null);
      genderLayoutView.setOnClickListener(null);
      areaLayoutView.setOnClickListener(null);
      addressLayoutView.setOnClickListener(null);
      signatureLayoutView.setOnClickListener(null);
      realNameCheckLayoutView.setOnClickListener(null);
    }
  }
}
