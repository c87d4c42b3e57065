// Stand-in for the repackaged NoHttp library (com.nohttp), which no registry serves: a parsed answer or its failure.
package com.nohttp.rest;

public class Response<T> {
    private final T result;
    private final Exception exception;

    public Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
