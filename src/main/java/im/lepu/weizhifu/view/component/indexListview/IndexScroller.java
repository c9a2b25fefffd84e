package im.lepu.weizhifu.view.component.indexListview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Draws the letter index bar of an IndexableListView and turns touches on it into scrolls. While
 * a letter is held, it is shown large in the middle of the list.
 */
public class IndexScroller {

    private final ListView listView;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF barRect;
    private SectionIndexer indexer;
    private String[] sections;
    private int currentSection = -1;
    private boolean indexing;

    public IndexScroller(Context context, ListView listView) {
        this.listView = listView;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Reads the sections when the adapter is a SectionIndexer; any other adapter, or null, clears
     * the bar.
     */
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof SectionIndexer) {
            indexer = (SectionIndexer) adapter;
            Object[] s = indexer.getSections();
            sections = new String[s.length];
            for (int i = 0; i < s.length; i++)
                sections[i] = String.valueOf(s[i]);
        } else {
            indexer = null;
            sections = null;
        }
    }

    public void onSizeChanged(int w, int h) {
        float margin = 6 * density;
        barRect = new RectF(w - margin - 22 * density, margin, w - margin, h - margin);
    }

    public boolean contains(float x, float y) {
        return sections != null && barRect != null && barRect.contains(x, y);
    }

    public void draw(Canvas canvas) {
        if (sections == null || sections.length == 0 || barRect == null)
            return;
        if (indexing) {
            paint.setColor(Color.argb(64, 0, 0, 0));
            canvas.drawRoundRect(barRect, 11 * density, 11 * density, paint);
        }
        float step = barRect.height() / sections.length;
        paint.setTextSize(Math.min(step * 0.8f, 12 * density));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < sections.length; i++) {
            paint.setColor(i == currentSection ? Color.rgb(0x2d, 0x9b, 0xf0) : Color.rgb(0x66, 0x66, 0x66));
            canvas.drawText(sections[i], barRect.centerX(), barRect.top + step * i + step / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (indexing && currentSection >= 0) {
            // The held letter, large, in the middle of the list.
            float size = 64 * density;
            RectF box = new RectF((listView.getWidth() - size) / 2, (listView.getHeight() - size) / 2,
                    (listView.getWidth() + size) / 2, (listView.getHeight() + size) / 2);
            paint.setColor(Color.argb(160, 0, 0, 0));
            canvas.drawRoundRect(box, 8 * density, 8 * density, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(36 * density);
            canvas.drawText(sections[currentSection], box.centerX(), box.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /**
     * Returns true when the touch belongs to the bar (a press on it, or a drag that began there).
     */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!contains(ev.getX(), ev.getY()))
                    return false;
                indexing = true;
                scrollTo(ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!indexing)
                    return false;
                scrollTo(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!indexing)
                    return false;
                indexing = false;
                currentSection = -1;
                listView.invalidate();
                return true;
        }
        return false;
    }

    /**
     * Selects the section under y and moves the list to its first row, after the list's headers.
     */
    private void scrollTo(float y) {
        if (sections == null || sections.length == 0)
            return;
        int section = (int) ((y - barRect.top) / (barRect.height() / sections.length));
        currentSection = Math.max(0, Math.min(sections.length - 1, section));
        int position = indexer.getPositionForSection(currentSection);
        listView.setSelection(position + listView.getHeaderViewsCount());
        listView.invalidate();
    }
}
