/*
 * Request naming a RequestId and a TypeId, plus the language read at construction and the fixed
 * AppId.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class ProcessRequestModel {

    public int RequestId ;
    public int TypeId ;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";
}
