/*
 * Response wrapping a State, which starts at -1, and the push settings item.
 */
package com.welneren.cprguardian.model;

public class ReturnSavePushSettingModel extends BaseModel {

    public int State = -1;
    /**
     * 返回的推送设置
     */
    public SavePushSettingModel Item;

}
