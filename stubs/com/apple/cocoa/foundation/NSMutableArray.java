// Stand-in for Cocoa-Java's NSMutableArray (macOS only, served by no registry).
package com.apple.cocoa.foundation;

public class NSMutableArray extends NSArray {
    public NSMutableArray() { }

    public void addObject(Object object) {
        objects.add(object);
    }

    public void removeAllObjects() {
        objects.clear();
    }
}
