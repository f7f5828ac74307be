package com.welneren.cprguardian.model;

/**
 * HasNewVersion defaults to false, so an absent field reads as no update.
 */
public class CheckVersionReturnModel extends BaseModel {

    public Boolean HasNewVersion = false;//是否更新  true 有新版本，false 无新版本
    public String DownloadUrl = "";//下载地址
    public int State = -1;
}
