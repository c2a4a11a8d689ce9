package com.photoframe.common.frames;

/**
 * One frame of the frame list: its picture and its id (portrait 0-19, landscape 20-29, dual 30-49).
 */
public class FrameItem {
    public final int drawable;
    /**
     * The range picks the editor: id 5 is portrait, id 23 landscape and id 30 the first dual
     * frame.
     */
    public final int id;

    public FrameItem(int drawable, int id) {
        this.drawable = drawable;
        this.id = id;
    }
}
