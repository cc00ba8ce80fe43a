package com.library.api;

/**
 * Callback of one server command. The library calls onStart before sending, onSuccess with the
 * decrypted reply and onError on a failure; onError hands on to onFailure, so a caller may handle
 * failures in either method.
 */
public abstract class ApiCallback {

    public void onStart() {

    }

    public abstract void onSuccess(Object result);

    /**
     * An override of onError that does not call super never reaches onFailure.
     */
    public void onError(String message) {
        onFailure(message);
    }

    public void onFailure(String message) {

    }

    public void onFinish() {

    }

    public void onComplete() {

    }

}
