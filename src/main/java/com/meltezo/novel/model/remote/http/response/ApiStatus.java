/*
 * Status-only view of a reply, with no data field. GsonResponseBodyConverter reads it first to
 * detect server errors.
 */
package com.meltezo.novel.model.remote.http.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiStatus implements Serializable {


    @SerializedName(value = "c", alternate = {"code", "ret"})
    private int code;

    @SerializedName(value = "m", alternate = {"message", "msg", "info"})
    private String message;

    /**
     * 返回码是否表示成功
     *
     * @return 是否成功
     */
    public boolean isSuccess() {
        // Also accepts 1100, which ApiResponse.isSuccess rejects. Here the "info" key maps to the
        // message rather than to data.
        return code == 0 || code == 200 || code == 1100;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }


}
