/*
 * Request with a DeviceId and UserId, both starting at -1 until set.
 */
package com.welneren.cprguardian.model;

public class DeviceInformationRequestModel {

    public int DeviceId = -1;
    public int UserId = -1;
}
