package com.valretro.common.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class PageLauncher {

    public static Intent intentFor(Context context, Class<?> page) {
        Intent intent = new Intent(context, page);
        // a page started from outside an activity needs a task of its own
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
