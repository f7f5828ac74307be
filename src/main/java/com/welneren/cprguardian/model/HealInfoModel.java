/*
 * Response with six int limits that all default to 0, so a value left unset cannot be told apart
 * from a real zero.
 */
package com.welneren.cprguardian.model;

public class HealInfoModel extends BaseModel {

    /**
     * MaxBlood : 0
     * MinBlood : 0
     * MaxBloodTwo : 0
     * MinBloodTwo : 0
     * MaxHeartRate : 0
     * MinHeartRate : 0
     */

    public int MaxBlood = 0;
    public int MinBlood = 0;
    public int MaxBloodTwo = 0;
    public int MinBloodTwo = 0;
    public int MaxHeartRate = 0;
    public int MinHeartRate = 0;
}
