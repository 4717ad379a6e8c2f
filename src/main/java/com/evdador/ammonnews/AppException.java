package com.evdador.ammonnews;

public class AppException extends Exception {

    public AppException() {
    }

    public AppException(String message) {
        super(message);
    }

    public void setInnerException(Exception innerException) {
        initCause(innerException);
    }
}
