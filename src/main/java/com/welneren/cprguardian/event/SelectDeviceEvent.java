/*
 * Bus event that carries one device-list entry and returns tag 0. The stored ItemsBean is the same
 * instance the caller passed in, not a copy.
 */
package com.welneren.cprguardian.event;

import com.welneren.cprguardian.model.DeviceListModel;
import com.xiaochao.lcrapiddeveloplibrary.event.IBus;

/**
 * 选择设备
 */
public class SelectDeviceEvent implements IBus.IEvent {
    private DeviceListModel.ItemsBean itemsBean;

    public SelectDeviceEvent(DeviceListModel.ItemsBean itemsBean){
       this.itemsBean = itemsBean;
    }

    public DeviceListModel.ItemsBean getItemsBean() {
        return itemsBean;
    }

    @Override
    public int getTag() {
        return 0;
    }



}
