// Stand-in for Cocoa-Java's NSDraggingInfo (macOS only, served by no registry): a drag in progress.
package com.apple.cocoa.application;

public interface NSDraggingInfo {
    int DragOperationNone = 0;
    int DragOperationEvery = -1; // every operation bit set

    NSPasteboard draggingPasteboard();
}
