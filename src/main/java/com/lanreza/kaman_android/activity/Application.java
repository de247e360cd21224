/*
 * Sets up process-wide state when the app starts: all four default typeface families are replaced,
 * English becomes the default locale, crash reporting and the icon font are started, and the
 * analytics tracker is created. The same object then acts as the tracking host. Screens are
 * reported through trackScreen, and other code can reach the tracker by posting a
 * PostAnalyticEvent for the Application feature whose data is a TrackerCallback. The tracker is
 * built once on first use and reused for the life of the process.
 */
package com.lanreza.kaman_android.activity;

import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.TrackingHost;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.TrackerCallback;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.UiAction;

import java.util.Locale;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * Crash reports are shown through a dialog that asks the user for a comment and an email, then
 * sent as JSON with an HTTP PUT.
 */
@ReportsCrashes(
        mode = ReportingInteractionMode.DIALOG,
        resDialogIcon = android.R.drawable.ic_dialog_info,
        resDialogTitle = R.string.crash_dialog_title,
        resDialogText = R.string.crash_dialog_text,
        resDialogCommentPrompt = R.string.crash_dialog_comment_prompt,
        resDialogOkToast = R.string.crash_dialog_ok_toast,
        formUri = "https://203.0.113.10:5984/acra-reports/_design/acra-storage/_update/report",
        httpMethod = HttpSender.Method.PUT,
        reportType = HttpSender.Type.JSON,
        formUriBasicAuthLogin = "CRASH_REPORT_LOGIN",
        formUriBasicAuthPassword = "CRASH_REPORT_PASSWORD",
        resDialogEmailPrompt = R.string.crash_user_email_label,
        resToastText = R.string.crash_toast_text
)
public final class Application extends MultiDexApplication implements TrackingHost, ActionListener {
    /**
     * Null until the first getTracker call, which onCreate makes, so later readers of the field
     * find it set.
     */
    protected Tracker tracker;

    @Override
    public void onCreate() {
        // Setup default font
        super.onCreate();

        // The same font file backs every family name, so any text that does not pick its own
        // typeface renders with it.
        FontsOverride.setDefaultFont(this, "DEFAULT", "Far_Diplomat.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "Far_Diplomat.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "Far_Diplomat.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "Far_Diplomat.ttf");

        // Force English locale
        Locale locale = new Locale(Locale.ENGLISH.getLanguage());
        Locale.setDefault(locale);
        // Pushing the locale into the resources' configuration makes resource lookups use English
        // too, not only JVM-level formatting.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // Initialize crash reporting
        ACRA.init(this);
        // The report server's address is a setting; the default is the annotation's formUri.
        ACRA.getConfig().setFormUri(System.getProperty("kaman.acra.uri", ACRA.getConfig().formUri()));

        Iconify.with(new FontAwesomeModule());

        // Called only to create the tracker up front; the return value is not needed here.
        getTracker();

        // With dry run off, hits are actually sent rather than only logged locally.
        GoogleAnalytics.getInstance(this).setDryRun(false);

        // Register Models to Listeners
        ListenerRegistry.getInstance().addListener(FeatureType.Application, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A system language change resets the JVM default locale; English is forced again, so ids
        // formatted into URLs and SQL keep ASCII digits.
        Locale.setDefault(new Locale(Locale.ENGLISH.getLanguage()));
    }

    /**
     * Tracking Callback implementation
     */
    @Override
    public Tracker getTracker() {
        // Lazy creation from the XML tracker config; later calls return the same instance.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.kaman_tracker);
        }

        return tracker;
    }

    @Override
    public void trackScreen(String screenName) {
        // getTracker runs first so the field read on the next line is already non-null.
        getTracker().setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onEvent(FeatureType feature, int action, Object data) {
        // Only analytic requests aimed at this feature are handled. A non-null data that is not a
        // TrackerCallback throws ClassCastException; null data is ignored.
        if (feature == FeatureType.Application
                && action == UiAction.PostAnalyticEvent.getValue()) {
            if (data != null)
                ((TrackerCallback)data).onTracker(getTracker());
        }
    }
}
