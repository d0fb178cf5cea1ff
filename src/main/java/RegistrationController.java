import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSRect;

// The registration window: a registration key is typed and checked
public class RegistrationController {
    NSWindow window = new NSWindow(new NSRect(0, 0, 320, 110), NSWindow.TitledWindowMask, NSWindow.Buffered, false);
    NSTextField key = new NSTextField(new NSRect(20, 60, 280, 24));

    public RegistrationController() {
        window.setTitle("Register");
        NSButton registerBtn = Main.button("Register", new NSRect(200, 15, 100, 30));
        NSButton cancelBtn = Main.button("Cancel", new NSRect(90, 15, 100, 30));
        Main.connect(registerBtn, this, "registerPressed");
        Main.connect(cancelBtn, this, "cancelPressed");
        NSView content = window.contentView();
        content.addSubview(key);
        content.addSubview(registerBtn);
        content.addSubview(cancelBtn);
    }

    public NSWindow getWindow() {
        return window;
    }

    /**
     * The typed key is saved, and the modal session ends with 1 only when the saved key passes
     * the check; otherwise the window stays for another try.
     */
    public void registerPressed(Object sender) {
        Utils.saveRegistrationKey(key.stringValue());
        if (Utils.checkRegistration()) {
            NSApplication.sharedApplication().stopModalWithCode(1);
        } else {
            Utils.warningAlert("Invalid registration key");
        }
    }

    public void cancelPressed(Object sender) {
        NSApplication.sharedApplication().stopModalWithCode(0);
    }
}
