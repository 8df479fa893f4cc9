/*
 * Declares empty contract roots: presenters expose only start(), models declare nothing.
 */
package com.galnovex.common.contract;

public interface BaseContract {
    interface BasePresenter{
        void start();
    }

    interface BaseModel{

    }
}
