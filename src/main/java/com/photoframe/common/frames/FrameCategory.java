package com.photoframe.common.frames;

/**
 * A titled group of frames in the frame list.
 */
public class FrameCategory {
    public final String title;

    /**
     * There is no equals or hashCode, so as a map key this is matched by instance only.
     */
    public FrameCategory(String title) {
        this.title = title;
    }
}
