/*
 * An answer view that shows a drawable inside an inflated image layout and switches its own
 * background between a neutral drawable and an ok or ko drawable, depending on whether the answer
 * was right. Each constructor calls init after the superclass constructor, so the child image view
 * exists before setImage is called.
 */
package com.velmeren.geoquiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmeren.geoquiz.R;

public class ImageReponseView extends ReponseView {

    private ImageView imageView;

    public ImageReponseView(@NonNull Context context) {
        super(context);
        init();
    }

    public ImageReponseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageReponseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.image_reponse_layout, this);
        imageView = findViewById(R.id.image_reponse);
        // setPadding takes raw pixels, so this inset is 10 pixels on every side, not 10 dp.
        imageView.setPadding(10,10,10,10);
    }

    public void setImage(int drawableId) {
            imageView.setImageResource(drawableId);
        }


    @Override
    public void initBackground() {
        setBackgroundResource(R.drawable.background_image);
    }

    @Override
    public void setAnswerBackGround(boolean reponseOK) {
        setBackgroundResource(reponseOK ? R.drawable.back_image_reponse_ok : R.drawable.back_image_reponse_ko);
    }

}
