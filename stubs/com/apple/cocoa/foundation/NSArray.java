// Stand-in for Cocoa-Java's NSArray (macOS only, served by no registry): an ordered list of objects.
package com.apple.cocoa.foundation;

import java.util.ArrayList;

public class NSArray {
    ArrayList<Object> objects = new ArrayList<>();

    protected NSArray() { }

    public NSArray(Object object) {
        objects.add(object);
    }

    public int count() {
        return objects.size();
    }

    public Object objectAtIndex(int index) {
        return objects.get(index);
    }
}
