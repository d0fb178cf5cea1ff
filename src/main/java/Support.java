/*
 * Creates GarageBand plug-in (.pst) and track (.cst) settings for a new instrument by copying a
 * stock file from the chosen category. Embedded name fields are overwritten along the way. The
 * parallel arrays are indexed by the popup position that populatePopup set up from section.
 * copyPst and copyCst each copy one file, and stringToBytes builds the fixed-width, zero-padded
 * name fields both of them write.
 */
import com.apple.cocoa.application.NSPopUpButton;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Support {
    static String section[] = {"Bass","Drum Kits","Guitars","Horns","Pianos and Keyboards","Strings","Woodwinds"};
    static String cstFile[]={"Muted Electric Bass","Jazz Kit","Classical Acoustic","Live Pop Horns","Grand Piano","Orchestral Strings","Alto Sax"};
    static String pstFile[]={"Upright Jazz Bass","Rock Kit","Classical Acoustic Guitar","Pop Horn Section","Grand Piano","String Ensemble","Alto Sax"};
    static String generator[] = {"Bass","Drum Kits","Guitar","Horns","Piano","Strings","Woodwind"};
    /**
     * Byte position in each category's .cst file where the 72-byte .exs name field starts.
     */
    static int cstOffset[] = {2488,2488,2488,3656,2488,2488,3656};
    public static void populatePopup(NSPopUpButton pub) {
        pub.removeAllItems();
        for (int i=0; i<section.length; i++) {
            pub.addItem(section[i]);
        }
    }
    public static boolean copyPst(String name, int index) {
        String srcPath =
            "/Library/Application Support/GarageBand/Instrument Library/Plug-In Settings/"+
            generator[index]+"/"+pstFile[index]+".pst";
        System.out.println("Src="+srcPath);
        String destPath =
            "/Library/Application Support/GarageBand/Instrument Library/Plug-In Settings/"+
            generator[index]+"/"+name+".pst";
        System.out.println("dest="+destPath);
        try (FileInputStream  fin  = new FileInputStream(srcPath);
             FileOutputStream   fout = new FileOutputStream(destPath)) {
            byte buff[] = new byte[1000];
            BufferedInputStream bin= new BufferedInputStream(fin,1000);
            BufferedOutputStream bout = new BufferedOutputStream(fout, 1000);
            // Output layout: the first 24 source bytes, then a 64-byte field holding name + ".exs"
            // in place of the source's own 64 bytes, then 912 bytes taken from buffer offset 88.
            int nb1 = bin.read(buff, 0, 24);
            bout.write(buff,0,nb1);
            bin.skip(64);
            bout.write(stringToBytes(name+".exs",64));
            bin.read(buff,88,912);
            bout.write(buff,88,912);
            bin.close();
            fin .close(); 
            bout.close();
            fout.close();  
            return true;
        } catch (Exception e) {
            Utils.warningAlert("File I/O Error1:"+e);
            return false;
        }
    }
    public static boolean copyCst(String name, int index) {
        String srcPath =
            "/Library/Application Support/GarageBand/Instrument Library/Track Settings/Software/" +
             section[index] + "/" + cstFile[index] + ".cst";
        String destPath =
            "/Library/Application Support/GarageBand/Instrument Library/Track Settings/Software/" +
             section[index] + "/" + name + ".cst";
         try (FileInputStream  fin  = new FileInputStream(srcPath);
              FileOutputStream   fout = new FileOutputStream(destPath)) {
            byte buff[] = new byte[10000];
            BufferedInputStream bin= new BufferedInputStream(fin,10000);
            BufferedOutputStream bout = new BufferedOutputStream(fout, 10000);
            // The first 292 bytes, then a 64-byte .cst name field, then 78 and 76 bytes are
            // copied, for 510 bytes. For index 0, cstOffset is 2488, so 1978 more bytes are copied
            // before the 72-byte .exs name field replaces the source's. The remaining available
            // bytes follow.
            int nb1 = bin.read(buff, 0, 292);
            bout.write(buff,0,nb1);
            int bytesRead=292;
            bin.skip(64);
            bout.write(stringToBytes(name+".cst",64));
            bytesRead += 64;
            bin.read(buff,0,78);
            bout.write(buff,0,78);
            bytesRead += 78;
            bin.read(buff,0,76);
            bout.write(buff,0,76);
            bytesRead += 76;
            int bytesToRead = cstOffset[index] - bytesRead;
            nb1= bin.read(buff,0,bytesToRead);
            bout.write(buff,0,nb1);
            bytesRead = cstOffset[index];
            bin.skip(72);
            bout.write(stringToBytes(name+".exs",72));
            bytesRead += 72;
            bytesToRead = bin.available();
            nb1 = bin.read(buff,0, bytesToRead);
            bout.write(buff, 0, nb1);
            bin.close();
            fin.close();
            bout.close();
            fout.close();
            return true;
        } catch (Exception e) {
            Utils.warningAlert("File I/O Error2:"+e);
            return false;
        }
        
    }
    /**
     * Copies the string's bytes into a zero-filled array of length l. For example, "Foo.exs" with
     * l = 64 gives 7 name bytes followed by 57 zeros.
     */
    static byte[] stringToBytes(String s, int l) {
        byte[] outB = new byte[l];
        byte[] stringBytes = s.getBytes();
        for (int i=0; i<l; i++) {
            if (i<s.length()) {
                outB[i] = stringBytes[i];
            } else {
                outB[i] = 0;
            }
        }
        return outB;
    }
}
