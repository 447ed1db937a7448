/*
 * Holds route path strings for the app and scan screens, each grouped with its group name, plus
 * the extra value at or above which FireInterceptor takes its login branch.
 */
package com.mimevio.baselibrary;

public interface RoutePath {

    interface APP {
        String GROUP = "activity";
        String APPLY_SUCCESS = "/activity/apply_success";
        String CHANGE_PASSWORD_PATH = "/activity/change_password_path";
        String ADD_DEVICE_PATH = "/activity/add_device_path";
        String IMAGE_PREVIEW_PATH = "/activity/image_preview_path";
    }

    interface ZXing {
        String GROUP = "zxing";
        String SCAN_TYPE = "/zxing/scan_code_path";
    }

    interface Extras {
        int LOGIN = 800;
    }

}
