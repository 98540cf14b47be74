/*
 * Wraps one page of a list with a status code and message. Gson maps status, msg and data, and the
 * two-argument constructor builds answers that carry no data.
 */
package com.solririo.cursopowerppt.ypylibs.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A server answer {"status":200,"msg":"ok","data":[...]}; code 204 marks an answer from the Room cache. */
public class PagedResponse<T> {
    @SerializedName("status")
    private int code;
    @SerializedName("msg")
    private String message;
    @SerializedName("data")
    private ArrayList<T> data;

    public PagedResponse(ArrayList<T> data, int code, String msg) {
        this.data = data;
        this.code = code;
        this.message = msg;
    }

    public PagedResponse(int code, String msg) {
        // Data stays null here, so callers must check getData before iterating.
        this(null, code, msg);
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public boolean isOk() {
        // A code of 204 is ok but not a success; only 200 passes both checks.
        return isSuccess() || code == 204;
    }
}
