/*
 * Response holding a State code and a list of command entries. Each entry can nest further entries
 * through CompleteData, forming a tree of commands.
 */
package com.welneren.cprguardian.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 命令列表返回模型
 */
public class CommandListReturnModel extends BaseModel {

    /**
     * State : 1
     * Items : [{"Name":"string","Code":"string","CmdValue":"string","SMSType":0,"SMSContent":"string"}]
     * CompleteData : [{"Name":"string","Code":"string","CmdValue":"string","SMSType":0,"SMSContent":"string","CompleteData":[null]}]
     */

    public int State;
    /**
     * Starts as an empty list, so an instance built without setting Items has no entries rather
     * than null.
     */
    public List<ItemsBean> Items  = new ArrayList<>();

    /**
     * Serializable because it refers to itself through CompleteData; serializing an entry walks
     * down the whole subtree.
     */
    public static class ItemsBean implements Serializable {
        /**
         * Name : string
         * Code : string
         * CmdValue : string
         * SMSType : 0
         * SMSContent : string
         * CompleteData : [{"Name":"string","Code":"string","CmdValue":"string","SMSType":0,"SMSContent":"string","CompleteData":[null]}]
         */

        public String Name;
        public String Code;
        public String CmdValue;
        public int SMSType;
        public String SMSContent;
        /**
         * No initializer, so leaf entries may hold null here rather than an empty list.
         */
        public List<ItemsBean> CompleteData;
    }
}
