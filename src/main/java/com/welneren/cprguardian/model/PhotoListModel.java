/*
 * Single photo entry with file id, name, serial number, creation time and an IsDelect flag that
 * starts false.
 */
package com.welneren.cprguardian.model;

public class PhotoListModel {
    public int FileId;
    public String FileName;
    public String SerialNumber;
    public String Created;
    public boolean IsDelect = false;

}
