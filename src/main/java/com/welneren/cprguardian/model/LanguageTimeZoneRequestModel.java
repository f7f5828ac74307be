/*
 * Request carrying only the language read at construction and the fixed AppId.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class LanguageTimeZoneRequestModel extends BaseModel {

    public String Language = AppKit.GetLanguage();
    public String AppId = "118";

}
