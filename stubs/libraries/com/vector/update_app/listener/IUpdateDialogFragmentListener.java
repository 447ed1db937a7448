/*
 * Stand-in for update-app's IUpdateDialogFragmentListener: told when the user cancels the prompt.
 */
package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

public interface IUpdateDialogFragmentListener {
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}
