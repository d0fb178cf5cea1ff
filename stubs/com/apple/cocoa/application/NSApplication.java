// Stand-in for Cocoa-Java's NSApplication (macOS only, served by no registry): Swing's event thread
// runs the event loop, and a modal session is a modal JDialog.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSSelector;

public class NSApplication {
    static NSApplication shared = new NSApplication();
    NSWindow keyWindow;
    NSWindow modalWindow;
    int modalCode;

    public static NSApplication sharedApplication() {
        return shared;
    }

    public NSWindow keyWindow() {
        return keyWindow;
    }

    /** Places the sheet over the window; runModalForWindow then runs it. */
    public void beginSheet(NSWindow sheet, NSWindow docWindow, Object delegate, NSSelector didEndSelector, Object contextInfo) {
        if (sheet.window != null && docWindow != null) sheet.window.setLocationRelativeTo(docWindow.window);
    }

    /**
     * Shows the window modally and returns the code given to stopModalWithCode; with no display it
     * returns at once, with the code given before, or 0.
     */
    public int runModalForWindow(NSWindow window) {
        modalWindow = window;
        if (window.window != null) window.window.setModal(true);
        window.show(true);
        int code = modalCode;
        modalCode = 0;
        return code;
    }

    /** Ends the modal session: its window is hidden, which returns runModalForWindow. */
    public void stopModalWithCode(int code) {
        modalCode = code;
        if (modalWindow != null) modalWindow.show(false);
    }

    /** The sheet's session has already ended in stopModalWithCode. */
    public void endSheet(NSWindow sheet) { }

    /** Swing's event thread runs the loop, so this returns at once; the program ends with its last window. */
    public void run() { }
}
