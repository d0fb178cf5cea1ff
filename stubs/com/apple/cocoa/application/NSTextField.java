// Stand-in for Cocoa-Java's NSTextField (macOS only, served by no registry), on a JTextField.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

import javax.swing.JTextField;

public class NSTextField extends NSControl {
    public NSTextField(NSRect frame) {
        super(frame, new JTextField());
    }

    public String stringValue() {
        return ((JTextField) component).getText();
    }

    public void setStringValue(String value) {
        ((JTextField) component).setText(value);
    }
}
