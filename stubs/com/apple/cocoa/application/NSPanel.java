// Stand-in for Cocoa-Java's NSPanel (macOS only, served by no registry): the answers of a panel.
package com.apple.cocoa.application;

public class NSPanel {
    public static final int OKButton = 1;
    public static final int CancelButton = 0;
}
