/*
 * Shows a short toast on the application context, moving to the main thread through a Handler when
 * called from any other thread.
 */
package cloud.common.util.base;

import android.os.Handler;
import android.os.Looper;

import com.valtetor.cloud.game.MicroApp;

/**
 * Short toasts from any thread; shown on the main thread.
 */
public final class Toast {

    private Toast() {
    }

    public static void show(String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            android.widget.Toast.makeText(MicroApp.INSTANCE, text, android.widget.Toast.LENGTH_SHORT).show();
        } else {
            // The posted lambda calls show again, and this time it takes the main-thread branch.
            new Handler(Looper.getMainLooper()).post(() -> show(text));
        }
    }
}
