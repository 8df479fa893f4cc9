package com.quariria.key.park.avp.callback;

import com.quariria.key.park.internal.avp.subbusiness.bean.AvpPathInfo;

import java.util.List;

/**
 * A valet parking result: its code (QuaririaAvpErrorCode, OK for success), what the code means,
 * and the paths the car offers when they were asked for.
 */
public class AvpResponse {
    private int code;
    private String message;
    private List<AvpPathInfo> paths;

    public AvpResponse() {
    }

    public AvpResponse(int code) {
        this.code = code;
    }

    public AvpResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<AvpPathInfo> getPaths() {
        return paths;
    }

    public void setPaths(List<AvpPathInfo> paths) {
        this.paths = paths;
    }
}
