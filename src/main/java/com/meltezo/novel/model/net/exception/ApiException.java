/*
 * Checked exception whose numeric code is fixed at construction. Error message, data and URL are
 * set afterwards by ExceptionMapper. isSessionExpired tests the same three codes that
 * ApiErrorHandler handles.
 */
package com.meltezo.novel.model.net.exception;

public class ApiException extends Exception {

    private final int code;
    private String errorMessage;
    private Object data;
    private String url;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setUrl(String url) {
        // A null URL is stored as an empty string, so the field is never null once setUrl has run.
        this.url = url == null ? "" : url;
    }

    public Object getData() {
        return data;
    }

    public boolean isSessionExpired() {
        // Only 10007, 10008 and 10009 count. ServerException codes are kept as they arrive, so
        // these values come from the server.
        return code == 10007
                || code == 10008
                || code == 10009;
    }
}
