// Stand-in for Cocoa-Java's NSBezierPath (macOS only, served by no registry).
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSBezierPath {
    /** Fills the rect given to drawRect, in the view being drawn, with the color set last. */
    public static void fillRect(NSRect rect) {
        NSView.graphics.fillRect((int) rect.x(), (int) rect.y(), (int) rect.width(), (int) rect.height());
    }
}
