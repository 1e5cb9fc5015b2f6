package com.alsavik.android.entity;

/**
 * A reply that carries only its result.
 */
public class BaseResult {
    private Result result;

    public Result getResult() {
        return result;
    }
}
