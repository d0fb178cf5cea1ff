// Stand-in for Cocoa-Java's NSColor (macOS only, served by no registry).
package com.apple.cocoa.application;

import java.awt.Color;

public class NSColor {
    Color color;

    NSColor(Color color) {
        this.color = color;
    }

    public static NSColor lightGrayColor() {
        return new NSColor(Color.LIGHT_GRAY);
    }

    public static NSColor whiteColor() {
        return new NSColor(Color.WHITE);
    }

    /** Paints with this color in the view being drawn. */
    public void set() {
        NSView.graphics.setColor(color);
    }
}
