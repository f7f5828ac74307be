/*
 * Request list response with separate request and log lists, both starting empty, and a State that
 * starts at -1.
 */
package com.welneren.cprguardian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求列表返回
 */

public class RequestListReturnModel extends BaseModel {

    public List<RequestListModel> Items = new ArrayList<>();
    public List<LogListModel> LogItems = new ArrayList<>();
    public int State = -1;
}
