// Stand-in for Cocoa-Java's NSView (macOS only, served by no registry), on a Swing component. With
// no display the component is made but never shown, and no drop target is installed.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSRect;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class NSView {
    /** The graphics of the view being drawn, which NSColor and NSBezierPath paint with. */
    static Graphics graphics;
    NSRect frame;
    JComponent component;

    public NSView(NSRect frame) {
        this(frame, null);
    }

    NSView(NSRect frame, JComponent swingComponent) {
        this.frame = frame;
        component = swingComponent != null ? swingComponent : new JPanel(null) {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                graphics = g;
                drawRect(new NSRect(0, 0, getWidth(), getHeight()));
                graphics = null;
            }
        };
        component.setPreferredSize(new Dimension((int) frame.width(), (int) frame.height()));
    }

    /** Places the view by its frame, whose origin is at the bottom left of this view. */
    public void addSubview(NSView view) {
        NSRect f = view.frame;
        view.component.setBounds((int) f.x(), (int) (frame.height() - f.y() - f.height()),
            (int) f.width(), (int) f.height());
        component.add(view.component);
    }

    public void display() {
        component.repaint();
    }

    public void drawRect(NSRect rect) { }

    /**
     * Lets files dropped on this view reach it when it is an NSDraggingDestination; file names are
     * the only type this stand-in carries.
     */
    public void registerForDraggedTypes(NSArray types) {
        if (GraphicsEnvironment.isHeadless() || !(this instanceof NSDraggingDestination)) return;
        NSDraggingDestination destination = (NSDraggingDestination) this;
        new DropTarget(component, DnDConstants.ACTION_COPY, new DropTargetAdapter() {
            NSDraggingInfo entered;
            int operation;

            public void dragEnter(DropTargetDragEvent e) {
                boolean hasFiles = e.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
                NSPasteboard pasteboard = new NSPasteboard(hasFiles ? List.of() : null);
                entered = () -> pasteboard;
                operation = destination.draggingEntered(entered);
                dragOver(e);
            }

            public void dragOver(DropTargetDragEvent e) {
                if (operation == NSDraggingInfo.DragOperationNone) e.rejectDrag();
                else e.acceptDrag(DnDConstants.ACTION_COPY);
            }

            public void dragExit(DropTargetEvent e) {
                destination.draggingExited(entered);
            }

            public void drop(DropTargetDropEvent e) {
                e.acceptDrop(DnDConstants.ACTION_COPY);
                List<File> files;
                try {
                    files = (List<File>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                } catch (Exception ex) {
                    e.dropComplete(false);
                    return;
                }
                NSPasteboard pasteboard = new NSPasteboard(files);
                NSDraggingInfo info = () -> pasteboard;
                boolean done = destination.prepareForDragOperation(info) && destination.performDragOperation(info);
                if (done) destination.concludeDragOperation(info);
                e.dropComplete(done);
            }
        });
    }
}
