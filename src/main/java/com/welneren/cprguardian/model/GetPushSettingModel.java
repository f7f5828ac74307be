/*
 * Two ints, LoginType and Id, with no defaults, so both start at 0.
 */
package com.welneren.cprguardian.model;

/**
 * 用于获取请求推送设置的数据模型
 */
public class GetPushSettingModel {

    /**
     * LoginType : 1
     * Id : 1
     */

    public int LoginType;
    public int Id;
}
