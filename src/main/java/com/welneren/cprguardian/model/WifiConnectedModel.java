package com.welneren.cprguardian.model;

/**
 * Wi-Fi networks the watch sees, returned by the 4018 command.
 */
public class WifiConnectedModel {

    /**
     * One network the watch sees, known only by its name.
     */
    public static class WIFIItemBean {
        public String WifiName;
    }
}
