/*
 * Carries an answer's code and message and copies both into a new ApiResponse for callers that
 * take that type.
 */
package com.valletia.professor.network;

import java.io.Serializable;

public class SimpleResponse implements Serializable {

    private static final long serialVersionUID = -1477609349345966116L;

    public int code;
    public String msg;

    public ApiResponse toLzyResponse() {
        ApiResponse lzyResponse = new ApiResponse<>();
        lzyResponse.code = code;
        lzyResponse.msg = msg;
        return lzyResponse;
    }
}
