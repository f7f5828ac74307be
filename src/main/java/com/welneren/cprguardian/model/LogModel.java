/*
 * Log entry carrying a Type, a message and the fixed AppId.
 */
package com.welneren.cprguardian.model;

public class LogModel {
    public String AppId = "118";
    public int    Type;
    public String Msg;
}
