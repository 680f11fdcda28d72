/*
 * Title bar that inflates its own layout into itself and lets callers set only the back area's
 * click listener and visibility.
 */
package com.mia.whqp.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.whqpy.R;

/**
 * 标题栏：左边返回，中间标题
 */
public class EaseTitleBar extends LinearLayout {
    private View leftLayout;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF3F51B5);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        // Looked up once; both setters rely on the inflated layout containing left_layout.
        leftLayout = findViewById(R.id.left_layout);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }
}
