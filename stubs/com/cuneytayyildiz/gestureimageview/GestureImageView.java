// Stand-in for GestureImageView (the library is not served); see README. A plain ImageView without pinch zoom.
// It is a PhotoView too, since one shared pager layout is cast to either class.
package com.cuneytayyildiz.gestureimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

public class GestureImageView extends PhotoView {
    public GestureImageView(Context context) {
        super(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
