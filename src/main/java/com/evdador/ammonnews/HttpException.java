package com.evdador.ammonnews;

public class HttpException extends AppException {

    private int httpResponseStatus;

    public void setHttpResponseStatus(int httpResponseStatus) {
        this.httpResponseStatus = httpResponseStatus;
    }

    @Override
    public String getMessage() {
        return "HTTP status " + httpResponseStatus;
    }
}
