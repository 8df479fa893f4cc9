/*
 * Presenter contract with a single start() entry point.
 */
package com.galnovex.common.base;

public interface BasePresenter {
    void start();
}
