// Stand-in for Cocoa-Java's NSPasteboard (macOS only, served by no registry): the files of a drag.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSMutableArray;
import com.dd.plist.NSObject;

import java.io.File;
import java.util.List;

public class NSPasteboard {
    List<File> files;

    /** files is null when the drag carries none. */
    public NSPasteboard(List<File> files) {
        this.files = files;
    }

    public NSArray types() {
        return files == null ? new NSMutableArray() : new NSArray("NSFilenamesPboardType");
    }

    /** The files' paths, as an XML property list array of strings. */
    public String stringForType(String type) {
        if (files == null || !type.equals("NSFilenamesPboardType")) return null;
        return NSObject.fromJavaObject(files.stream().map(File::getPath).toArray(String[]::new)).toXMLPropertyList();
    }
}
