// Stand-in for Cocoa-Java's NSKeyedUnarchiver (macOS only, served by no registry): reads the
// property list dictionary that NSKeyedArchiver writes, with dd-plist.
package com.apple.cocoa.foundation;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

public class NSKeyedUnarchiver {
    NSDictionary dictionary;

    /** Throws when the data is not a property list dictionary. */
    public NSKeyedUnarchiver(NSMutableData data) {
        try {
            dictionary = (NSDictionary) PropertyListParser.parse(data.bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Object decodeObjectForKey(String key) {
        NSObject object = dictionary.get(key);
        return object == null ? null : object.toJavaObject();
    }
}
