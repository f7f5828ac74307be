/*
 * Request for deleting messages. TypeId chooses between clearing everything and clearing only the
 * comma-separated Ids; Language and AppId are prefilled.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

public class DelMessageModel extends BaseModel {

    public String Language = AppKit.GetLanguage();
    public String AppId = "118";//应用id

    public String Token;//唯一标识符
    public String Ids; //type为1时，传消息编号集合，如"1,2,3"字符串形式,type为0时，传0就好
    public int TypeId;//0-全部清除1-根据Ids清理
}
