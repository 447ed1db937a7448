/*
 * Stand-in for update-app's ExceptionHandler: receives what goes wrong inside the update manager.
 */
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
