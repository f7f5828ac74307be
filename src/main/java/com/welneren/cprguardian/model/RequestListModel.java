/*
 * One request entry in which ids, status and type default to -1 and strings to empty, so unset
 * numbers differ from a real 0.
 */
package com.welneren.cprguardian.model;

public class RequestListModel {

    public int DeviceId = -1;
    public int UserId = -1;
    public String UserName = "";
    public int RequestId = -1;
    public int Status = -1;
    public String Created = "";
    public String Info = "";
    public String Nickname ="";
    public String Avatar ="";
    public String IMEI = "";
    public int TypeId = -1;

    /**
     * isDelete starts false.
     */
    public boolean isDelete = false;
}
