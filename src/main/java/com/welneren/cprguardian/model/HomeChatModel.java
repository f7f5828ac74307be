/*
 * Chat list response that can also serve as a multi-item list entry. It wraps a State and a list
 * of chat messages. Its four IModel methods return an empty message and false for null, auth and
 * business errors in every case, whatever State holds.
 */
package com.welneren.cprguardian.model;

import com.xiaochao.lcrapiddeveloplibrary.entity.MultiItemEntity;
import com.xiaochao.lcrapiddeveloplibrary.net.IModel;

import java.util.List;

public class HomeChatModel extends MultiItemEntity implements IModel{

    /**
     * These are two fixed constants, 0 and 1, named for left and right.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /**
     * State starts at -1 until a value is assigned.
     */
    public int State = -1;

    public List<ItemsBean> Items;

    @Override
    public String getErrorMsg() {
        return "";
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public boolean isAuthError() {
        return false;
    }

    @Override
    public boolean isBizError() {
        return false;
    }

    /**
     * Each message item is itself a MultiItemEntity. Created defaults to 1900-01-01 and Type to
     * -1, so unset values differ from real ones.
     */
    public static class ItemsBean extends MultiItemEntity{

        public String Created = "1900-01-01";
        public int FileId;
        public String SerialNumber;
        public int Type=-1;
        public String Content;
        public int Long;
        public boolean IsRead;
        public String IdentityID;
        public String Avatar;
        public int UserId;

        public String FileUrl;
        public int SourceType;

        /**
         * These boxed Boolean flags start false, but they can later be set to null, and unboxing a
         * null one would throw.
         */
        public Boolean isPlay = false;
        public Boolean isDelete  =false;
        public String VoiceTimeChange = "";

    }


}
