/*
 * Callback that receives an HttpException as its only argument.
 */
package com.jalraZo.httpmodule;

public interface OnExceptionListener {
    void onException(HttpException e);
}
