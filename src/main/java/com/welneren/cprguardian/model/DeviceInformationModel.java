/*
 * Serializable device profile holding identity, contact and health-related text fields. DeviceID
 * and UserId start at -1, so an unfilled profile carries no valid id; the other fields start as
 * null or zero.
 */
package com.welneren.cprguardian.model;

import java.io.Serializable;

public class DeviceInformationModel  implements Serializable {
    public int DeviceID = -1;
    public int UserId = -1;
    public String Nickname;
    public String Avatar;
    public int MarkerColor;
    public String UpdateTime;

    public String Sim;
    public String IDnumber;
    public String CellPhone;
    public String CellPhone2;
    public int Gender;
    public int Age;
    public String Birthday;
    public String Address;
    public String Remark;
    public String School;
    public String Grade;
    public String Condition;
    public String Weight;
    public String Allergic;
    public String Drug;
    public String Height;
    public String BloodType;
    public String Notes;
    public int Organ;
    public String Area;
    public String Breed; //物种
}
