/*
 * Stand-in for com.white.progressview.CircleProgressView, a progress view library that no reachable
 * registry serves: a plain determinate android.widget.ProgressBar (0..100) that shows setProgress.
 */
package com.white.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressView extends ProgressBar {
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
