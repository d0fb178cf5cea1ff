// Stand-in for Cocoa-Java's NSPopUpButton (macOS only, served by no registry), on a JComboBox.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSRect;

import javax.swing.JComboBox;

public class NSPopUpButton extends NSControl {
    JComboBox<String> items;

    public NSPopUpButton(NSRect frame) {
        super(frame, new JComboBox<String>());
        items = (JComboBox<String>) component;
        items.addActionListener(e -> sendAction());
    }

    public void removeAllItems() {
        items.removeAllItems();
    }

    public void addItem(String title) {
        items.addItem(title);
    }

    public NSArray itemTitles() {
        NSMutableArray titles = new NSMutableArray();
        for (int i = 0; i < items.getItemCount(); i++) titles.addObject(items.getItemAt(i));
        return titles;
    }

    public void selectItemAtIndex(int index) {
        // Unlike Cocoa, which sends no action for a selection made in code, this one runs the
        // target's action.
        items.setSelectedIndex(index);
    }

    public int indexOfSelectedItem() {
        return items.getSelectedIndex();
    }
}
