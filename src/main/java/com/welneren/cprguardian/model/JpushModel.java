/*
 * Plain holder of push message fields, all Strings that start empty rather than null.
 */
package com.welneren.cprguardian.model;

public class JpushModel {

    public String DataType = "";
    public String T = "";
    public String DeviceID = "";
    public String IMEI = "";
    public String Voice = "";
    public String FileId = "";
    public String Ex = "";

}
