/*
 * Device id and token, plus the language read at construction and the fixed AppId.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class TrunkModel {

    public int DeviceId;
    public String Token;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";

}
