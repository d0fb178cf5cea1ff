// Stand-in for Cocoa-Java's NSRect (macOS only, served by no registry): origin at the bottom left.
package com.apple.cocoa.foundation;

public class NSRect {
    float x, y, width, height;

    public NSRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float x() { return x; }
    public float y() { return y; }
    public float width() { return width; }
    public float height() { return height; }
}
