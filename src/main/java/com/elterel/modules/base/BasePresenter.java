package com.elterel.modules.base;

/**
 * A presenter holds its view between attachView and detachView.
 */
public interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();
}
