/*
 * General state result holding a message, an AvatarUrl that starts empty and a list of WiFi items
 * that reuses another model's bean.
 */
package com.welneren.cprguardian.model;

import java.util.List;

public class StateModel extends BaseModel {

    public int State;

    public String Message;

    public String AvatarUrl = "";

    public List<WifiConnectedModel.WIFIItemBean> WifiItem ;
}
