package com.jalraZo.mvpbasemodule.permissions;

/**
 * A view that can ask for permissions through EasyPermissions.
 */
public interface IMVPViewPermissions {

    void requestPermissions(String rationale, int requestCode, String... perms);
}
