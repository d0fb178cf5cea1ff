// Stand-in for Cocoa-Java's NSControl (macOS only, served by no registry): a Swing control that
// sends its action to its target.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

import javax.swing.JComponent;

public class NSControl extends NSView {
    Object target;
    NSSelector action;

    NSControl(NSRect frame, JComponent component) {
        super(frame, component);
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public void setAction(NSSelector action) {
        this.action = action;
    }

    public void setEnabled(boolean enabled) {
        component.setEnabled(enabled);
    }

    public boolean isEnabled() {
        return component.isEnabled();
    }

    /** Invokes the action on the target, with this control as the sender. */
    void sendAction() {
        if (target != null && action != null) action.invoke(target, this);
    }
}
