// Stand-in for Cocoa-Java's NSWindow (macOS only, served by no registry), on a JDialog, which can
// also run modally. With no display the window is made but not shown.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class NSWindow {
    public static final int TitledWindowMask = 1;
    public static final int ClosableWindowMask = 2;
    public static final int Buffered = 2;

    JDialog window; // null with no display
    NSView contentView;
    boolean visible;

    /**
     * The window is centred on the screen. Closing one that has a close box disposes it; the
     * program ends when no window is left.
     */
    public NSWindow(NSRect contentRect, int styleMask, int backing, boolean defer) {
        contentView = new NSView(new NSRect(0, 0, contentRect.width(), contentRect.height()));
        if (GraphicsEnvironment.isHeadless()) return;
        window = new JDialog((Window) null);
        window.setDefaultCloseOperation((styleMask & ClosableWindowMask) != 0
            ? WindowConstants.DISPOSE_ON_CLOSE : WindowConstants.DO_NOTHING_ON_CLOSE);
        window.setResizable(false);
        window.setContentPane(contentView.component);
        window.pack();
        window.setLocationRelativeTo(null);
    }

    public NSView contentView() {
        return contentView;
    }

    public void setTitle(String title) {
        if (window != null) window.setTitle(title);
    }

    public void makeKeyAndOrderFront(Object sender) {
        NSApplication.sharedApplication().keyWindow = this;
        show(true);
    }

    public void orderOut(Object sender) {
        show(false);
    }

    public void close() {
        show(false);
        if (window != null) window.dispose();
    }

    public boolean isVisible() {
        return visible;
    }

    /** Shows or hides the window; showing a modal one returns when it is hidden. */
    void show(boolean on) {
        visible = on;
        if (window != null) window.setVisible(on);
    }
}
