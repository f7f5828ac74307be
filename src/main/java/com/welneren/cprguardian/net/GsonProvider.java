package com.welneren.cprguardian.net;

import com.google.gson.Gson;

/** The one Gson that turns request models into JSON bodies; null fields are left out. */
public class GsonProvider {
    private static final GsonProvider INSTANCE = new GsonProvider();
    /**
     * A plain Gson drops null fields, so request fields that were never set are not sent.
     */
    private final Gson gson = new Gson();

    public static GsonProvider getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
