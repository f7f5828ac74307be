/*
 * Request for deleting files listed in FileIds, with a token and prefilled Language and AppId.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class DeleteFileByIdsModel {
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";


    public String Token;//唯一标识符
    public String FileIds; //文件IDs
}
