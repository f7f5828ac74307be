package com.welneren.cprguardian.model;

/***
 * 请求列表请求
 */

public class RequestListRequestModel {
    /**
     * 业务账号
     */
    public int UserId = -1;
}
