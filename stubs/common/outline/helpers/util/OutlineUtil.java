// Stand-in for the code-outliner helper class the similar-photo code calls (not served); see README.
package common.outline.helpers.util;

import android.graphics.Bitmap;

import java.util.List;

public class OutlineUtil {
    public static void addPixel(Bitmap bitmap, int x, int y, List<Integer> out) {
        out.add(bitmap.getPixel(x, y));
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
