package com.elterel.modules.base;

/**
 * What every screen shows for its presenter: a message, and the state of its content
 * (loading, main, empty, error, no network).
 */
public interface BaseView {

    void showErrorMsg(String msg);

    void stateError(int type);

    void stateEmpty();

    void stateLoading();

    void stateMain();

    void stateNoNetWork();
}
