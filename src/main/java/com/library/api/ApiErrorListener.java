package com.library.api;

import com.android.volley.Response;

/**
 * Error listener of both transports of ApiCaller.
 */
public interface ApiErrorListener extends Response.ErrorListener {

}
