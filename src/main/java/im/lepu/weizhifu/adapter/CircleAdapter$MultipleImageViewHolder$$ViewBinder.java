/*
 * Extends the shared row binding with the image grid of multi-image rows. super.bind fills the
 * common fields and returns the unbinder from the overridden createUnbinder, which is then cast
 * back to this class's InnerUnbinder. Unbinding clears the base fields first and then gridView.
 */
package im.lepu.weizhifu.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import im.lepu.weizhifu.R;

public class CircleAdapter$MultipleImageViewHolder$$ViewBinder<T extends CircleAdapter.MultipleImageViewHolder> extends CircleAdapter$BaseViewHolder$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds because createUnbinder is overridden below to build this class's
        // InnerUnbinder.
        InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends CircleAdapter.MultipleImageViewHolder> extends CircleAdapter$BaseViewHolder$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Base fields are cleared before the field this subclass added.
            super.unbind(target);
            target.gridView = null;
        }
    }
}
