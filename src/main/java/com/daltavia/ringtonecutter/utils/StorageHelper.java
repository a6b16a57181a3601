/*
 * Returns the path of a folder at the root of external storage, creating it when absent.
 */
package com.daltavia.ringtonecutter.utils;

import android.os.Environment;

import java.io.File;

public class StorageHelper {
    /**
     * Public and mutable; each getAppDirectory call uses whatever value it holds at that time.
     */
    public static String folderName="Cutter";
    public  static String getAppDirectory(){
        File file =new File(Environment.getExternalStorageDirectory()+"/"+StorageHelper.folderName);
        if(!file.exists()){
            // mkdir creates only this one level; if it fails, an empty string is returned instead
            // of a path.
            if(file.mkdir()) {
                return file.getAbsolutePath();
            }
            else{
                return  "";
            }
        }
        return file.getAbsolutePath();
    }
}
