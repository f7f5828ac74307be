/*
 * Serializable holder of one SOS number, which starts as an empty string.
 */
package com.welneren.cprguardian.model;

import java.io.Serializable;

public class SOSModel implements Serializable {

    public String Number = "";
}
