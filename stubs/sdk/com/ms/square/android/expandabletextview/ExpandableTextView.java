// Stand-in for com.ms.square.android.expandabletextview (a view library): text shown in a few lines that a click expands
// to the whole and collapses again.
package com.ms.square.android.expandabletextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Fixed here; the real view reads maxCollapsedLines from XML, default eight.
     */
    private static final int COLLAPSED_MAX_LINES = 3;

    private final TextView textView;
    private boolean collapsed = true;

    public ExpandableTextView(Context context, AttributeSet attributes) {
        super(context, attributes);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        showCollapsed(true);
    }

    /**
     * New text starts collapsed.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
        showCollapsed(true);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    @Override
    public void onClick(View view) {
        showCollapsed(!collapsed);
    }

    private void showCollapsed(boolean collapse) {
        collapsed = collapse;
        // Switches at once; the real view animates the change.
        textView.setMaxLines(collapse ? COLLAPSED_MAX_LINES : Integer.MAX_VALUE);
    }
}
