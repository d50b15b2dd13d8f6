/*
 * Holds one group of matching images: a tag shown as its label, the images in display order and
 * whether the group checkbox is ticked. The setter stores the caller's image list itself, not a
 * copy.
 */
package com.selbetec.playit.videoplayer.similarimage;

import java.util.List;

public class GrpData {
    public boolean groupSetCheckBox;
    public int groupTag;
    public List<ImageItem> individualGrpOfDupes;

    public int getGroupTag() {
        return this.groupTag;
    }

    public List<ImageItem> getIndividualGrpOfDupes() {
        return this.individualGrpOfDupes;
    }

    public boolean isGroupSetCheckBox() {
        return this.groupSetCheckBox;
    }

    public void setGroupSetCheckBox(boolean groupSetCheckBox) {
        this.groupSetCheckBox = groupSetCheckBox;
    }

    public void setGroupTag(int groupTag) {
        this.groupTag = groupTag;
    }

    public void setIndividualGrpOfDupes(List<ImageItem> list) {
        this.individualGrpOfDupes = list;
    }
}
