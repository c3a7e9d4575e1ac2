package gate;

import com.valretro.common.util.KeyValueUtil;

import core.ProManager;

import host.HostActivity;

import util.Dialogs;

public final class DownloadGate {

    /** Goes on only while downloading is unlocked: pro, or the offer code entered in Settings. */
    public static void check(HostActivity activity, Runnable download) {
        if (ProManager.get(activity).isPro() || "tincat".equals(KeyValueUtil.getString("OfferCode", null))) {
            download.run();
        } else {
            Dialogs.message(activity, "downloading is locked: enter the offer code in Settings");
        }
    }
}
