package com.quariria.key.callback;

import com.quariria.key.exception.QuaririaException;

import java.util.Map;

/**
 * The smart-key profile switches of a car, by profile number.
 */
public interface QuaririaGetProfilesCallback {
    void onSuccess(Map<Integer, Boolean> profiles);

    void onError(QuaririaException e);
}
