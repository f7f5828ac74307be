/*
 * Communication record response in which State starts at -1 and Items starts as an empty list
 * rather than null.
 */
package com.welneren.cprguardian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 通信记录返回
 */

public class PhotoFileListByTimeReturnModel {
    public int State = -1;
    public List<PhotoFileListByTimeModel> Items = new ArrayList<>();
}
