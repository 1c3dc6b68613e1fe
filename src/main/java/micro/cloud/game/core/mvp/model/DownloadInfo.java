/*
 * Performs one resumable, optionally throttled HTTP download. fetch() measures the existing file,
 * asks for the rest with a Range header, checks disk space, then copies in 8192-byte chunks,
 * appending when resuming. Subclasses override speed() and onProgress(). The volatile state is the
 * only cross-thread channel: another thread sets STATE_STOPPED and the loop ends at its next
 * check.
 */
package micro.cloud.game.core.mvp.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One file download: fetch() copies url into file on the calling thread, going on from the bytes
 * already in the file when the server answers the Range request with 206.
 */
public class DownloadInfo {

    public static final int STATE_RUNNING = 0;
    /** Set by anyone to end the transfer after the current chunk. */
    public static final int STATE_STOPPED = 1;
    public static final int STATE_NO_SPACE = 2;
    public static final int STATE_DONE = 3;

    /**
     * fetch() never sets this back to RUNNING, so after a stop or completion a new DownloadInfo is
     * needed; DownloadThreadManager makes one per start().
     */
    public volatile int state = STATE_RUNNING;
    public final String url;
    public final File file;

    public DownloadInfo(String url, File file) {
        this.url = url;
        this.file = file;
    }

    /** Bytes a second the transfer may use; 0 or less means no limit. */
    protected long speed() {
        return 0;
    }

    /** About once a second: bytes in the file, the whole size (-1 unknown) and the last rate. */
    protected void onProgress(long done, long total, long bytesPerSecond) {
    }

    /**
     * Returns true once the whole file is there. Returns false when stopped, and with
     * STATE_NO_SPACE when the disk can't hold the rest.
     */
    public boolean fetch() throws IOException {
        long done = file.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416) {
                // Nothing left to send: the file already has every byte.
                state = STATE_DONE;
                return true;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // 200 means the server ignored the Range and sends the whole file, so the offset
                // is dropped and the file is overwritten, since append is false when done is 0.
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // getContentLength() gives -1 past 2 GiB, which would skip the space check (API 21 has no Long form).
            String header = connection.getHeaderField("Content-Length");
            long length = header == null ? -1 : Long.parseLong(header);
            // A 206's Content-Length counts only the remaining bytes, so the offset is added: 1000
            // bytes on disk plus 4000 sent gives total 5000.
            long total = length < 0 ? -1 : done + length;
            File dir = file.getAbsoluteFile().getParentFile();
            dir.mkdirs();
            // Only the bytes still to come must fit; an unknown or zero length skips the check.
            if (length > 0 && dir.getUsableSpace() < length) {
                state = STATE_NO_SPACE;
                return false;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, done > 0)) {
                byte[] buffer = new byte[8192];
                long windowStart = System.nanoTime() / 1000000L;
                long windowBytes = 0;
                int read;
                while (state == STATE_RUNNING && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    windowBytes += read;
                    long limit = speed();
                    long now = System.nanoTime() / 1000000L;
                    if (limit > 0) {
                        // Sleeps until the bytes of this window are due at the allowed rate.
                        long wait = windowBytes * 1000L / limit - (now - windowStart);
                        // With limit 100000 and 50000 bytes at 200 ms into the window, wait is
                        // 50000*1000/100000 - 200 = 300 ms.
                        if (wait > 0) {
                            Thread.sleep(wait);
                            now = System.nanoTime() / 1000000L;
                        }
                    }
                    // The window restarts after a second or more, so the reported rate and the
                    // throttle both cover about the last second.
                    if (now - windowStart >= 1000L) {
                        onProgress(done, total, windowBytes * 1000L / (now - windowStart));
                        windowStart = now;
                        windowBytes = 0;
                    }
                }
            } catch (InterruptedException e) {
                // An interrupted throttle sleep counts as a stop; the partial file stays for a
                // later resume.
                state = STATE_STOPPED;
            }
        } finally {
            connection.disconnect();
        }
        // A stop returns false even though bytes were written; only end of stream while RUNNING
        // counts as complete.
        if (state != STATE_RUNNING) {
            return false;
        }
        state = STATE_DONE;
        return true;
    }
}
