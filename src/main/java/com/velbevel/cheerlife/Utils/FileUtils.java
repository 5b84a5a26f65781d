/*
 * File helpers: copyFile streams one file into another through buffered streams, moveFile copies
 * and then deletes the source, and isSDMounted checks the external storage state. Results come
 * back as booleans, and IO errors become false instead of being thrown.
 */
package com.velbevel.cheerlife.Utils;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static boolean copyFile(File src,File dst)
    {
        boolean isOK=true;

        BufferedInputStream inBuff=null;
        BufferedOutputStream outBuff=null;
        try
        {
            inBuff=new BufferedInputStream(new FileInputStream(src));

            // false means the destination is truncated and overwritten, not appended to.
            outBuff=new BufferedOutputStream(new FileOutputStream(dst,false));

            byte[] b=new byte[1024];
            int len;
            // Reads up to 1024 bytes at a time; the last read can be shorter, which is why only
            // len bytes are written.
            while ((len = inBuff.read(b)) != -1)
            {
                outBuff.write(b, 0, len);
            }

        }
        catch(IOException e)
        {
            isOK=false;
        }
        finally
        {
            // Closing the buffered output flushes its last bytes, so a close error also returns
            // false.
            try
            {
                if(inBuff!=null)
                    inBuff.close();
                if(outBuff!=null)
                    outBuff.close();
            }
            catch(IOException e)
            {
                isOK=false;
            }
        }
        return isOK;
    }
    public static boolean moveFile(File src, File dst){
        ABLog.e("move_file",src.getAbsolutePath()+"/"+dst.getAbsolutePath());
        // && short-circuits, so the source is deleted only after a successful copy; if the delete
        // fails, both files remain and false is returned.
        return copyFile(src,dst) && src.delete();
    }
    public static boolean isSDMounted() {
        // Only a read-write mount counts; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and
        // gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
