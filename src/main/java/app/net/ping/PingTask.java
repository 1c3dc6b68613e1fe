/*
 * Runs the system ping command off the UI thread and reports a one-line summary to a listener. The
 * constructor clamps packet count and size, and doInBackground builds and runs the command and
 * joins every output line with "|". That output is then classified as a reply, an empty result or
 * a timeout. The listener is called from the background thread, and onPostExecute clears the
 * running flag.
 */
package app.net.ping;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.haima.hmcp.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingTask extends AsyncTask {
    public boolean running;
    public int packetCount;
    public int packetSize;
    public String host;
    public PingListener listener;

    public PingTask(PingListener listener, int packetCount, int packetSize, String host) {
        this.running = false;
        // Defaults of 6 packets and 56 bytes apply unless the argument is in range, which is a
        // count of 2 to 50 and a size of 2 to 1048575; for example, a count of 1 or 60 keeps 6.
        this.packetCount = 6;
        this.packetSize = 56;
        this.listener = listener;
        if (packetCount > 1 && packetCount < 51) {
            this.packetCount = packetCount;
        }

        if (packetSize > 1 && packetSize < 1048576) {
            this.packetSize = packetSize;
        }

        this.host = host;
    }

    @Override
    public Object doInBackground(Object[] params) {
        String tempHost = this.host;
        if (TextUtils.isEmpty(tempHost)) {
            tempHost = "www.baidu.com";
        }

        this.running = true;
        Pattern ip = Pattern.compile("(?<=\\().*?(?=\\))");
        Matcher meString = ip.matcher(tempHost);
        if (meString.find()) {
            tempHost = meString.group();
        }

        StringBuilder pingStringBuilder = new StringBuilder(256);
        String ping = "ping -s ";
        ping = ping + this.packetSize + " -c ";
        ping = ping + this.packetCount + " " + tempHost;
        String pingInfo = "";
        Process process = null;
        BufferedReader reader = null;

        try {
            try {
                process = Runtime.getRuntime().exec(ping);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line = "";

                while ((line = reader.readLine()) != null) {
                    // Cancellation stops reading early, and the cancelled check below then returns
                    // without calling the listener.
                    if (this.isCancelled()) {
                        break;
                    }

                    pingInfo = pingInfo + line + "|";
                }

                reader.close();
                reader = null;
                // The output is read to its end before waiting, so the process cannot stall on a
                // full output buffer before it exits.
                process.waitFor();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

                process.destroy();
                process = null;
            } catch (Exception ignored) {
            }

        }

        if (this.isCancelled()) {
            return null;
        } else {
            String statusTag;
            // A reply to sequence 1 counts as success and the whole joined output is reported with
            // a leading tab; no output at all means an unknown host or network failure, and
            // anything else means a timeout.
            if (Pattern.compile("(?<=from ).*(?=: icmp_seq=1 ttl=)").matcher(pingInfo).find()) {
                statusTag = pingInfo;
                LogUtils.i("LDNetPing", "status" + pingInfo);
                pingStringBuilder.append("\t").append(statusTag);
            } else if (pingInfo.length() == 0) {
                pingStringBuilder.append("unknown host or network error");
            } else {
                pingStringBuilder.append("timeout");
            }

            this.listener.OnNetPingFinished(pingStringBuilder.toString());
            return null;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        this.running = false;
        LogUtils.i("NetPing", "ping finish");
    }

    public interface PingListener {
        void OnNetPingFinished(String result);
    }
}
