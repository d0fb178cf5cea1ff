/*
 * Reads and writes one group record of a .exs file. The record starts with the file's block
 * terminator and runs up to the next one, and its body is kept as opaque bytes.
 */
import java.io.RandomAccessFile;

// This class defines a the groups within a .exs file
public class Group {
    // group header info
    byte[] bTerm = new byte[4]; // block terminator for group
    byte filler1[];

    public boolean create(RandomAccessFile dataIn, String blockTerm) {
        try {
            // The record must begin with the same four bytes as the header's block terminator;
            // otherwise parsing stops.
            dataIn.read(bTerm);
            String bt = new String(bTerm);
            if (!bt.equals(blockTerm)) {
                Utils.warningAlert("Corrupt .exs file: Group blockTerm");
                return false;
            }
            long fillStart = dataIn.getFilePointer();
            boolean found = false;
            // Scans forward in four-byte steps, so a terminator is matched only at a multiple of
            // four bytes past fillStart. Finding it on the third read, for example, leaves the
            // pointer at fillStart + 12 and gives 8 filler bytes.
            while (!found) {
                // stop at end of file instead of looping forever
                if (dataIn.read(bTerm) < 4) {
                    Utils.warningAlert("Corrupt .exs file:group");
                    return false;
                }
                String fb = new String(bTerm);
                if (fb.equals(blockTerm)) found =true;
            }
            long fillBytes = (dataIn.getFilePointer()-4)-fillStart;
            filler1=new byte[(int)fillBytes];
            // Seeking back and reading the filler leaves the pointer at the start of the next
            // terminator, which the next Group or Sample create expects to read.
            dataIn.seek(fillStart);
            dataIn.read(filler1);
            return true;
        } catch (Exception e) {
            Utils.warningAlert("Corrupt .exs file:group");
            return false;
        }
    }
    public boolean write(RandomAccessFile dataOut) {
        try {
            dataOut.write(bTerm);
            dataOut.write(filler1); 
            return true;
        } catch (Exception e) {
            Utils.warningAlert(".exs write error:group");
            return false;
        }
    }
}
