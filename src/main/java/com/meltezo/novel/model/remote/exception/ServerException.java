package com.meltezo.novel.model.remote.exception;

/**
 * A response whose code is not a success code: the server's code and message, with the data it
 * sent or the host and path of the request.
 */
public class ServerException extends RuntimeException {
    private final int code;
    private Object data;
    private String requestPath;

    public ServerException(int code, String message, String requestPath) {
        super(message);
        this.code = code;
        this.requestPath = requestPath;
    }

    public ServerException(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
