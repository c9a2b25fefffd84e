/*
 * Extends the shared row binding with the cover image and play button of video rows. super.bind
 * fills the common fields and returns the unbinder from the overridden createUnbinder, cast to
 * this class's InnerUnbinder. Unbinding clears the base fields first and then both video fields.
 */
package im.lepu.weizhifu.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import im.lepu.weizhifu.R;

public class CircleAdapter$VideoViewHolder$$ViewBinder<T extends CircleAdapter.VideoViewHolder> extends CircleAdapter$BaseViewHolder$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds because the overridden createUnbinder below supplies this subclass's
        // unbinder.
        InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
        target.cover = finder.castView(view, R.id.cover, "field 'cover'");
        view = finder.findRequiredView(source, R.id.playButton, "field 'playButton'");
        // playButton is a plain View field, so no cast is needed.
        target.playButton = view;
        return unbinder;
    }

    @Override
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends CircleAdapter.VideoViewHolder> extends CircleAdapter$BaseViewHolder$$ViewBinder.InnerUnbinder<T> {
        protected InnerUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Base fields first, then cover and playButton.
            super.unbind(target);
            target.cover = null;
            target.playButton = null;
        }
    }
}
