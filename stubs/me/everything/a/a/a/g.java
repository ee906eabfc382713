// Stand-in for the overscroll library's decorator helper (minified name g): dragging a scroll view
// past its edge pulls its content along, and releasing it bounces the content back.
package me.everything.a.a.a;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class g {
    /**
     * How much of the finger's travel past the edge the content follows.
     */
    private static final float DRAG_RATIO = 0.33f;
    private static final long BOUNCE_BACK_MS = 250;

    private g() {
    }

    /**
     * Sets up the bounce on scrollView, whose first child is the scrolled content.
     */
    public static void a(final ViewGroup scrollView, final boolean horizontal) {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private float lastPosition;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                View content = scrollView.getChildAt(0);
                if (content == null) {
                    return false;
                }
                float position = horizontal ? event.getRawX() : event.getRawY();
                float offset = horizontal ? content.getTranslationX() : content.getTranslationY();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastPosition = position;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float delta = position - lastPosition;
                        lastPosition = position;
                        boolean atStart = horizontal ? !scrollView.canScrollHorizontally(-1) : !scrollView.canScrollVertically(-1);
                        boolean atEnd = horizontal ? !scrollView.canScrollHorizontally(1) : !scrollView.canScrollVertically(1);
                        if (offset == 0 && !(delta > 0 && atStart) && !(delta < 0 && atEnd)) {
                            return false;
                        }
                        float next = offset + delta * DRAG_RATIO;
                        // Dragging back stops at the resting place; from there the view scrolls again.
                        if (offset > 0 && next < 0 || offset < 0 && next > 0) {
                            next = 0;
                        }
                        if (horizontal) {
                            content.setTranslationX(next);
                        } else {
                            content.setTranslationY(next);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (offset != 0) {
                            if (horizontal) {
                                content.animate().translationX(0).setDuration(BOUNCE_BACK_MS);
                            } else {
                                content.animate().translationY(0).setDuration(BOUNCE_BACK_MS);
                            }
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }
}
