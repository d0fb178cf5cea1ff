// Stand-in for Cocoa-Java's NSKeyedArchiver (macOS only, served by no registry): the archive is an
// XML property list dictionary, key to value, written by dd-plist.
package com.apple.cocoa.foundation;

import com.dd.plist.NSDictionary;

import java.nio.charset.StandardCharsets;

public class NSKeyedArchiver {
    NSMutableData data;
    NSDictionary dictionary = new NSDictionary();

    public NSKeyedArchiver(NSMutableData data) {
        this.data = data;
    }

    /** The archive is always written as an XML property list. */
    public void setOutputFormat(int format) { }

    public void encodeObjectForKey(Object object, String key) {
        dictionary.put(key, object);
    }

    public void finishEncoding() {
        data.bytes = dictionary.toXMLPropertyList().getBytes(StandardCharsets.UTF_8);
    }
}
