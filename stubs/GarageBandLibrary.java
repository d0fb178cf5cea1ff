import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

// Stand-in for GarageBand's instrument library: GarageBand is a host program and is not here. Lays
// out the folders the program writes into, with a blank placeholder for each template it copies,
// and /Library/Preferences. Files already there are left alone, so it can run again.
public class GarageBandLibrary {
    static String library = "/Library/Application Support/GarageBand/Instrument Library/";

    public static void main(String[] args) throws IOException {
        new File(library + "Sampler/Sampler Instruments").mkdirs();
        new File(library + "Sampler/Sampler Files").mkdirs();
        new File("/Library/Preferences").mkdirs();
        for (int i = 0; i < Support.section.length; i++) {
            placeholder(library + "Plug-In Settings/" + Support.generator[i], Support.pstFile[i] + ".pst", 1000);
            placeholder(library + "Track Settings/Software/" + Support.section[i], Support.cstFile[i] + ".cst",
                Support.cstOffset[i] + 100);
        }
    }

    static void placeholder(String dir, String name, int length) throws IOException {
        new File(dir).mkdirs();
        File file = new File(dir, name);
        if (file.exists()) return;
        try (RandomAccessFile blank = new RandomAccessFile(file, "rw")) {
            blank.setLength(length);
        }
    }
}
