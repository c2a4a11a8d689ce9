package com.photoframe.common.frames;

/**
 * Told when a frame of the list is tapped.
 */
public interface FrameCategoryListener {
    /**
     * Called from the frame image's click, on the thread that handles that click.
     */
    void onFrameSelected(FrameItem item);
}
