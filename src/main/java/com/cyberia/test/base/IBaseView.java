package com.cyberia.test.base;

/**
 * What every view offers its presenter. showToast is also the error path, and msg may be null.
 */
public interface IBaseView {
    void showToast(String msg);
}
