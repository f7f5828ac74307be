/*
 * Response holding a State code and the resolved Address text.
 */
package com.welneren.cprguardian.model;

public class AddressModel extends BaseModel {
    public int State;
    public String Address;
}
