/*
 * Ties each night-mode choice to its AppCompatDelegate constant; AppSettings applies it and
 * ProManager stores its name.
 */
package com.valretro.common.activity;

import androidx.appcompat.app.AppCompatDelegate;

public enum NightModeType {
    Auto(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    Enable(AppCompatDelegate.MODE_NIGHT_YES),
    Disable(AppCompatDelegate.MODE_NIGHT_NO);

    public final int mode;

    NightModeType(int mode) {
        this.mode = mode;
    }
}
