// Stand-in for the app framework library com.xiaochao.lcrapiddeveloplibrary (not served by any registry):
// an entry of a list whose rows come in several layouts, chosen by its item type.
package com.xiaochao.lcrapiddeveloplibrary.entity;

public class MultiItemEntity {

    protected int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
