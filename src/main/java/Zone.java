import java.io.RandomAccessFile;

/**
 * A zone block of an .exs instrument file.
 */
public class Zone {
	
	byte[] bTerm = new byte[4];
	byte[] filler1 = new byte[70];
	byte[] rangeL = new byte[1]; // low end of the key range
	byte[] rangeH = new byte[1];
	byte[] filler2;
	
	public boolean create(RandomAccessFile dataIn, String blockTerm, int zoneLen){
		try { 
		dataIn.read(bTerm);
		String term = new String(bTerm);
		if (!term.equals(blockTerm)) {
			Utils.warningAlert("Corrupt .exs file: Zone blockTerm");
			return false;
		}
		dataIn.read(filler1);
		dataIn.read(rangeL);
		dataIn.read(rangeH);
		long remaining = dataIn.length() - dataIn.getFilePointer();
		// 76 is the bytes already read (4 + 70 + 1 + 1), and zoneLen includes them. The rest must
		// fit in what is left of the file.
		if (zoneLen < 76 || zoneLen - 76 > remaining) {
			Utils.warningAlert("Corrupt .exs file:zone");
			return false;
		}
		filler2 = new byte[zoneLen-76];
		dataIn.read(filler2);
		return true;
		} catch(Exception e){
			Utils.warningAlert("Corrupt .exs file:zone");
		}
		return false;
	}
	
	public boolean write(RandomAccessFile dataOut) {
		try {
			dataOut.write(bTerm);
			dataOut.write(filler1);
			dataOut.write(rangeL);
			dataOut.write(rangeH);
			// Fields are written in the order create read them.
			dataOut.write(filler2);
			return true;
		} catch(Exception e) {
			Utils.warningAlert(".exs write error:zone" );
			return false;
		}
	}
	
	/** Crippling limits the zone's key range to 60 to 72.
	* Zones entirely outside that range get an empty range and are silenced.
	*/
	public void cripple() {
		// Bytes are signed, so values above 127 read as negative.
		int rangeLow = (int)rangeL[0];
		int rangeHigh = (int)rangeH[0];
		// A range of 50-80 becomes 60-72. A range of 80-90 becomes 0-0.
		if (rangeLow > 72) {
			rangeL[0] = (byte)0;
			rangeH[0] = (byte)0;
			return;
		}
		if (rangeHigh < 60) {
			rangeL[0] = (byte)0;
			rangeH[0] = (byte)0;
			return;
		}
		if (rangeLow < 60) rangeL[0] = (byte)60;
		if (rangeHigh > 72) rangeH[0] = (byte)72;
	}
					
					
					
	}
