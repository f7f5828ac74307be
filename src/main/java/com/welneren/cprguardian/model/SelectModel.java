/*
 * Serializable name and value pair.
 */
package com.welneren.cprguardian.model;

import java.io.Serializable;

public class SelectModel extends BaseModel implements Serializable {
    public String Value;
    public String Name;
}
