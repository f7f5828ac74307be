/*
 * Paged communication-record request for one device and user. Language, the fixed AppId and the
 * map type are filled at construction, and paging starts at page 1 with 5 records per page. Each
 * field also has a getter and setter that read and write the same public field.
 */
package com.welneren.cprguardian.model;

import com.welneren.cprguardian.Constant;
import com.welneren.cprguardian.utils.AppKit;

/**
 * 通信记录请求参数
 */

public class PhotoFileListByTimeRequestModel {

    public String Imei;
    public int UserId;
    public int Type;
    public String Token;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";
    public String MapType = Constant.MapType;
    public int PageSize = 5; // 一次加5条
    public int PageNo = 1; //当前第几页

    public String getImei() {
        return Imei;
    }

    public void setImei(String imei) {
        this.Imei = imei;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        this.UserId = userId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        this.Language = language;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        this.AppId = appId;
    }

    public String getMapType() {return MapType;}

    /**
     * The parameter MapType shadows the field, so this is what makes the setter store the value.
     */
    public void setMapType(String MapType) {this.MapType = MapType;}

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPageNo() {
        return PageNo;
    }

    /**
     * No bound is checked, so any int, including 0 or a negative one, is stored as given.
     */
    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }
}
