/*
 * Serializable phone book entry with empty-string defaults, SosFlag 0 and Icon 1.
 */
package com.welneren.cprguardian.model;

import java.io.Serializable;

public class PhoneBookModel implements Serializable {

    public String Name = "";
    public String Number = "";
    public String ShortNumber = "";
    public String Relation = "";
    public int SosFlag = 0;
    public int Icon = 1;
}
