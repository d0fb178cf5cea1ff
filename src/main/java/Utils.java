import com.apple.cocoa.application.NSAlertPanel;
import com.apple.cocoa.foundation.NSKeyedArchiver;
import com.apple.cocoa.foundation.NSKeyedUnarchiver;
import com.apple.cocoa.foundation.NSMutableData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Utils {

	/**
	 * Order matters: checkFile appends the first extension that exists.
	 */
	static String[] fileExt = {"aiff","aif","AIFF","AIF","wav","WAV"};
	static String extAdded= null;

	/**
	 * Get the file name from xml info.
	 * GB passes the file to be imported as a byte stream of xml data.
	 */
	public static String filenameFromXml(String xml) {
		int cp = 0;
		int count = 0;
		// Count the "<string>" tags. A tag at index 0 is not counted because the test is "> 0". cp
		// ends just past the last opening tag.
		while (xml.indexOf("<string>",cp) > 0) {
			++count;
			cp = xml.indexOf("<string>",cp) +8;
		}
		if (count > 1) {
			warningAlert("GB Import can only process one file at a time");
			return null;
		}
		int ep = xml.indexOf("</string>",cp+8);
		if (ep < 1) {
			warningAlert("Error with drag and drop operation:xml");
			return null;
		}
		// Reset cp to the first opening tag so the text between it and the closing tag ep is
		// returned.
		cp = xml.indexOf("<string>");
		return xml.substring(cp+8,ep);
	}

	/** get a word from a byte array */
	public static int getWord(byte b1, byte b2) {
		//Java has signed bytes.
		int i1 = b1;
		// Undo Java's signed bytes, e.g. byte -1 becomes 255.
		if (i1 < 0) i1+=256;
		int i2 = b2;
		if (i2 < 0) i2+=256;
		// Big-endian order: bytes 0x01, 0x02 give 258.
		return ((256*i1)+i2);

	}
	
	/** get an integer from a byte array */
	public static int getInt(byte b1, byte b2, byte b3, byte b4) {
		//Java has signed bytes.
		int i1 = b1;
		if (i1 < 0) i1+=256;// unsignedify it.
		int i2 = b2;
		if (i2 < 0) i2+=256;
		// Only b1 and b2 go into the result, so b3 and b4 are expected to be zero. For example,
		// (0,1,0,0) gives 1.
		if (b3 != 0) System.out.println("b3 problem");
		if (b4 != 0) System.out.println("b4 problem");
		return ((256*i1)+i2);
		
	}

	/** Given a .exs file "name.exs" and a list of samples,
	 * use some guesswork to figure out where the samples are.
	 * We try these strategies:
	 * 1) Look in the directory of the .exs file itself.
	 * 2) Look in its immediate subdirectories.
	 * 3) Look in the subdirectories of its parent directory.
	 *
	 *Note however that GB names samples with unpleasant characters
	 *such as spaces or parentheses
	 *with % signs, e.g. "CHOIR%20(STACC).",	"CHOIR%20(STACC).Loo%201%20E3",  etc. 
	 */
	public static String findDir(String exsDir, String sampleFile) {
		// The directory is returned, not the resolved file, so callers must resolve any extension
		// again with checkFile.
		if (Utils.checkFile(exsDir+"/"+sampleFile) != null) return exsDir;//already in one guess
		File exsDirFile = new File(exsDir);
		//check down
		String[] dirs = exsDirFile.list();
		for (int i = 0; i < dirs.length; i++) {
			File dirFile = new File(exsDir+"/"+dirs[i]);
			if (dirFile.isDirectory()
			 && (Utils.checkFile(dirFile+"/"+sampleFile)!= null)){
				return dirFile.getPath();
			}
		}
		// The parent's listing includes exsDir itself, which is scanned again there.
		File parentDir = new File(exsDirFile.getParent());
		String[] dirs2 = parentDir.list();
		for (int j = 0; j < dirs2.length; j++) {
			File dirFile2 = new File(parentDir.getPath()+"/"+dirs2[j]);
			if (dirFile2.isDirectory()
			&& (Utils.checkFile(dirFile2+"/"+sampleFile)!= null)) {
				return dirFile2.getPath();
			}
		}
		return null; // we failed
	}

	/**
	 * Make sure the sample directory for the instrument exists
	 * in the GarageBand sampler files directory.
	 */
	public static  void checkSampleDirectory(String instrument_name) {
		String samples_dir = "/Library/Application Support/GarageBand/Instrument Library/Sampler/Sampler Files/";
		File dir  = new File(samples_dir+instrument_name);
		if (dir.exists()) return;
		dir.mkdir();
	}

	/**
	 * Copy a file, resolving a missing sample file extension on the input path.
	 */
	public static boolean copyFile (String inPath,String outPath) {
		try {
		// Only the input path gets extension resolution. The output path is used exactly as given.
		String revPath = Utils.checkFile(inPath);
		if (revPath == null) return false;
		int size = 100000;
		byte buff[] = new byte[size];
		try (FileInputStream fin = new FileInputStream(revPath);
			FileOutputStream fout = new FileOutputStream(outPath)) {
		BufferedInputStream bin = new BufferedInputStream(fin,size);
		BufferedOutputStream bout =  new BufferedOutputStream(fout,size);
		while (bin.available() > 0) {
			int nBytes = bin.read(buff,0,size);
			bout.write(buff,0,nBytes);
		}
		bin.close();
		fin.close();
		bout.close();
		fout.close();
		}
		return true;
		} catch (Exception e) {
			Utils.warningAlert("File I/O Error3");
			return false;
		}
		
	}

	/**Return an existing file. Java doesn't deal well with
	* files that have unknown extensions.
	*/
	public static String checkFile(String path) {
	   File file = new File (path);
	   // An exact match wins and leaves extAdded unchanged. extAdded is also unchanged when
	   // nothing matches.
	   if (file.exists()) return path;
	   for (int i = 0; i < fileExt.length; i++) {
			file = new File(path+"."+fileExt[i]);
			if (file.exists()){
				extAdded = fileExt[i];
				return path+"."+fileExt[i];
			}
		}
		return null;
	}

	public static void saveRegistrationKey(String key) {
		NSMutableData data = new NSMutableData();
		NSKeyedArchiver archiver = new NSKeyedArchiver(data);
        archiver.setOutputFormat(100); // XML property list format
		archiver.encodeObjectForKey(key,"RegistrationKey");
		archiver.finishEncoding();
		URL url = null;
		try {
			url = new URL("file:/Library/Preferences/GBImport.plist");
		} catch (MalformedURLException e) { 
			Utils.fatalAlert("saveRegistrationKey:bad file system:"+e);
		}
		// If the URL could not be built, fatalAlert has already exited.
		data.writeToURL(url,true);
	}
		
	/**
	 * read registration information out of the plist file.
	 */
	public static String loadRegistrationKey() {
		URL url = null;
		Object  key = null;
		try {
			url = new URL("file:/Library/Preferences/GBImport.plist");
		} catch (MalformedURLException e) {
			Utils.fatalAlert("loadRegistrationKey: bad file system:"+e);
		}try {
			// Any read or decode failure gives null, which counts as unregistered.
			NSMutableData data = new NSMutableData(url);
			NSKeyedUnarchiver unarchiver = new NSKeyedUnarchiver(data);
			key = unarchiver.decodeObjectForKey("RegistrationKey");
			if (key == null) return null;
		} catch (Exception e){
			return null;
		}
		return (String)key;
	}
	
	public static boolean checkRegistration() {
		String regKey = loadRegistrationKey();
		if (regKey == null) return false;
		// 19 characters means 16 digits plus 3 dashes, the form makeRegString produces.
		if (regKey.length() != 19) return false;
		// Two copies of the digits, one for each key variant.
		int[] keyDigits = makeRegArray(regKey);
		// calculateKey overwrites its array in place, so each variant needs its own copy.
		int[] keyDigits2 = makeRegArray(regKey);
		if (keyDigits == null) return false;
		// Key variant 0
		int[] calculated = calculateKey(keyDigits,0);
		// Key variant 1
		int[] calculated2 = calculateKey(keyDigits2,1);
		
		String expected = makeRegString(calculated,16);
		String expected2 = makeRegString(calculated2,16);
		// A key is accepted if it matches either variant.
		if (!regKey.equals(expected) && (!regKey.equals(expected2))) return false;
		else return true;
	}
	
	/**
	 * calculate the check digits of the registration key
	 * from the digits read out of the key.
	 */
	public static int[] calculateKey(int[] regArray, int num) {
		// Only slots 3, 4, 7, 9, 13 and 14 come from the key. Every other slot is recomputed here,
		// with slot 0 always 0 and slot 11 holding the variant number.
		regArray[11] = num;
		regArray[0] = 0;
		// Integer arithmetic multiplies before dividing, e.g. (1+5)*9/7 = 54/7 = 7.
		regArray[1] = mod10((regArray[11] + regArray[9])* 9/7);
		int temp = (regArray[1] + regArray[3])/2;
		regArray[12] = mod10(temp*temp*temp);
		regArray[6] = mod10((regArray[12]+regArray[4]+regArray[14])*17);
		regArray[10] = mod10(abs(regArray[3]-regArray[4]+regArray[6]-regArray[13]));
		regArray[2] = mod10(abs(regArray[1]+regArray[6]+regArray[10]+regArray[12]-regArray[7]));
		regArray[15] = mod10((
		regArray[1]+regArray[2]+regArray[3]+regArray[4]+regArray[6]+
		regArray[7]+regArray[9]+regArray[10]+regArray[13]+regArray[14])
		/(regArray[12]+1));
		regArray[8] = mod10(regArray[4] * regArray[4]+regArray[12]);
		double sum =
		(double)regArray[2] +
		(double)regArray[6] +
		(double)regArray[7] +
		(double)regArray[8] +
		(double)regArray[10] +
		(double)regArray[12] +
		(double)regArray[14] +
		(double)regArray[15];
		double root = (Math.sqrt(sum) + 6.0 + regArray[1]);
		// The cast truncates, e.g. sum 30 gives sqrt 5.47 + 6 + 2 = 13.47, and slot 5 becomes 3.
		regArray[5] = mod10((int)root);
		return regArray;
	}
	
	public static int mod10(int n) {
		// The sign is kept for negatives, e.g. -13 gives -3.
		return n -(n/10)*10;
	}
	
	public static int abs(int n) {
		if (n > 0) return n;
		return n * -1;
	}
	
	static String makeRegString(int[] digits,int entries) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < entries; i++) {
			// A dash goes before digits 4, 8 and 12.
			if ((i != 0) && ((i/4)*4 == i))sb.append("-");
			sb.append(digits[i]);
		}
		return sb.toString();
	}
	
	/**
	 * Array slot j maps to key character j + j/4, skipping the dashes. For example, slot 13 reads
	 * character 16.
	 */
	static int[] makeRegArray(String regKey) {
		int regArray[] = new int[19];
		try{
		regArray[3] = new Integer(regKey.substring(3,4)).intValue();
		regArray[4] = new Integer(regKey.substring(5,6)).intValue();
		regArray[7] = new Integer(regKey.substring(8,9)).intValue();
		regArray[9] = new Integer(regKey.substring(11,12)).intValue();
		regArray[13]= new Integer(regKey.substring(16,17)).intValue();
		regArray[14] = new Integer(regKey.substring(17,18)).intValue();
		} catch (NumberFormatException e) {//bad parse
			return null;
		}
		return regArray;
	}
	
	public static void warningAlert(String message) {
			NSAlertPanel.runAlert(
					"Alert",
					message,
					"OK",null,null
					);
	}
	
	
	public static void fatalAlert(String message) {
		NSAlertPanel.runAlert(
		 		"fatal Error",// title
				message,  // Message
				"OK",null,null
					);
		// Exits only after the user dismisses the alert.
		System.exit(1);
	}
	
	
	

}
