package com.valletia.professor.network;

/**
 * A request's handler: ApiClient calls onFailure when the request itself fails.
 */
public interface Task {

    void onFailure();
}
