// Stand-in for DotProgressBar (the library is not served); see README. A plain View that marks work in progress.
package com.github.silvestrpredko.dotprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DotProgressBar extends View {
    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
