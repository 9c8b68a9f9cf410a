package com.pellalia.school.util;

/**
 * What every screen offers its requests: progress, error message and the way back to login.
 */
public interface MvpView {

    void showProgress();

    void hideProgress();

    void errorMsg(String msg);

    void login();
}
