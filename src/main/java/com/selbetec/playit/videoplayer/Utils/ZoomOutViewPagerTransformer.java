package com.selbetec.playit.videoplayer.Utils;

import android.view.View;

public class ZoomOutViewPagerTransformer extends BaseTransformer {
    @Override
    public void onTransform(View view, float position) {
        float faed;
        // At position ±0.5 the scale is 1.5, and alpha is 1 − 0.5 = 0.5. At ±1 the scale is 2 and
        // alpha is 0.
        float scale = Math.abs(position)+1f;
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth()*.5f);
        view.setPivotY(view.getHeight()*.5f);
        if(position<-1f) {
            faed = 0f;
        } else if(position>1f) {
            faed = 0f;
        } else {
            faed = 1f-(scale -1f);
        }
        view.setAlpha(faed);
        // Only a page exactly one slot to the left is shifted a full width further left.
        if(position==-1f) {
            view.setTranslationX(view.getWidth()*-1);
        }
    }
}
