/*
 * Common base for the answer views. It only passes on the three standard view constructors, while
 * the text and image subclasses override initBackground and setAnswerBackGround to draw their
 * neutral and right-or-wrong backgrounds.
 */
package com.velmeren.geoquiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.velmeren.geoquiz.ReponseViewListener;

/**
 * View representing an answer
 */
public abstract class ReponseView extends RelativeLayout implements ReponseViewListener {

    public ReponseView(Context context) {
        super(context);
    }

    public ReponseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReponseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
