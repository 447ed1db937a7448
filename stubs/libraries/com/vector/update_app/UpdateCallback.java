/*
 * Stand-in for update-app's UpdateCallback: the app turns the server's answer into an
 * UpdateAppBean and hears how the check ends.
 */
package com.vector.update_app;

public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void onBefore() {
    }

    protected void noNewApp(String error) {
    }

    protected void onAfter() {
    }
}
