/*
 * Decodes an image file into a Bitmap scaled down by a whole-number sample factor so it roughly
 * fits a requested width and height.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
    public static BitmapFactory.Options getOptions(String file, int w, int h) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, op);
        op.inSampleSize = getScale(op.outWidth, op.outHeight, w, h);
        op.inJustDecodeBounds = false;
        return op;
    }
    /**
     * Divides the shorter source side by the matching target side: 4000x3000 into 200x200 gives
     * 3000/200 = 15; a source within both limits keeps 1.
     */
    public static int getScale(int src_w, int src_h, int dst_w, int dst_h)
    {
        if(src_w > dst_w || src_h > dst_h) {
            float rw = src_w < src_h ? ((float)src_w)/dst_w : ((float)src_h)/dst_h;
            return Math.round(rw);
        }

        return 1;
    }
    public static Bitmap loadBitmap(String file, int w, int h) {
        BitmapFactory.Options op = getOptions(file, w, h);
        return BitmapFactory.decodeFile(file, op);
    }
}
