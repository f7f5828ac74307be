package com.welneren.cprguardian.model;

import com.xiaochao.lcrapiddeveloplibrary.net.IModel;

/**
 * Base of the server's replies (and of a few requests). The screens test State and show Message
 * themselves, so the model never reports an error to the network layer, and it holds no field
 * that would go into a request's JSON.
 */
public class BaseModel implements IModel {

    @Override
    public String getErrorMsg() {
        // Empty, because the reply's own Message is read by the screen.
        return "";
    }

    @Override
    public boolean isNull() {
        // Never reported as empty, whatever fields the reply holds.
        return false;
    }

    @Override
    public boolean isAuthError() {
        return false;
    }

    @Override
    public boolean isBizError() {
        return false;
    }
}
