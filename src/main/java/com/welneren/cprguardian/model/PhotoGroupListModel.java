/*
 * Photo list response grouping photos into sub-groups, held in a list that starts empty, with a
 * State and a FileUrl.
 */
package com.welneren.cprguardian.model;

import java.util.ArrayList;
import java.util.List;

public class PhotoGroupListModel extends BaseModel {

    public List<PhotoSubGroupModel> Items = new ArrayList<>();
    public int State;
    public String FileUrl;

}
