// Stand-in for Cocoa-Java's NSDraggingDestination (macOS only, served by no registry): what a view
// that takes drops answers; NSView.registerForDraggedTypes calls it.
package com.apple.cocoa.application;

public interface NSDraggingDestination {
    int draggingEntered(NSDraggingInfo sender);

    void draggingExited(NSDraggingInfo sender);

    boolean prepareForDragOperation(NSDraggingInfo sender);

    boolean performDragOperation(NSDraggingInfo sender);

    void concludeDragOperation(NSDraggingInfo sender);
}
