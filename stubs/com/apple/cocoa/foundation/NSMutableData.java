// Stand-in for Cocoa-Java's NSMutableData (macOS only, served by no registry): bytes read from and
// written to a file URL.
package com.apple.cocoa.foundation;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class NSMutableData {
    byte[] bytes = new byte[0];

    public NSMutableData() { }

    /** Throws when the file can not be read. */
    public NSMutableData(URL url) {
        try {
            bytes = Files.readAllBytes(Paths.get(url.toURI()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean writeToURL(URL url, boolean atomically) {
        try {
            Files.write(Paths.get(url.toURI()), bytes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
