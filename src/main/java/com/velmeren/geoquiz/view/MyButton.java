/*
 * A composite button that inflates its own layout into this RelativeLayout and then fills in a
 * title, an optional left image, right-hand text and a background through bind. Every constructor
 * runs init first, so bind can be called as soon as the button is built.
 * getDefaultLinearLayoutParams supplies full-width, content-height parameters with margins, for
 * placing the button inside a LinearLayout parent.
 */
package com.velmeren.geoquiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeren.geoquiz.R;

public class MyButton extends RelativeLayout {

    private ImageView imageLeft;
    private TextView tvTitre;
    private TextView tvTextRight;
    private ImageView imageStar;

    public MyButton(Context context) {
        super(context);
        init();
    }


    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public MyButton(Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The margins come from dimension resources converted to whole pixels: the larger value goes
     * on the left and right, the normal value on the top and bottom.
     */
    public LinearLayout.LayoutParams getDefaultLinearLayoutParams(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //Ajouter une marge automatiquement
        int topBottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.marge_normale);
        int rightLeftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.marge_grande);
        params.setMargins(rightLeftMargin,topBottomMargin, rightLeftMargin, topBottomMargin);
        return params;
    }

    private void init() {
        inflate(getContext(), R.layout.my_button_layout, this);

        tvTitre = findViewById(R.id.my_bouton_titre);
        tvTextRight = findViewById(R.id.my_bouton_text);
        imageLeft = findViewById(R.id.my_bouton_image_left);


    }

    /**
     * A resource id of 0 means no image. The left image is then hidden with INVISIBLE, so it keeps
     * its space and the title stays where it was. A background id of 0 falls back to the default
     * button background.
     */
    public void bind(String titre, int drawableResId, String textRight, int drawableResIdBack){
        tvTitre.setText(titre);
        if(drawableResId != 0) {
            imageLeft.setImageResource(drawableResId);
            imageLeft.setVisibility(View.VISIBLE);
        } else{
            imageLeft.setVisibility(View.INVISIBLE);
        }

        tvTextRight.setText(textRight);
        if(drawableResIdBack != 0){
            this.setBackgroundResource(drawableResIdBack);
        } else {
            setBackgroundResource(R.drawable.default_back_my_button);
        }

    }
}
