/*
 * Communication record entry describing a file with its URL, creation time, type, content and read
 * state, plus sender identity and location strings. Fields are public and also exposed through
 * getter and setter pairs, so both access paths read and write the same storage. Address is the
 * only field without an accessor pair.
 */
package com.welneren.cprguardian.model;

/**
 * 通信记录实体类
 */

public class PhotoFileListByTimeModel {

    public int FileId;
    public String SerialNumber;
    public String FileUrl;
    public String Created;
    public int SourceType;
    public int Type;
    public String Content;
    /**
     * This int field is named Long, so in expression contexts inside this class the simple name
     * Long means this field rather than java.lang.Long.
     */
    public int Long;
    public boolean IsRead;
    public String IdentityID;
    public String Avatar;
    public int UserId;

    /**
     * Address starts as an empty string, while the coordinate strings start null.
     */
    public String Address = "";
    public String Lat;
    public String Lng;
    public String OLat;
    public String OLng;

    /**
     * The explicit no-argument constructor leaves every field at its initializer or Java default.
     */
    public PhotoFileListByTimeModel() {
    }


    public int getFileId() {
        return FileId;
    }

    public void setFileId(int fileId) {
        FileId = fileId;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getCreated() {
        return Created;
    }

    public void setCreated(String created) {
        Created = created;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getLong() {
        return Long;
    }

    public void setLong(int aLong) {
        Long = aLong;
    }

    /**
     * The accessor is named isIsRead because the boolean is-prefix is added to a field that
     * already begins with Is.
     */
    public boolean isIsRead() {
        return IsRead;
    }

    public void setIsRead(boolean isRead) {
        IsRead = isRead;
    }

    public String getIdentityID() {
        return IdentityID;
    }

    public void setIdentityID(String identityID) {
        IdentityID = identityID;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }



    /**
     * Coordinates are stored as Strings, so any numeric use needs parsing first.
     */
    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        this.Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        this.Lng = lng;
    }


    public String getOLat() {
        return OLat;
    }

    /**
     * The this prefix is required here: the parameter OLat shadows the field, and a bare OLat =
     * OLat would assign the parameter to itself and leave the field unchanged.
     */
    public void setOLat(String OLat) {
        this.OLat = OLat;
    }

    public String getOLng() {
        return OLng;
    }

    /**
     * The same shadowing applies here, so this is what makes the setter store the value.
     */
    public void setOLng(String OLng) {
        this.OLng = OLng;
    }

}
