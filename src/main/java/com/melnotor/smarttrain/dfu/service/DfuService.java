package com.melnotor.smarttrain.dfu.service;

import android.app.Activity;

import com.melnotor.smarttrain.activity.HardwareUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Runs the Nordic DFU that HardwareUpdateActivity starts; its notification opens that screen.
 */
public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return HardwareUpdateActivity.class;
    }
}
