/*
 * Response to a device check, giving its state, type, ids, model and whether a phone number is
 * needed.
 */
package com.welneren.cprguardian.model;

public class CheckDeviceResultModel extends BaseModel {

    public int State;
    public String Message;
    public int DeviceType;
    public int DeviceId;
    public int Model;
    public String ModelName;
    public String SN;

    public boolean NeedPhone ;
}
