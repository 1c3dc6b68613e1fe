/*
 * Every helper goes through the application instance MicroApp.INSTANCE rather than a caller's
 * context, so only the picture-in-picture check needs a context passed in. String and color
 * lookups, text checks and formatting wrap the framework's own calls. The app and intent helpers
 * all start activities through startActivity, which adds FLAG_ACTIVITY_NEW_TASK because the
 * starting context is not an activity. exitApp and isActivityAlive work on the activity list kept
 * in MicroApp.
 */
package core.common.util.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.umeng.message.entity.UMessage;
import com.valtetor.cloud.game.MicroApp;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers over the application context (MicroApp.INSTANCE): resources, intents, apps.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int id, Object... args) {
        // Without args the plain getString is used, so the string is not run through the
        // formatter. With args, for example getString(id, 3), a %d in the string is filled with 3.
        return args.length == 0 ? MicroApp.INSTANCE.getString(id) : MicroApp.INSTANCE.getString(id, args);
    }

    /**
     * Gives the same result as getString(id, args).
     */
    public static String getFormatString(int id, Object... args) {
        return getString(id, args);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(MicroApp.INSTANCE, id);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /** True for an http or https address. */
    public static boolean isUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    public static String formatTime(long millis, String pattern) {
        // A new SimpleDateFormat is made on each call, because that class keeps state while
        // formatting and isn't meant to be shared across threads. The date is shown in the default
        // time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Bytes per second as text, e.g. 512 B/s, 4.88 KB/s, 1.5 MB/s. */
    public static String formatSpeed(long bytesPerSecond) {
        // For example, 5000 B/s is not under 1024 but is under 1048576, so 5000 / 1024 = 4.8828
        // prints as 4.88 KB/s. 1572864 B/s gives 1.5 MB/s. The pattern 0.## drops trailing zeros,
        // so 2048 B/s prints as 2 KB/s.
        DecimalFormat format = new DecimalFormat("0.##");
        if (bytesPerSecond < 1024L) {
            return bytesPerSecond + " B/s";
        } else if (bytesPerSecond < 1024L * 1024L) {
            return format.format(bytesPerSecond / 1024.0) + " KB/s";
        }
        return format.format(bytesPerSecond / 1024.0 / 1024.0) + " MB/s";
    }

    /** The push message's raw payload as text. */
    public static String getPushText(UMessage msg) {
        return msg.getRaw().toString();
    }

    public static File getFileByPath(String path) {
        // A null or empty path gives null, which installApp accepts and ignores.
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public static Intent createIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Starts the intent from the application context, so it always gets a new task. */
    public static void startActivity(Intent intent) {
        // Needed because MicroApp.INSTANCE is not an activity, and starting an activity from a
        // non-activity context without this flag throws. The flag is added to the caller's own
        // intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MicroApp.INSTANCE.startActivity(intent);
    }

    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 means only existence is checked. A missing package throws
            // NameNotFoundException, which is turned into false.
            MicroApp.INSTANCE.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(String packageName) {
        // The launch intent is null when the package is missing or has no launcher activity, and
        // then nothing happens.
        Intent intent = MicroApp.INSTANCE.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Opens the system installer for the APK. From API 24 the file goes through the
     * FileProvider with authority "<package>.fileprovider".
     */
    public static void installApp(File file) {
        if (file == null) {
            return;
        }
        Context context = MicroApp.INSTANCE;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7, a file uri passed to another app throws FileUriExposedException, so a
        // content uri with temporary read permission is used instead. The authority must match the
        // provider declared for this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /** Opens this app's page in the system settings (e.g. to grant a permission denied for good). */
    public static void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", MicroApp.INSTANCE.getPackageName(), null));
        startActivity(intent);
    }

    public static List<Activity> getActivityList() {
        return MicroApp.INSTANCE.activityList;
    }

    /** Finishes every open activity of the app. */
    public static void exitApp() {
        // Iterates over a copy, so changes to activityList while activities finish don't disturb
        // the loop.
        for (Activity activity : getActivityList().toArray(new Activity[0])) {
            activity.finish();
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        // An activity that is null, finishing or destroyed all count as not alive.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean supportsPictureInPicture(Context context) {
        // Picture-in-picture exists only from API 26, so below that the feature check is skipped.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /** True on a full-screen (18:9 or longer) display. */
    public static boolean isFullScreenDevice() {
        WindowManager windowManager =
                (WindowManager) MicroApp.INSTANCE.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize includes the system bars, so the ratio is taken over the whole panel.
        windowManager.getDefaultDisplay().getRealSize(size);
        float longSide = Math.max(size.x, size.y);
        float shortSide = Math.min(size.x, size.y);
        // For example, 1080 x 2160 gives 2.0 and returns true, while 1080 x 1920 gives 1.78 and
        // returns false. 1080 x 2130 gives 1.972, which also passes. A zero size returns false
        // rather than an infinite ratio.
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }
}
