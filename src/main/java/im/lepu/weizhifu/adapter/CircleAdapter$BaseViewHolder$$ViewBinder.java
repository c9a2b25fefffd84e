/*
 * Looks up every view shared by the three circle-post row layouts by its resource id and stores
 * each one in the matching holder field. It returns an unbinder that later nulls those same
 * fields. bind asks createUnbinder for the unbinder before any lookup, so a subclass that
 * overrides that factory gets its own unbinder type back from super.bind. The unbinder holds the
 * holder until unbind is called, and a second call throws.
 */
package im.lepu.weizhifu.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import im.lepu.weizhifu.R;

public class CircleAdapter$BaseViewHolder$$ViewBinder<T extends CircleAdapter.BaseViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so that subclasses, which call super.bind and then add
        // their own views, receive the instance their createUnbinder made.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each lookup requires the view to exist in source, and the quoted text names the holder
        // field for the failure message. castView then converts the view to the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.focusButton, "field 'focusButton'");
        target.focusButton = finder.castView(view, R.id.focusButton, "field 'focusButton'");
        view = finder.findRequiredView(source, R.id.deleteButton, "field 'deleteButton'");
        // deleteButton is declared as a plain View, so the found view is assigned without a cast.
        // The same holds for positionLayout below.
        target.deleteButton = view;
        // The nickName id fills the field named userName, so the description string names the
        // field, not the id.
        view = finder.findRequiredView(source, R.id.nickName, "field 'userName'");
        target.userName = finder.castView(view, R.id.nickName, "field 'userName'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.positionLayout, "field 'positionLayout'");
        target.positionLayout = view;
        view = finder.findRequiredView(source, R.id.position, "field 'position'");
        target.position = finder.castView(view, R.id.position, "field 'position'");
        view = finder.findRequiredView(source, R.id.commentIcon, "field 'commentIcon'");
        target.commentIcon = finder.castView(view, R.id.commentIcon, "field 'commentIcon'");
        view = finder.findRequiredView(source, R.id.commentCount, "field 'commentCount'");
        target.commentCount = finder.castView(view, R.id.commentCount, "field 'commentCount'");
        view = finder.findRequiredView(source, R.id.commentLayout, "field 'commentLayout'");
        target.commentLayout = finder.castView(view, R.id.commentLayout, "field 'commentLayout'");
        view = finder.findRequiredView(source, R.id.likeIcon, "field 'likeIcon'");
        target.likeIcon = finder.castView(view, R.id.likeIcon, "field 'likeIcon'");
        view = finder.findRequiredView(source, R.id.likeCount, "field 'likeCount'");
        target.likeCount = finder.castView(view, R.id.likeCount, "field 'likeCount'");
        view = finder.findRequiredView(source, R.id.likeLayout, "field 'likeLayout'");
        target.likeLayout = finder.castView(view, R.id.likeLayout, "field 'likeLayout'");
        return unbinder;
    }

    /**
     * This is the factory hook that subclasses override to return their own InnerUnbinder, which
     * keeps the cast in their bind valid.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends CircleAdapter.BaseViewHolder> implements Unbinder {
        /**
         * Non-null from construction until the first unbind, so null means the bindings were
         * already cleared.
         */
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind on the same unbinder fails here instead of clearing fields twice.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            // The fields are cleared through the overridable unbind(T) before the holder reference
            // is dropped, so subclass overrides still see the target.
            this.unbind(this.target);
            this.target = null;
        }

        /**
         * Nulls exactly the fourteen fields that bind set. Subclasses call this first and then
         * clear their own extra fields.
         */
        protected void unbind(T target) {
            target.avatar = null;
            target.focusButton = null;
            target.deleteButton = null;
            target.userName = null;
            target.time = null;
            target.content = null;
            target.positionLayout = null;
            target.position = null;
            target.commentIcon = null;
            target.commentCount = null;
            target.commentLayout = null;
            target.likeIcon = null;
            target.likeCount = null;
            target.likeLayout = null;
        }
    }
}
