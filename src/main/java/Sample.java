/*
 * Reads and writes one fixed-size 420-byte sample record: a four-byte terminator, a 64-byte name,
 * 80 filler bytes, a 144-byte path and 128 filler bytes.
 */
import java.io.RandomAccessFile;

// This class defines  the samples within a .exs file
public class Sample {
    // sample info
    byte[] bTerm = new byte[4]; //block terminator for sample
    byte[] sample_name = new byte[64];
    byte[] filler1 = new byte[80];
    byte[] sample_path = new byte[144];
    byte[] filler2 = new byte[128];

    public boolean create(RandomAccessFile dataIn, String blockTerm) {
        try {
            // A mismatched terminator means the record boundaries are off, so parsing stops rather
            // than read garbage.
            dataIn.read(bTerm);
            String bt = new String(bTerm);
            if (!bt.equals(blockTerm)) {
                Utils.warningAlert("Corrupt .exs file: Sample blockTerm:");
                return false;
            }
            dataIn.read(sample_name);
            dataIn.read(filler1);
            dataIn.read(sample_path);
            dataIn.read(filler2);
            return true;
        } catch (Exception e) {
            Utils.warningAlert("Corrupt .exs file:sample");
            return false;
        }
    }
    public boolean write(RandomAccessFile dataOut) {
        try {
            dataOut.write(bTerm);
            dataOut.write(sample_name);
            dataOut.write(filler1);
            dataOut.write(sample_path);
            dataOut.write(filler2);
            return true;
        } catch (Exception e) {
            Utils.warningAlert(".exs write error:sample");
            return false;
        }
    }
    public String getSampleName() {
        // trim removes the NUL padding that fills the unused part of the 64-byte field, leaving
        // the bare file name.
        return new String(sample_name).trim();
    }
}
