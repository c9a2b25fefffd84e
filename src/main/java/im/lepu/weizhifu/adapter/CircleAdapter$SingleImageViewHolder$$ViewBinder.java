/*
 * Extends the shared row binding with the single picture of one-image rows. super.bind fills the
 * common fields and returns the unbinder created by the overridden factory, cast back to this
 * class's type. Unbinding clears the base fields first and then image.
 */
package im.lepu.weizhifu.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import im.lepu.weizhifu.R;

public class CircleAdapter$SingleImageViewHolder$$ViewBinder<T extends CircleAdapter.SingleImageViewHolder> extends CircleAdapter$BaseViewHolder$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast is valid only because createUnbinder below returns this nested InnerUnbinder.
        InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends CircleAdapter.SingleImageViewHolder> extends CircleAdapter$BaseViewHolder$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Base fields are cleared first, then the field this subclass adds.
            super.unbind(target);
            target.image = null;
        }
    }
}
