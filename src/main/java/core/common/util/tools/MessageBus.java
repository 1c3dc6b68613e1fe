/*
 * Tags map to method names fixed in the static table, and an unknown tag is logged and dropped.
 * post and postWithArg look up the name, then deliver on the main thread; the main-looper Handler
 * is made the first time a post comes from another thread. deliver walks the objects added through
 * register, finds a matching method on each by reflection and calls it, skipping any subscriber
 * without the method. An exception thrown inside a handler comes out of deliver, on whichever
 * thread runs it.
 */
package core.common.util.tools;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tag-based event bus. Each tag names one handler method (TAG_HANDLERS); a post calls that method,
 * with no parameter or with the posted argument, on every registered object that has it. Delivery
 * is on the main thread: directly when posted there, else through the main looper.
 */
public final class MessageBus {

    private static final Map<String, String> TAG_HANDLERS = new HashMap<>();

    static {
        TAG_HANDLERS.put("start_download", "startDownloadTask");
        TAG_HANDLERS.put("install_apk", "installApk");
        TAG_HANDLERS.put("on_hook", "onHookBus");
        TAG_HANDLERS.put("download_progress", "receiveDownloadProgress");
        TAG_HANDLERS.put("download_speed", "receiveDownloadSpeed");
        TAG_HANDLERS.put("cloud_game_latency", "receiveCloudGameLatency");
        TAG_HANDLERS.put("pay", "receivePay");
        TAG_HANDLERS.put("share", "startShare");
        TAG_HANDLERS.put("share_image", "shareImage");
        TAG_HANDLERS.put("screen_cap", "saveScreenCap");
        TAG_HANDLERS.put("upload_pic", "uploadPic");
        TAG_HANDLERS.put("permission", "startPermissionRequest");
        TAG_HANDLERS.put("no_disk_space", "showNoDiskSpaceDialog");
        TAG_HANDLERS.put("verify_fail", "showVerifyFailDialog");
        TAG_HANDLERS.put("server_busy", "serverBusy");
        TAG_HANDLERS.put("net_state_pool", "receiveNetStatePool");
    }

    /**
     * Holder is loaded only when first touched, so the single instance is made lazily and just
     * once by the class loader.
     */
    public static final class Holder {
        public static final MessageBus INSTANCE = new MessageBus();
    }

    /**
     * Copy-on-write, so deliver can iterate while a handler registers or unregisters; changes made
     * during a delivery don't affect the snapshot already being walked.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    private Handler mainHandler;

    private MessageBus() {
    }

    public void register(Object subscriber) {
        // Registering the same object twice keeps one entry, so it gets each message once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Posts with no argument, so handlers taking no parameter are preferred.
     */
    public static void post(String tag) {
        Holder.INSTANCE.postWithArg(tag, null);
    }

    public void postWithArg(String tag, Object arg) {
        String methodName = TAG_HANDLERS.get(tag);
        if (methodName == null) {
            Logger.log("--MessageBus no handler for tag " + tag);
            return;
        }
        // Already on the main thread: the handlers run synchronously, before postWithArg returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(methodName, arg);
        } else {
            // Synchronized so that two background threads posting for the first time can't each
            // make a Handler.
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            // Queued behind other main-thread work. arg is captured by reference, so later changes
            // to a mutable arg show up in the handler.
            mainHandler.post(() -> deliver(methodName, arg));
        }
    }

    private void deliver(String methodName, Object arg) {
        for (Object subscriber : subscribers) {
            // The argument picks the overload that is wanted: null asks for the no-parameter
            // method, anything else for the one-parameter one. Through the fallback in
            // findHandler, a null post can still reach a one-parameter method, which then gets
            // null. An argument can also reach a no-parameter method, which ignores it.
            Method method = findHandler(subscriber.getClass(), methodName, arg == null ? 0 : 1);
            if (method == null) {
                continue;
            }
            try {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(subscriber);
                } else {
                    method.invoke(subscriber, arg);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // A handler's own exception is unwrapped. A runtime exception surfaces unchanged
                // and a checked one is wrapped in IllegalStateException; either way, delivery to
                // the remaining subscribers stops.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }

    /**
     * The method of that name with the wanted parameter count (else the other one), searched up
     * the class chain.
     */
    private static Method findHandler(Class<?> type, String methodName, int paramCount) {
        // For example, with paramCount 1, a subclass's receivePay() is held as the fallback, while
        // a superclass's receivePay(Object) is still found and preferred. Methods with two or more
        // parameters are never matched. setAccessible lets private handlers be called.
        Method other = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.getName().equals(methodName) || method.getParameterTypes().length > 1) {
                    continue;
                }
                method.setAccessible(true);
                if (method.getParameterTypes().length == paramCount) {
                    return method;
                }
                if (other == null) {
                    other = method;
                }
            }
        }
        return other;
    }
}
