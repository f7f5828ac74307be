/*
 * Sets a RelationName for a user and device. Both ids start at -1, and Token and RelationName stay
 * null until set.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class UpdateRelationNameModel {

    public int UserId = -1;
    public int DeviceId = -1;
    public String Token ;
    public String RelationName ;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";

}
