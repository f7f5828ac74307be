/*
 * One operation log row linking a device, IMEI and user to an operation text, type and creation
 * time.
 */
package com.welneren.cprguardian.model;

public class LogListModel {
    public int DeviceId;
    public String IMEI;
    public String Operation;
    public int UserId;
    public int OperationType;
    public String CreateTime;
    public int Id;
}
