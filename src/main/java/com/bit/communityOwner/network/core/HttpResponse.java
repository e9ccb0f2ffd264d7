package com.bit.communityOwner.network.core;

/**
 * HttpResponse receives the result of an HTTP request
 *
 * @param <T> the type the response is parsed into
 */
public abstract class HttpResponse<T> {

    /* the function is to deal with the network error or exception information */
    public abstract void onError(String message);

    /* the function is to execute success in the network */
    public abstract void onSuccess(T data);

    /* the function is executing when network request is finished */
    public abstract void onFinished();
}
