/*
 * Reduces a bitmap to a short, fixed-order list of colour samples taken at hard-coded coordinates,
 * then turns each sampled int into an RgbObj through Functions.getRgbStringValue.
 * getSelectedPixelValue gathers the samples into a fresh pixelValues list on each call.
 * getRgbValue calls it and converts every entry in that list.
 */
package com.selbetec.playit.videoplayer.similarimage;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RgbValue {
    /**
     * The samples of the last image: every addPixel call of one getSelectedPixelValue is handed
     * this same list, and getSelectedPixelValue returns it instead of a copy.
     */
    public List<Integer> pixelValues = new ArrayList();

    /**
     * Produces one RgbObj per entry of pixelValues, in the same order as the samples, so the
     * sampling order below also fixes the order of the result.
     */
    public List<RgbObj> getRgbValue(Bitmap fullSize) {
        ArrayList<RgbObj> obj_List = new ArrayList<>();
        // The raw Iterator needs the cast to Integer, and intValue unboxes it for
        // getRgbStringValue.
        Iterator it = getSelectedPixelValue(fullSize).iterator();
        while (it.hasNext()) {
            obj_List.add(Functions.getRgbStringValue(((Integer) it.next()).intValue()));
        }

        return obj_List;
    }

    // Samples fixed positions: 2x2 spots near the edges and corners, plus a 9x9 block around the center.
    public List<Integer> getSelectedPixelValue(Bitmap ori) {
        this.pixelValues = new ArrayList();
        // First 2x2 spot: coordinates 30 and 31 on both axes. Each of the eight edge and corner
        // spots uses a pair of neighbouring values, so 8 spots of 4 calls make 32 calls before the
        // centre block.
        this.pixelValues.add(ori.getPixel(30, 30));
        this.pixelValues.add(ori.getPixel(30, 31));
        this.pixelValues.add(ori.getPixel(31, 30));
        this.pixelValues.add(ori.getPixel(31, 31));
        // This spot pairs 30–31 with 128–129. Across all spots, 30–31, 128–129 and 224–225 are the
        // three pairs on each axis, which lays the spots out on a 3 by 3 pattern.
        this.pixelValues.add(ori.getPixel(30, 128));
        this.pixelValues.add(ori.getPixel(30, 129));
        this.pixelValues.add(ori.getPixel(31, 128));
        this.pixelValues.add(ori.getPixel(31, 129));
        this.pixelValues.add(ori.getPixel(30, 224));
        this.pixelValues.add(ori.getPixel(30, 225));
        this.pixelValues.add(ori.getPixel(31, 224));
        this.pixelValues.add(ori.getPixel(31, 225));
        // Middle row of spots, with 128–129 on the first axis. Its centre spot, 128–129 on both
        // axes, is absent here because the 9x9 block below already covers those four coordinates.
        this.pixelValues.add(ori.getPixel(128, 30));
        this.pixelValues.add(ori.getPixel(128, 31));
        this.pixelValues.add(ori.getPixel(129, 30));
        this.pixelValues.add(ori.getPixel(129, 31));
        this.pixelValues.add(ori.getPixel(128, 224));
        this.pixelValues.add(ori.getPixel(128, 225));
        this.pixelValues.add(ori.getPixel(129, 224));
        this.pixelValues.add(ori.getPixel(129, 225));
        // Last row of spots: 224–225 on the first axis, paired with each of the three second-axis
        // pairs. 225 is the largest coordinate sampled anywhere.
        this.pixelValues.add(ori.getPixel(224, 30));
        this.pixelValues.add(ori.getPixel(224, 31));
        this.pixelValues.add(ori.getPixel(225, 30));
        this.pixelValues.add(ori.getPixel(225, 31));
        this.pixelValues.add(ori.getPixel(224, 128));
        this.pixelValues.add(ori.getPixel(224, 129));
        this.pixelValues.add(ori.getPixel(225, 128));
        this.pixelValues.add(ori.getPixel(225, 129));
        this.pixelValues.add(ori.getPixel(224, 224));
        this.pixelValues.add(ori.getPixel(224, 225));
        this.pixelValues.add(ori.getPixel(225, 224));
        this.pixelValues.add(ori.getPixel(225, 225));
        // Centre block: every pair from 124 to 132 inclusive, nine values per axis, 81 calls.
        // Together with the 32 spot calls that makes 113 calls per run. Rows go in increasing
        // first coordinate, and within a row the second coordinate increases.
        this.pixelValues.add(ori.getPixel(124, 124));
        this.pixelValues.add(ori.getPixel(124, 125));
        this.pixelValues.add(ori.getPixel(124, 126));
        this.pixelValues.add(ori.getPixel(124, 127));
        this.pixelValues.add(ori.getPixel(124, 128));
        this.pixelValues.add(ori.getPixel(124, 129));
        this.pixelValues.add(ori.getPixel(124, 130));
        this.pixelValues.add(ori.getPixel(124, 131));
        this.pixelValues.add(ori.getPixel(124, 132));
        this.pixelValues.add(ori.getPixel(125, 124));
        this.pixelValues.add(ori.getPixel(125, 125));
        this.pixelValues.add(ori.getPixel(125, 126));
        this.pixelValues.add(ori.getPixel(125, 127));
        this.pixelValues.add(ori.getPixel(125, 128));
        this.pixelValues.add(ori.getPixel(125, 129));
        this.pixelValues.add(ori.getPixel(125, 130));
        this.pixelValues.add(ori.getPixel(125, 131));
        this.pixelValues.add(ori.getPixel(125, 132));
        this.pixelValues.add(ori.getPixel(126, 124));
        this.pixelValues.add(ori.getPixel(126, 125));
        this.pixelValues.add(ori.getPixel(126, 126));
        this.pixelValues.add(ori.getPixel(126, 127));
        this.pixelValues.add(ori.getPixel(126, 128));
        this.pixelValues.add(ori.getPixel(126, 129));
        this.pixelValues.add(ori.getPixel(126, 130));
        this.pixelValues.add(ori.getPixel(126, 131));
        this.pixelValues.add(ori.getPixel(126, 132));
        this.pixelValues.add(ori.getPixel(127, 124));
        this.pixelValues.add(ori.getPixel(127, 125));
        this.pixelValues.add(ori.getPixel(127, 126));
        this.pixelValues.add(ori.getPixel(127, 127));
        this.pixelValues.add(ori.getPixel(127, 128));
        this.pixelValues.add(ori.getPixel(127, 129));
        this.pixelValues.add(ori.getPixel(127, 130));
        this.pixelValues.add(ori.getPixel(127, 131));
        this.pixelValues.add(ori.getPixel(127, 132));
        // Row 128 is the block's middle row. The call for 128,128 is the 73rd of the run: 32 spot
        // calls, plus 4 full rows of 9, plus 5 into this row.
        this.pixelValues.add(ori.getPixel(128, 124));
        this.pixelValues.add(ori.getPixel(128, 125));
        this.pixelValues.add(ori.getPixel(128, 126));
        this.pixelValues.add(ori.getPixel(128, 127));
        this.pixelValues.add(ori.getPixel(128, 128));
        this.pixelValues.add(ori.getPixel(128, 129));
        this.pixelValues.add(ori.getPixel(128, 130));
        this.pixelValues.add(ori.getPixel(128, 131));
        this.pixelValues.add(ori.getPixel(128, 132));
        this.pixelValues.add(ori.getPixel(129, 124));
        this.pixelValues.add(ori.getPixel(129, 125));
        this.pixelValues.add(ori.getPixel(129, 126));
        this.pixelValues.add(ori.getPixel(129, 127));
        this.pixelValues.add(ori.getPixel(129, 128));
        this.pixelValues.add(ori.getPixel(129, 129));
        this.pixelValues.add(ori.getPixel(129, 130));
        this.pixelValues.add(ori.getPixel(129, 131));
        this.pixelValues.add(ori.getPixel(129, 132));
        this.pixelValues.add(ori.getPixel(130, 124));
        this.pixelValues.add(ori.getPixel(130, 125));
        this.pixelValues.add(ori.getPixel(130, 126));
        this.pixelValues.add(ori.getPixel(130, 127));
        this.pixelValues.add(ori.getPixel(130, 128));
        this.pixelValues.add(ori.getPixel(130, 129));
        this.pixelValues.add(ori.getPixel(130, 130));
        this.pixelValues.add(ori.getPixel(130, 131));
        this.pixelValues.add(ori.getPixel(130, 132));
        this.pixelValues.add(ori.getPixel(131, 124));
        this.pixelValues.add(ori.getPixel(131, 125));
        this.pixelValues.add(ori.getPixel(131, 126));
        this.pixelValues.add(ori.getPixel(131, 127));
        this.pixelValues.add(ori.getPixel(131, 128));
        this.pixelValues.add(ori.getPixel(131, 129));
        this.pixelValues.add(ori.getPixel(131, 130));
        this.pixelValues.add(ori.getPixel(131, 131));
        this.pixelValues.add(ori.getPixel(131, 132));
        this.pixelValues.add(ori.getPixel(132, 124));
        this.pixelValues.add(ori.getPixel(132, 125));
        this.pixelValues.add(ori.getPixel(132, 126));
        this.pixelValues.add(ori.getPixel(132, 127));
        this.pixelValues.add(ori.getPixel(132, 128));
        this.pixelValues.add(ori.getPixel(132, 129));
        this.pixelValues.add(ori.getPixel(132, 130));
        this.pixelValues.add(ori.getPixel(132, 131));
        this.pixelValues.add(ori.getPixel(132, 132));
        // pixelValues is returned as is; it holds this run's entries only.
        return this.pixelValues;
    }
}
