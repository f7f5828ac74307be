/*
 * Serializable heart-rate interval setting, with TimeInterval defaulting to 300 and Switch to 0.
 */
package com.welneren.cprguardian.model;

import java.io.Serializable;

public class HeartRateIntervalModel implements Serializable  {

    public int TimeInterval = 300;
    public int Switch = 0;

}
