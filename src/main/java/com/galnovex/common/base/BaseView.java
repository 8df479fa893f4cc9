/*
 * View contract, generic over its presenter type, which is injected through setPresenter.
 */
package com.galnovex.common.base;

import android.support.annotation.NonNull;

public interface BaseView<T> {

    void setPresenter(@NonNull T presenter);
}
