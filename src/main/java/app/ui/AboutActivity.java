package app.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valretro.common.proxy.PageLauncher;

import core.AppInfo;
import core.BasePage;
import core.ProManager;

import java.util.Calendar;

import res.Colors;
import res.Ids;
import res.Layouts;

import util.AppUtils;
import util.VersionInfo;

public final class AboutActivity extends BasePage {

    public static void start(Context context) {
        context.startActivity(PageLauncher.intentFor(context, AboutActivity.class));
    }

    /**
     * The clicked view is ignored. The body opens with five blank lines for the user's own text,
     * then appends the package, version code, version name and CPU, so each report carries build
     * details.
     */
    public void feedback(View v) {
        String pkg = context().getPackageName();
        // Concatenating with an empty string turns the numeric version code into text for the
        // body.
        String version = VersionInfo.getVersionCode(context()) + "";
        String versionName = VersionInfo.getVersionName(context());
        String cpu = AppUtils.getCpuInfo();

        String email = AppInfo.getFeedbackEmail(context());
        String subject = "Tincat Tube Feedback";
        String body = "write your feedback here\n\n\n\n\n"
                + "Package: " + pkg + "\n"
                + "VersionCode: " + version + "\n"
                + "VersionName: " + versionName + "\n"
                + "CPU: " + cpu;
        AppUtils.sendEmail(activity(), email, subject, body);
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        {
            setContentView(Layouts.activity_about);

            activity().getWindow().setStatusBarColor(activity().getColor(Colors.status_bar));
        }
        {
            TextView titleLabel = findView(Ids.title, TextView.class);
            // Pro state is read only once, at creation, so the title does not change if that state
            // changes while the page is open.
            boolean isPro = ProManager.get(context()).isPro();
            String title = isPro ? "Tincat Tube Pro" : "Tincat Tube";
            titleLabel.setText(title);

            TextView versionLabel = findView(Ids.version, TextView.class);
            String versionName = VersionInfo.getVersionName(context());
            versionLabel.setText("Version " + versionName);

            TextView cpuLabel = findView(Ids.cpu, TextView.class);
            String cpu = AppUtils.getCpuInfo();
            cpuLabel.setText(cpu);

            TextView deviceLabel = findView(Ids.device, TextView.class);
            // Only the manufacturer is upper-cased. Manufacturer xyz, model Q1 and release 13 give
            // "XYZ Q1 Android 13".
            String manufacture = Build.MANUFACTURER.toUpperCase();
            String model = Build.MODEL;
            String android = "Android " + Build.VERSION.RELEASE;
            deviceLabel.setText(manufacture + " " + model + " " + android);

            TextView yearLabel = findView(Ids.copyright, TextView.class);
            String year = "\u00A9 " + Calendar.getInstance().get(Calendar.YEAR);
            yearLabel.setText(year + " Example Studio. all rights reserved");
        }
    }

    public void privacy(View v) {
        String url = "https://www.examplestudio.example/app/tube/policy.html";
        AppUtils.openUrl(context(), url);
    }

    public void share(View v) {
        AppUtils.share(activity(), "Share Tincat Tube", AppInfo.getShareText(context()));
    }
}
