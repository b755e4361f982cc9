package com.valletia.professor.network;

/**
 * An answer's code and message, as SimpleResponse hands them on.
 */
public class ApiResponse<T> {

    public int code;
    public String msg;
}
