/*
 * Generic reply envelope filled by Gson from matching key names. Callers check isSuccess before
 * trusting getData, and paged lists keep getTotal.
 */
package com.brarivio.yuezhu.bean;

/**
 * 服务器应答的外壳：Success 为 false 时 Error 是给用户看的原因；列表应答的 Total 是分页前的总数。
 */
public class BaseEntity<T> {
    private boolean Success;
    private T Data;
    private int Total;
    private String Error;

    public boolean isSuccess() {
        return Success;
    }

    public T getData() {
        return Data;
    }

    public int getTotal() {
        return Total;
    }

    public String getError() {
        return Error;
    }
}
