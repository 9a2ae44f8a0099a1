/*
 * Gson envelope for API replies. Data, code and message can each come from any of several JSON
 * keys, for example "c", "code" or "ret" for the code.
 */
package com.meltezo.novel.model.remote.http.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiResponse<T> implements Serializable {

    @SerializedName(value = "d", alternate = {"data", "result", "info"})
    private T data;

    @SerializedName(value = "c", alternate = {"code", "ret"})
    private int code;

    @SerializedName(value = "m", alternate = {"message", "msg"})
    private String message;

    /**
     * 返回码是否表示成功
     *
     * @return 是否成功
     */
    public boolean isSuccess() {
        // A code of 0 or 200 means success. A reply with no code field keeps 0 and also counts as
        // success.
        return code == 0 || code == 200;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }


}
