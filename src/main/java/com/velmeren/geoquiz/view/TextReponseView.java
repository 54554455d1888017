/*
 * An answer view that shows a string in an inflated text layout and switches its own background
 * between a neutral question drawable and an ok or ko drawable once the answer is checked. Every
 * constructor runs init, so setText works right after construction.
 */
package com.velmeren.geoquiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmeren.geoquiz.R;

public class TextReponseView extends ReponseView {
    private TextView textView;

    public TextReponseView(@NonNull Context context) {
        super(context);
        init();
    }

    public TextReponseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextReponseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.text_reponse_layout, this);
        textView = findViewById(R.id.text_reponse);
    }

    public void setText(String text) {
        textView.setText(text);
    }


    @Override
    public void initBackground() {
        setBackgroundResource(R.drawable.background_question);
    }

    /**
     * true picks the ok drawable and false the ko one, while initBackground brings back the
     * neutral look.
     */
    @Override
    public void setAnswerBackGround(boolean reponseOK) {
        setBackgroundResource(reponseOK ? R.drawable.back_question_reponse_ok : R.drawable.back_question_reponse_ko);
    }
}
