/*
 * Response holding a State code and the device's fence list.
 */
package com.welneren.cprguardian.model;

import java.io.Serializable;
import java.util.List;

public class GeofenceListModel extends BaseModel implements Serializable {
    public int State;
    public List<GeoFenceModel> Items;

}
