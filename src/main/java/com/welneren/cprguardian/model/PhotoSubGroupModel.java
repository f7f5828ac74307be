/*
 * Photos sharing one Date string, held in a list that starts empty.
 */
package com.welneren.cprguardian.model;

import java.util.ArrayList;
import java.util.List;

public class PhotoSubGroupModel {
    public List<PhotoListModel> Items = new ArrayList<>();
    public String Date;
}
