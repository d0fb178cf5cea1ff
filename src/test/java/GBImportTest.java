/*
 * Builds a small .exs file byte by byte, wraps files as a drag, and drives a fresh controller from
 * Main.start through dropping, Import and the registration window. It then checks the rules
 * beneath those steps on their own: cutting key ranges, finding sample folders, refusing sample
 * paths that leave their folder, and checking keys. Imports write into the real library path, so
 * every file named after NAME is deleted after each test, and the preferences plist is set aside
 * and later written back.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSDraggingInfo;
import com.apple.cocoa.application.NSPasteboard;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSArray;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

// The jobs through the started window, then the rules they rest on; all run unregistered
class GBImportTest {
    /**
     * Name of the dropped .exs and of every file the import writes, so cleanup can find each one
     * by name.
     */
    static final String NAME = "GBImportTestPiano";
    static final String LIBRARY = GarageBandLibrary.library;
    static final File PLIST = new File("/Library/Preferences/GBImport.plist");
    static byte[] savedPlist;

    @TempDir File dir;
    GBImport controller;

    @BeforeAll
    static void setUpLibrary() throws IOException {
        // Makes the library folders and a blank template for each section, leaving existing files
        // alone, so imports have somewhere to write.
        GarageBandLibrary.main(null);
        // The preferences file is kept in memory and deleted, so the tests start without it;
        // restorePlist writes it back afterwards.
        if (PLIST.exists()) savedPlist = Files.readAllBytes(PLIST.toPath());
        PLIST.delete();
    }

    @AfterAll
    static void restorePlist() throws IOException {
        if (savedPlist != null) Files.write(PLIST.toPath(), savedPlist);
    }

    @BeforeEach
    void start() {
        // A new window and controller for each test, so no dropped instrument or button state
        // carries over from another test.
        controller = Main.start();
    }

    @AfterEach
    void removeWhatWasWritten() {
        new File(LIBRARY + "Sampler/Sampler Instruments/" + NAME + ".exs").delete();
        File samples = new File(LIBRARY + "Sampler/Sampler Files/" + NAME);
        if (samples.exists()) for (File f : samples.listFiles()) f.delete();
        samples.delete();
        // Support.section and Support.generator are walked by the same index, so the .pst goes
        // under generator[i] and the .cst under section[i].
        for (int i = 0; i < Support.section.length; i++) {
            new File(LIBRARY + "Plug-In Settings/" + Support.generator[i] + "/" + NAME + ".pst").delete();
            new File(LIBRARY + "Track Settings/Software/" + Support.section[i] + "/" + NAME + ".cst").delete();
        }
        PLIST.delete();
    }

    /** A version 1 .exs with a zone for each key range, one group and the named samples. */
    File makeExs(int[][] ranges, String... samples) throws IOException {
        // The same four-byte marker opens the header, each zone, the group block and each sample.
        byte[] term = "TBOS".getBytes();
        // The parts are a 140-byte header, 100 bytes per zone, a 12-byte group block, 420 bytes
        // per sample and a 4-byte tail; two zones and one sample give 140+200+12+420+4 = 776
        // bytes.
        byte[] exs = new byte[140 + 100 * ranges.length + 12 + 420 * samples.length + 4];
        exs[0] = 1;
        System.arraycopy(term, 0, exs, 16, 4);
        // Bytes 88, 92 and 96 hold the zone, group and sample counts that the drop reads back.
        exs[88] = (byte) ranges.length;
        exs[92] = 1;
        exs[96] = (byte) samples.length;
        exs[128] = 16; // zones of 100 bytes
        int at = 140;
        for (int[] range : ranges) {
            System.arraycopy(term, 0, exs, at, 4);
            // The low and high keys of a zone sit 74 and 75 bytes into it, so the first zone's are
            // at 214 and 215 and the second's at 314 and 315.
            exs[at + 74] = (byte) range[0];
            exs[at + 75] = (byte) range[1];
            at += 100;
        }
        System.arraycopy(term, 0, exs, at, 4);
        at += 12;
        for (String sample : samples) {
            System.arraycopy(term, 0, exs, at, 4);
            // Each sample name follows its block marker and is padded with zero bytes.
            System.arraycopy(sample.getBytes(), 0, exs, at + 4, sample.length());
            at += 420;
        }
        System.arraycopy("rest".getBytes(), 0, exs, at, 4);
        File file = new File(dir, NAME + ".exs");
        Files.write(file.toPath(), exs);
        return file;
    }

    static NSDraggingInfo drag(File... files) {
        NSPasteboard pasteboard = new NSPasteboard(List.of(files));
        return () -> pasteboard;
    }

    /**
     * trim also drops the zero bytes that pad a fixed-width field, since they are below a space.
     */
    static String field(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length).trim();
    }

    @Test
    void startShowsSectionsWithImportDisabledAndRegisterEnabled() {
        NSArray titles = controller.generatorType.itemTitles();
        assertEquals(7, titles.count());
        assertEquals("Bass", titles.objectAtIndex(0));
        assertEquals("Woodwinds", titles.objectAtIndex(6));
        assertFalse(controller.importBtn.isEnabled());
        assertTrue(controller.registerBtn.isEnabled());
    }

    @Test
    void dropReadsTheInstrumentAndEnablesImport() throws IOException {
        File exs = makeExs(new int[][] {{40, 50}, {50, 80}}, "one.wav", "two.wav");
        // A drag that carries files must not be refused on entry.
        assertNotEquals(NSDraggingInfo.DragOperationNone, controller.fileDropper.draggingEntered(drag(exs)));
        assertTrue(controller.fileDropper.performDragOperation(drag(exs)));
        assertEquals(NAME, controller.exsName.stringValue());
        assertTrue(controller.importBtn.isEnabled());
        // These counts come from the header bytes that makeExs wrote.
        assertEquals(2, controller.fileDropper.zones.count());
        assertEquals(1, controller.fileDropper.groups.count());
        assertEquals("two.wav", ((Sample) controller.fileDropper.samples.objectAtIndex(1)).getSampleName());
    }

    @Test
    void importInstallsCrippledInstrumentSamplesAndSettings() throws IOException {
        File exs = makeExs(new int[][] {{40, 50}, {50, 80}}, "one.wav");
        // The sample lies beside the .exs, where findDir looks first.
        Files.write(new File(dir, "one.wav").toPath(), "sound".getBytes());
        controller.fileDropper.performDragOperation(drag(exs));
        // Index 4 is the section whose files the asserts below read from the Piano and Pianos and
        // Keyboards folders.
        controller.generatorType.selectItemAtIndex(4);
        controller.importBtnPressed(null);

        byte[] installed = Files.readAllBytes(new File(LIBRARY + "Sampler/Sampler Instruments/" + NAME + ".exs").toPath());
        assertEquals(exs.length(), installed.length);
        // The zone ranges 40–50 and 50–80 are cut to 0–0 and 60–72, as in
        // crippleCutsKeyRangesTo60To72.
        assertArrayEquals(new byte[] {0, 0, 60, 72}, new byte[] {installed[214], installed[215], installed[314], installed[315]});
        assertEquals("sound", new String(Files.readAllBytes(new File(LIBRARY + "Sampler/Sampler Files/" + NAME + "/one.wav").toPath())));
        byte[] pst = Files.readAllBytes(new File(LIBRARY + "Plug-In Settings/Piano/" + NAME + ".pst").toPath());
        // The .pst keeps the 1000-byte length of its template, with the instrument's name written
        // at byte 24.
        assertEquals(1000, pst.length);
        assertEquals(NAME + ".exs", field(pst, 24, 64));
        byte[] cst = Files.readAllBytes(new File(LIBRARY + "Track Settings/Software/Pianos and Keyboards/" + NAME + ".cst").toPath());
        assertEquals(NAME + ".cst", field(cst, 292, 64));
        assertEquals(NAME + ".exs", field(cst, 2488, 72));
        assertFalse(controller.importBtn.isEnabled());
        // Writing over a 2000-byte file must leave only the instrument's bytes, 776 here.
        File longer = new File(dir, "longer.exs");
        Files.write(longer.toPath(), new byte[2000]);
        assertTrue(controller.fileDropper.writeFile(longer));
        assertEquals(exs.length(), longer.length());
    }

    @Test
    void dropRefusesOtherDragsMoreThanOneFileAndACorruptBlock() throws IOException {
        File exs = makeExs(new int[][] {{40, 50}}, "one.wav");
        // A pasteboard with no files has no types, so the drag is refused.
        assertEquals(NSDraggingInfo.DragOperationNone, controller.fileDropper.draggingEntered(() -> new NSPasteboard(null)));
        // Two files are refused before anything is read, so the name field stays empty.
        assertFalse(controller.fileDropper.performDragOperation(drag(exs, new File(dir, "other.exs"))));
        assertEquals("", controller.exsName.stringValue());
        assertTrue(controller.fileDropper.performDragOperation(drag(exs)));
        // A refused drop leaves the earlier instrument in place.
        assertFalse(controller.fileDropper.performDragOperation(drag(exs, new File(dir, "other.exs"))));
        controller.importBtnPressed(null); // still the first drop's instrument
        try (RandomAccessFile file = new RandomAccessFile(exs, "rw")) {
            // With one zone, the group block starts at 140 + 100 = 240.
            file.seek(240); // the group's block terminator
            file.write("XXXX".getBytes());
        }
        // A bad block marker makes the drop fail and turns Import off again.
        assertFalse(controller.fileDropper.performDragOperation(drag(exs)));
        assertFalse(controller.importBtn.isEnabled());
    }

    @Test
    void crippleCutsKeyRangesTo60To72() {
        // Each case is the zone's range before and after; 50–80 is cut to 60–72, 62–70 already
        // lies inside and stays, and 80–90 and 40–50 lie outside, so both become 0–0.
        int[][][] cases = {{{50, 80}, {60, 72}}, {{62, 70}, {62, 70}}, {{80, 90}, {0, 0}}, {{40, 50}, {0, 0}}};
        for (int[][] c : cases) {
            Zone zone = new Zone();
            zone.rangeL[0] = (byte) c[0][0];
            zone.rangeH[0] = (byte) c[0][1];
            zone.cripple();
            assertArrayEquals(new byte[] {(byte) c[1][0], (byte) c[1][1]}, new byte[] {zone.rangeL[0], zone.rangeH[0]});
        }
    }

    @Test
    void findDirLooksBesideInSubfoldersAndInTheParentsSubfolders() throws IOException {
        File exsDir = new File(dir, "exs");
        new File(exsDir, "sub").mkdirs();
        new File(dir, "sibling").mkdirs();
        new File(exsDir, "a.wav").createNewFile();
        new File(exsDir, "sub/b.aif").createNewFile();
        new File(dir, "sibling/c.wav").createNewFile();
        // A name with no extension matches a.wav in the .exs folder itself.
        assertEquals(exsDir.getPath(), Utils.findDir(exsDir.getPath(), "a"));
        assertEquals(exsDir.getPath() + "/sub", Utils.findDir(exsDir.getPath(), "b"));
        // The file is found in a subfolder of the parent, here sibling.
        assertEquals(dir.getPath() + "/sibling", Utils.findDir(exsDir.getPath(), "c.wav"));
        assertNull(Utils.findDir(exsDir.getPath(), "d"));
    }

    @Test
    void copyFilesSkipsASampleNameThatLeavesItsFolder() throws IOException {
        // The sample name climbs out of the folder it is looked up in.
        File exs = makeExs(new int[][] {{40, 50}}, "../escape.wav");
        new File(dir, "in").mkdir();
        new File(dir, "out/deep").mkdirs();
        Files.write(new File(dir, "escape.wav").toPath(), "sound".getBytes());
        controller.fileDropper.performDragOperation(drag(exs));
        // out/deep/../escape.wav would resolve to out/escape.wav, which must not be written.
        assertFalse(controller.fileDropper.copyFiles(dir + "/in", dir + "/out/deep"));
        assertFalse(new File(dir, "out/escape.wav").exists());
    }

    @Test
    void importWithNoSamplesFoundOrNoInstrumentFolderWritesNothingElse() throws IOException {
        // one.wav exists nowhere yet, so this import finds no samples.
        controller.fileDropper.performDragOperation(drag(makeExs(new int[][] {{40, 50}}, "one.wav")));
        controller.importBtnPressed(null);
        assertFalse(new File(LIBRARY + "Sampler/Sampler Instruments/" + NAME + ".exs").exists());
        assertTrue(controller.importBtn.isEnabled());
        Files.write(new File(dir, "one.wav").toPath(), "sound".getBytes());
        File instruments = new File(LIBRARY + "Sampler/Sampler Instruments");
        File moved = new File(LIBRARY + "Sampler/Sampler Instruments moved");
        // With the instruments folder renamed away, the instrument cannot be written; finally puts
        // the folder back even if the import throws.
        assertTrue(instruments.renameTo(moved));
        try {
            controller.importBtnPressed(null);
        } finally {
            moved.renameTo(instruments);
        }
        // The samples are not copied when the instrument could not be written.
        assertFalse(new File(LIBRARY + "Sampler/Sampler Files/" + NAME).exists());
        assertTrue(controller.importBtn.isEnabled());
    }

    @Test
    void registrationRefusesWrongAndEmptyKeysAndCancelEndsWithZero() {
        RegistrationController registration = new RegistrationController();
        NSWindow window = registration.getWindow();
        NSApplication app = NSApplication.sharedApplication();
        // Opens the session, so stopModalWithCode has a window to hide.
        app.runModalForWindow(window);
        for (String typed : new String[] {"1234-5678-9012-3456", ""}) {
            registration.key.setStringValue(typed);
            registration.registerPressed(null);
            // The typed key is saved even when it is refused, including the empty one.
            assertEquals(typed, Utils.loadRegistrationKey());
            assertFalse(Utils.checkRegistration());
            assertTrue(window.isVisible());
        }
        registration.cancelPressed(null);
        assertFalse(window.isVisible());
        // The next session returns the 0 that cancelPressed stored, and the stored code is then
        // reset.
        assertEquals(0, app.runModalForWindow(window));
    }

    @Test
    void checkRegistrationRefusesWrongLengthLetterAndCheckDigits() {
        // One key is a group short, one has a letter, and one has the right shape but must still
        // fail the check.
        for (String key : new String[] {"0000-0000-0000", "000a-0000-0000-0000", "0000-0000-0000-0000"}) {
            Utils.saveRegistrationKey(key);
            assertFalse(Utils.checkRegistration(), key);
        }
    }
}
