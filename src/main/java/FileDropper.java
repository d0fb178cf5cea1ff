/*
 * Turns this view into a drop target for files and parses a dropped .exs file into header fields,
 * Zone, Group and Sample lists, and trailing bytes. Drag callbacks set isDraggedOver and redraw
 * the view, so drawRect shades it grey while a file hovers. performDragOperation hands the dropped
 * file to readFile. GBImport then calls findDir, writeFile and copyFiles, in that order, all of
 * which use the state readFile filled. writeFile writes the fields back in the order readFile read
 * them, so the two methods must change together.
 */
import com.apple.cocoa.application.NSBezierPath;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSDraggingDestination;
import com.apple.cocoa.application.NSDraggingInfo;
import com.apple.cocoa.application.NSPasteboard;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSRect;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

// This class defines a drag/drop area for receiving a file for Sampler importing
public class FileDropper extends NSView implements NSDraggingDestination {
    // file header info
    byte vers[] = new byte[1]; // .exs version
    /**
     * The filler arrays hold header bytes whose contents are never interpreted; readFile reads
     * them and writeFile writes them back unchanged.
     */
    byte filler1[] = new byte[14];
    byte zoneInd[] = new byte[1];
    byte bTerm[] = new byte[4]; // block terminator
    /**
     * filler2 and filler5 are allocated in readFile because their sizes depend on the version
     * byte.
     */
    byte filler2[];
    byte nz[] = new byte[4]; // no. zones
    byte ng[] = new byte[4]; // no. groups
    byte ns[] = new byte[4]; // no. samples
    byte filler4a[] = new byte[29];
    byte nZoneInd[] = new byte[1];
    byte filler5[];

    /**
     * Each list is cleared just before its section is read, so a new drop replaces the earlier
     * contents rather than adding to them.
     */
    NSMutableArray zones = new NSMutableArray();
    NSMutableArray groups = new NSMutableArray();
    NSMutableArray samples = new NSMutableArray();

    /**
     * Every byte after the last sample record, copied back verbatim at the end of writeFile.
     */
    byte theRest[]; // the rest of the file 
    boolean isDraggedOver = false;
    public GBImport mainClass = null;
    boolean isRegistered = false;

    RandomAccessFile dataIn=null;
    RandomAccessFile dataOut=null;
    int fileVersion;
    int zoneLen;
    String blockTerm=null;
    /**
     * i is a field, not a local, and is reused as the loop counter in both readFile and writeFile.
     */
    int nZones, nGroups, nSamples, i;

    String filePath=null;

    public FileDropper(NSRect frame) {
        super(frame);
        // Registering for the filenames pasteboard type is what makes Cocoa send the dragging
        // callbacks below when files are dragged onto this view.
        registerForDraggedTypes(new NSArray("NSFilenamesPboardType"));
    }  
    public void setMainClass(GBImport c, boolean isReg) {
        mainClass = c;
        isRegistered = isReg;
    }
    public void setRegistered(boolean isReg) {
        isRegistered = isReg;
    }
    /**
     * Accepts the drag only when the pasteboard offers file names, and turns on the highlight in
     * that case; any other drag returns DragOperationNone and leaves the view unchanged.
     */
    public int draggingEntered(NSDraggingInfo sender) {
        NSPasteboard pb = sender.draggingPasteboard();
        NSArray types = pb.types();
        for (int i = 0; i < types.count(); i++) {
            if (types.objectAtIndex(i).equals("NSFilenamesPboardType")) {
                isDraggedOver = true;
                display();
                return NSDraggingInfo.DragOperationEvery;
            }
        }
        return NSDraggingInfo.DragOperationNone;
    }

    public boolean wantsPeriodicDraggingUpdates() {
        return true;
    }

    /**
     * Every update is accepted because draggingEntered already filtered out drags that carry no
     * file names.
     */
    public int draggingUpdated(NSDraggingInfo sender) {
        return NSDraggingInfo.DragOperationEvery;
    }

    public void draggingEnded(NSDraggingInfo sender) { }

    public void draggingExited(NSDraggingInfo sender) {
        isDraggedOver = false;
        display();
    }

    public boolean prepareForDragOperation(NSDraggingInfo sender) {
        return true;
    }

    /**
     * Clears the highlight first so the view is redrawn even if reading fails. A drop that names
     * no single file leaves the earlier file in place. The name field is filled before the file
     * is parsed, so it is set even for a file readFile rejects; Import is then disabled again.
     */
    public boolean performDragOperation(NSDraggingInfo sender) {
        isDraggedOver = false;
        display();
        NSPasteboard pb = sender.draggingPasteboard();
        String droppedPath = Utils.filenameFromXml(pb.stringForType("NSFilenamesPboardType"));
        if (droppedPath==null) return false;
        filePath = droppedPath;
        File inFile = new File(filePath);
        String fileName = inFile.getName();
        int dot = fileName.lastIndexOf(".");
        // Strips only the last extension: "Piano.exs" becomes "Piano". A name whose only dot is at
        // index 0 is kept whole.
        if (dot>0) {
            mainClass.setName( fileName.substring(0,dot));
        } else {
            mainClass.setName(fileName);
        }
        if (readFile(inFile)) return true;
        mainClass.importBtn.setEnabled(false);
        return false;
    }

    public void concludeDragOperation(NSDraggingInfo sender) { //  Do nothing
    }

    /**
     * Grey while a file hovers over the view, white otherwise; the whole dirty rect is filled
     * either way.
     */
    public void drawRect(NSRect rect) {
        if (isDraggedOver)
            NSColor.lightGrayColor().set();
        else {
            NSColor.whiteColor().set();
        }
        NSBezierPath.fillRect(rect);
    }
    /**
     * The header is 140 bytes for either version: version 1 uses 67 + 11 filler bytes and other
     * versions use 70 + 8. The records are read in order: zones, then groups, then samples. Any
     * record that fails returns false, and the lists then hold only the records read so far.
     */
    boolean readFile(File inFile) {
        try {
            dataIn = new RandomAccessFile(inFile,"r");
            dataIn.seek(0);
            dataIn.read(vers);
            fileVersion = vers[0]; // must convert to int
            dataIn.read(filler1);
            dataIn.read(zoneInd);
            dataIn.read(bTerm);
            blockTerm = new String(bTerm);
            if (fileVersion == 1) { // deal with two differing versions
                filler2 = new byte[67];
            } else filler2 = new byte[70];
            dataIn.read(filler2);
            dataIn.read(nz);
            // Each count comes from Utils.getInt applied to its four bytes in file order.
            nZones = Utils.getInt(nz[0],nz[1],nz[2],nz[3]);
            dataIn.read(ng);
            nGroups = Utils.getInt(ng[0],ng[1],ng[2],ng[3]);
            dataIn.read(ns);
            nSamples = Utils.getInt(ns[0],ns[1],ns[2],ns[3]);
            dataIn.read(filler4a);
            dataIn.read(nZoneInd);
            // The indicator byte is signed, so a stored value of 20 gives a zone length of 104.
            zoneLen = nZoneInd[0] + 84;

            if (fileVersion == 1) { // deal with two differing versions
                filler5 = new byte[11];
            } else filler5 = new byte[8];
            dataIn.read(filler5);
            // read the zones
            zones.removeAllObjects();
            for (i=0; i<nZones; i++) {
                Zone z = new Zone();
                if (!z.create(dataIn,blockTerm,zoneLen)) return false;
                zones.addObject(z);
            }
            // read the groups;
            groups.removeAllObjects();
            for (i=0; i<nGroups; i++) {
                Group g = new Group();
                if (!g.create(dataIn,blockTerm)) return false;
                groups.addObject(g);
            }
            // read the samples
            samples.removeAllObjects();
            for (i=0; i<nSamples; i++) {
                Sample s = new Sample();
                if (!s.create(dataIn,blockTerm)) return false;
                samples.addObject(s);
            }
            // Whatever is left after the sample records is kept as raw bytes, so the file can be
            // rebuilt without understanding its tail.
            long remainingBytes = dataIn.length()-dataIn.getFilePointer();
            theRest= new byte[(int)remainingBytes];
            dataIn.read(theRest);
            dataIn.close();

            return true;
        } catch (Exception e) {
            Utils.warningAlert("Corrupt .exs file:fd");
            return false;
        } finally {
            try {
                if (dataIn!=null) dataIn.close();
            } catch (IOException e) { }
        }
    }
    /**
     * The fields are written in exactly the order readFile read them, and the loops use the counts
     * that readFile parsed. This method therefore needs a successful readFile first.
     */
    boolean writeFile(File outFile) {
        try {
            dataOut = new RandomAccessFile(outFile,"rw");
            dataOut.setLength(0); // drop what an older, longer file had past the new end
            dataOut.seek(0);
            dataOut.write(vers);
            dataOut.write(filler1);
            dataOut.write(zoneInd);
            dataOut.write(bTerm);
            dataOut.write(filler2);
            dataOut.write(nz);
            dataOut.write(ng);
            dataOut.write(ns);
            dataOut.write(filler4a);
            dataOut.write(nZoneInd);
            dataOut.write(filler5);
            // write the zones
            for (i=0; i<nZones; i++) {
                Zone z = (Zone)zones.objectAtIndex(i);
                // When the program is not registered, each zone has cripple called on it before it
                // is written. setRegistered changes this for later writes.
                if (!isRegistered) {
                    z.cripple();
                }
                if (!z.write(dataOut)) return false;
            }
            // write the groups;
            for (i=0; i<nGroups; i++) {
                Group g = (Group)groups.objectAtIndex(i);
                if (!g.write(dataOut)) return false;
            }
            // write the samples
            for (i=0; i<nSamples; i++) {
                Sample s = (Sample)samples.objectAtIndex(i);
                if (!s.write(dataOut)) return false;
            }
            dataOut.write(theRest);
            dataOut.close();
            return true;
        } catch (Exception e) {
            Utils.warningAlert(".exs write error");
            return false;
        } finally {
            try {
                if (dataOut!=null) dataOut.close();
            } catch (IOException e) { }
        }
    }
    /**
     * Searches from the dropped file's directory, trying each sample name in turn. It returns the
     * first non-null answer from Utils.findDir, or null when no sample is found or there are no
     * samples.
     */
    public String findDir() { 
        File exsFile = new File(filePath);
        String parent = exsFile.getParent();
        for (int i=0; i<nSamples; i++) {
            Sample smpl = (Sample)samples.objectAtIndex(i);
            String sample_name = smpl.getSampleName();
            String dir = Utils.findDir(parent, sample_name);
            if (dir!=null) return dir;
        }
        return null;
    }
    /**
     * Returns true when at least one sample was copied, even if others failed. A name that would
     * resolve outside inDir or targetDir is skipped.
     */
    public boolean copyFiles(String inDir, String targetDir) {
        int nCopied=0;
        for (int i=0; i<samples.count(); i++) {
            Sample smpl = (Sample)samples.objectAtIndex(i);
            String sample_name = smpl.getSampleName();
            if (!isWithinDir(inDir, sample_name) || !isWithinDir(targetDir, sample_name)) continue;
            boolean ret = 
                Utils.copyFile(
                inDir+"/"+sample_name, 
                targetDir+"/"+sample_name);
            if (ret) nCopied++;
        }
        if (nCopied>0) return true;
        return false;
    }
    /**
     * Compares canonical paths with a separator appended to the base. For base "/a/b", the child
     * "/a/b/x.aif" passes but "/a/bc/x.aif" fails. Any IOException counts as outside.
     */
    private static boolean isWithinDir(String dir, String name) {
        try {
            String basePath = new File(dir).getCanonicalPath();
            String childPath = new File(dir + "/" + name).getCanonicalPath();
            return childPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
