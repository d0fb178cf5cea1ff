// Stand-in for Cocoa-Java's NSOpenPanel (macOS only, served by no registry), on JFileChooser.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;

import java.awt.GraphicsEnvironment;
import javax.swing.JFileChooser;

public class NSOpenPanel extends NSPanel {
    boolean canChooseDirectories = false;
    boolean canChooseFiles = true;
    NSArray filenames;

    public static NSOpenPanel openPanel() {
        return new NSOpenPanel();
    }

    public void setCanChooseDirectories(boolean flag) {
        canChooseDirectories = flag;
    }

    public void setCanChooseFiles(boolean flag) {
        canChooseFiles = flag;
    }

    /** Lets the user choose one file or folder; with no display it is cancelled at once. */
    public int runModal() {
        if (GraphicsEnvironment.isHeadless()) return CancelButton;
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(!canChooseDirectories ? JFileChooser.FILES_ONLY
            : canChooseFiles ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return CancelButton;
        filenames = new NSArray(chooser.getSelectedFile().getPath());
        return OKButton;
    }

    public NSArray filenames() {
        return filenames;
    }
}
