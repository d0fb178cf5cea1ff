import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

// Starts the program: makes the main window and joins it to GBImport, as the window's NIB did
public class Main {
    public static void main(String[] args) {
        start();
        NSApplication.sharedApplication().run();
    }

    /**
     * Makes the window, sets GBImport's outlets and actions, and shows it. Import stays disabled
     * until a file is dropped.
     */
    static GBImport start() {
        NSApplication.sharedApplication();
        NSWindow window = new NSWindow(new NSRect(0, 0, 400, 250),
            NSWindow.TitledWindowMask | NSWindow.ClosableWindowMask, NSWindow.Buffered, false);
        window.setTitle("GB Import");
        NSView content = window.contentView();
        GBImport controller = new GBImport();
        controller.fileDropper = new FileDropper(new NSRect(20, 100, 360, 130));
        controller.exsName = new NSTextField(new NSRect(20, 60, 220, 24));
        controller.generatorType = new NSPopUpButton(new NSRect(250, 60, 130, 24));
        controller.importBtn = button("Import", new NSRect(280, 15, 100, 30));
        controller.registerBtn = button("Register", new NSRect(20, 15, 100, 30));
        connect(controller.generatorType, controller, "generatorChange");
        connect(controller.importBtn, controller, "importBtnPressed");
        connect(controller.registerBtn, controller, "registerBtnPressed");
        controller.importBtn.setEnabled(false);
        content.addSubview(controller.fileDropper);
        content.addSubview(controller.exsName);
        content.addSubview(controller.generatorType);
        content.addSubview(controller.importBtn);
        content.addSubview(controller.registerBtn);
        controller.awakeFromNib();
        window.makeKeyAndOrderFront(null);
        return controller;
    }

    static NSButton button(String title, NSRect frame) {
        NSButton button = new NSButton(frame);
        button.setTitle(title);
        return button;
    }

    /** Sends the control's action, a method that takes the sender, to the target. */
    static void connect(NSControl control, Object target, String action) {
        control.setTarget(target);
        control.setAction(new NSSelector(action, new Class[] {Object.class}));
    }
}
