/*
 * post builds the form, sends it and parses the answer on a pool of daemon threads. deliver then
 * hands the outcome to the main looper, so callbacks always run on the main thread and never
 * inside post. Any exception along the way, from encoding through connecting, I/O and JSON parsing
 * to filling the result class, becomes failure code -1 with the exception's text. parse and value
 * map the data field recursively onto the requested class.
 */
package micro.cloud.game.core.base.net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the backend over HTTP on a background thread and delivers every answer on the main
 * looper. A request is a form POST; the answer is JSON {"code": 0, "msg": "...", "data": ...},
 * where code 0 is success and data is turned into the class asked for (a String gives data's
 * text, any other class is filled field by field from data's keys).
 */
public final class HttpClient {

    public interface Callback<T> {
        void onSuccess(T data);

        void onFailure(int code, String message);
    }

    private static final HttpClient INSTANCE = new HttpClient();

    /**
     * Cached pool: one thread per concurrent request, reused when idle. Daemon threads don't keep
     * the JVM alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "http-client");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Posts keyValues (key, value, key, value ...) as a form to url, a path of ApiUrls or a full
     * address. callback may be null.
     */
    public <T> void post(String url, Class<T> cls, Callback<T> callback, String... keyValues) {
        executor.execute(() -> {
            int code;
            String message;
            T data = null;
            try {
                StringBuilder form = new StringBuilder();
                // Keys and values are taken in pairs, and an odd trailing key has no value and is
                // left out; for example, ("a", "1", "b") sends a=1. A null value is sent as an
                // empty string. A null key makes URLEncoder throw, which ends as a failure.
                for (int i = 0; i + 1 < keyValues.length; i += 2) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Both sides are URL-encoded as UTF-8, so a space becomes + and & becomes %26.
                    form.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                            .append(URLEncoder.encode(keyValues[i + 1] == null ? "" : keyValues[i + 1], "UTF-8"));
                }
                HttpURLConnection connection = open(url);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                // A status of 400 or above makes getInputStream throw, so an HTTP error body is
                // never parsed and the request ends with code -1.
                JSONObject answer = new JSONObject(readText(connection));
                // A missing code counts as -1, a failure. Only code 0 parses data; on any other
                // code, onFailure gets the server's code and msg.
                code = answer.optInt("code", -1);
                message = answer.optString("msg");
                if (code == 0) {
                    data = parse(answer.opt("data"), cls);
                }
            } catch (Exception e) {
                code = -1;
                message = String.valueOf(e);
            }
            // Runs for success and failure alike, outside the try, so when callback is set, every
            // request ends in exactly one callback.
            deliver(callback, code, message, data);
        });
    }

    private <T> void deliver(Callback<T> callback, int code, String message, T data) {
        mainHandler.post(() -> {
            // The null check is made on the main thread, so a request without a callback still
            // posts an empty task.
            if (callback == null) {
                return;
            }
            if (code == 0) {
                callback.onSuccess(data);
            } else {
                callback.onFailure(code, message);
            }
        });
    }

    private static HttpURLConnection open(String url) throws Exception {
        // Anything starting with http, so both http and https, is used as given; any other value
        // gets baseUrl in front, for example LOGIN becomes baseUrl plus /api/user/login.
        String address = url.startsWith("http") ? url : ApiUrls.baseUrl() + url;
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Timeouts are in milliseconds: 10 s to connect and 20 s for a blocked read.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        return connection;
    }

    private static String readText(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            // The bytes are decoded only after all of them are in, so a multi-byte UTF-8 character
            // split across buffers stays whole.
            return bytes.toString("UTF-8");
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(Object json, Class<T> cls) throws Exception {
        // A missing data field or JSON null gives null data, which is still delivered as success.
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        return (T) value(json, cls, cls);
    }

    private static Object value(Object json, Class<?> type, Type genericType) throws Exception {
        // A String gets the value's text: a number gives its digits, and an object or array gives
        // its JSON text.
        if (type == String.class) {
            return json.toString();
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are cast and truncated, so 3.9 becomes 3. A value that is not a number
            // throws ClassCastException.
            return ((Number) json).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) json).longValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            // Returned as parsed, since org.json gives a Boolean for true and false.
            return json;
        }
        if (List.class.isAssignableFrom(type)) {
            // The element class comes from the field's generic type, so a List field needs a
            // declared element type such as List<Foo>.
            Class<?> itemType = (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(value(array.get(i), itemType, itemType));
            }
            return list;
        }
        JSONObject object = (JSONObject) json;
        // Needs an accessible no-argument constructor. Only public fields are filled, inherited
        // ones included. Static fields, and keys that are absent or null, are skipped and keep
        // their defaults; for example, {"id":5,"name":null} sets a public int id to 5 and leaves
        // name null.
        Object bean = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !object.isNull(field.getName())) {
                field.set(bean, value(object.get(field.getName()), field.getType(), field.getGenericType()));
            }
        }
        return bean;
    }
}
