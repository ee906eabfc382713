// Stand-in for the ExpandableCardView library view: a vertical card whose first child is the header;
// tapping the header shows or hides the other children (the content). It starts collapsed.
package com.alespero.expandablecardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The expanded flag alone decides visibility: header taps toggle it, collapse clears it, and
 * showContent applies it to every child after the first.
 */
public class ExpandableCardView extends LinearLayout {
    private boolean expanded;

    public ExpandableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent();
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                showContent();
            }
        });
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void collapse() {
        expanded = false;
        showContent();
    }

    private void showContent() {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
