/*
 * Request for a code sent to LoginName, with codeType defaulting to 1 and language read at
 * construction.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class SendCodeForEmailRequestModel {

    public String LoginName;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";

    public int codeType = 1;
}
