// Stand-in for Cocoa-Java's NSAlertPanel (macOS only, served by no registry), on JOptionPane.
package com.apple.cocoa.application;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Stream;
import javax.swing.JOptionPane;

public class NSAlertPanel {
    /**
     * Shows a dialog with the buttons that are not null, and returns 1 for the default button, 0
     * for the alternate and -1 for the other; closing it counts as the default. With no display
     * the title and message go to standard error and the default button is returned.
     */
    public static int runAlert(String title, String message, String defaultButton, String alternateButton, String otherButton) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(title + ": " + message);
            return 1;
        }
        Object[] buttons = Stream.of(defaultButton, alternateButton, otherButton).filter(Objects::nonNull).toArray();
        int choice = JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION,
            JOptionPane.WARNING_MESSAGE, null, buttons, defaultButton);
        if (choice < 0) return 1;
        return new int[] {1, 0, -1}[Arrays.asList(defaultButton, alternateButton, otherButton).indexOf(buttons[choice])];
    }
}
