package com.tellerix.model;

/**
 * The server's answer: the response itself, and its instruction to initialise again.
 */
public class ApiResponse<T> {

    /**
     * Values of sdkInit; ApiCallback acts on them after handleSuccess.
     */
    public static final int SDK_INIT_NOW = 1;
    public static final int SDK_INIT_POSTPONED = 2;

    public T response;

    /**
     * 0 nothing, SDK_INIT_NOW, or SDK_INIT_POSTPONED (after the next shown ad).
     */
    public int sdkInit;
}
