/*
 * Controls the import window: it fills the instrument popup, tracks registration, and runs the
 * import when the button is pressed. A drop on FileDropper calls setName, which fills the name
 * field and enables Import. Import writes the parsed .exs into the Sampler Instruments folder,
 * then copies the samples and the .pst and .cst settings files. The registration state is passed
 * to FileDropper at startup and again after a successful registration, because writeFile depends
 * on it.
 */
import com.apple.cocoa.application.NSAlertPanel;
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSOpenPanel;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSArray;

import java.io.File;

// This is the main controller -- defines window events
public class GBImport {
    public NSTextField exsName;
    public FileDropper fileDropper;
    public NSButton importBtn;
    public NSPopUpButton generatorType;
    public NSButton registerBtn;

    boolean isRegistered = false;

    public GBImport() { }
     
    public void awakeFromNib() {
        // The popup is filled in Support's section order, so its selected index can be passed
        // directly to copyPst and copyCst.
        Support.populatePopup(generatorType);
        isRegistered = Utils.checkRegistration();
        fileDropper.setMainClass(this,isRegistered);
        if (isRegistered) {
            registerBtn.setEnabled(false);
        }
    }
    public void generatorChange(Object sender) {
    }
    public void importBtnPressed(Object sender) {
        String exsDir = "/Library/Application Support/GarageBand/Instrument Library/Sampler/Sampler Instruments/";
        File exsFile = new File(exsDir+exsName.stringValue()+".exs");
        if (exsFile.exists()) {
            int choice = NSAlertPanel.runAlert("Alert", "Instrument Exists, Overwrite?","Cancel","Overwrite",null);
            if (choice==1) return;  // ==Cancel
        }
        // If the samples cannot be found near the dropped file, the user is asked to pick a
        // folder. Only the first selected path is used, and cancelling the panel stops the import
        // before anything is written.
        String sampleDir = fileDropper.findDir();
        if (sampleDir==null) {
            Utils.warningAlert("Can not locate samples, please locate the directory containing them");
            NSOpenPanel openPanel = NSOpenPanel.openPanel();
            openPanel.setCanChooseDirectories(true);
            openPanel.setCanChooseFiles(false);
            int result = openPanel.runModal();
            if (result != NSPanel.OKButton) return;
            NSArray ar = openPanel.filenames();
            sampleDir = (String)ar.objectAtIndex(0);
        }
        // The .exs is written before any copying. A failed write stops here, while later copy
        // failures leave the new .exs in place.
        if (!fileDropper.writeFile(exsFile)) return;
        Utils.checkSampleDirectory(exsName.stringValue());

        String samples_dir = "/Library/Application Support/GarageBand/Instrument Library/Sampler/Sampler Files/";
        // The && chain stops at the first failure, so settings are copied only after at least one
        // sample copies. Import is disabled only when all three steps succeed.
        if (fileDropper.copyFiles(sampleDir, samples_dir+exsName.stringValue())
        && Support.copyPst( exsName.stringValue(),  generatorType.indexOfSelectedItem())
        && Support.copyCst( exsName.stringValue(),  generatorType.indexOfSelectedItem())) {
            importBtn.setEnabled(false);
        }
    }
    public void registerBtnPressed(Object sender) {
        RegistrationController rc = new RegistrationController();
        NSWindow theWin = rc.getWindow();
        NSWindow thisWindow = NSApplication.sharedApplication().keyWindow();
        NSApplication.sharedApplication().beginSheet(theWin, thisWindow,null,null,null);
        // Blocks until the registration sheet ends its modal session. A non-zero result means
        // registration succeeded, and the button is disabled so it cannot be used again.
        int ret = NSApplication.sharedApplication().runModalForWindow(theWin);
        NSApplication.sharedApplication().endSheet(theWin);
        theWin.orderOut(null);
        theWin.close();
        if (ret!=0) {
            isRegistered = true;
            fileDropper.setRegistered(true);
            registerBtn.setEnabled(false);
        }
        
    }
    /**
     * Import stays enabled after a drop until an import completes; performDragOperation disables
     * it again if parsing fails.
     */
    public void setName(String name) {
        exsName.setStringValue(name);
        importBtn.setEnabled(true);
    }
}
