/*
 * Two callbacks a view implements to receive a login's user info or its network error.
 */
package com.welneren.cprguardian.ui;

import com.welneren.cprguardian.model.LoginUserInfoModel;
import com.xiaochao.lcrapiddeveloplibrary.net.NetError;

/**
 * The view LoginPresent answers to.
 */
public interface ICommonV {

    void showData(LoginUserInfoModel bean);

    void showError(NetError error);
}
