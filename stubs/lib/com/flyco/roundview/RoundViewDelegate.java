// Stand-in for FlycoRoundView's background delegate (com.flyco.roundview.RoundViewDelegate): a rounded GradientDrawable.
package com.flyco.roundview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Draws the view's background as a rounded rectangle (4dp corners) with a fill and a 1dp stroke. */
public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private final int strokeWidth;

    public RoundViewDelegate(View view) {
        this.view = view;
        float density = view.getResources().getDisplayMetrics().density;
        strokeWidth = Math.max(1, Math.round(density));
        background.setCornerRadius(4 * density);
        background.setStroke(strokeWidth, Color.TRANSPARENT);
        // The fill starts as the colour given by android:background, if it is one.
        background.setColor(view.getBackground() instanceof ColorDrawable
                ? ((ColorDrawable) view.getBackground()).getColor() : Color.TRANSPARENT);
        view.setBackground(background);
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        view.invalidate();
    }

    public void setStrokeColor(int color) {
        background.setStroke(strokeWidth, color);
        view.invalidate();
    }
}
