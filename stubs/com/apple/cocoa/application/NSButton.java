// Stand-in for Cocoa-Java's NSButton (macOS only, served by no registry), on a JButton.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

import javax.swing.JButton;

public class NSButton extends NSControl {
    public NSButton(NSRect frame) {
        super(frame, new JButton());
        ((JButton) component).addActionListener(e -> sendAction());
    }

    public void setTitle(String title) {
        ((JButton) component).setText(title);
    }
}
