/*
 * Plain holder pairing a list of pending samples with one listener. Nothing here calls onAdded, so
 * the code that adds to items is the one that notifies.
 */
package micro.cloud.game.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Samples waiting to be reported; the listener hears of each one added.
 */
public class ReportQueue {

    public interface Listener {
        void onAdded();
    }

    public final List<Object> items = new ArrayList<>();
    public Listener listener;
}
