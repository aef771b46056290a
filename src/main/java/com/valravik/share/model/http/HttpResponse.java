package com.valravik.share.model.http;

import java.io.Serializable;

/**
 * Envelope of every API reply: a code (206 means the login is missing or expired), the success
 * flag, a message to show and the data.
 */
public class HttpResponse<T> implements Serializable {

    /**
     * 206 means the login is missing or expired; check it before using data.
     */
    private int code;
    private boolean success;
    private String msg;
    /**
     * T is the bean of each call, for example HttpResponse<BindMobileBean>.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
