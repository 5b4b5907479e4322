/*
 * Sorts a slot's ad items by format into up to three sub-loaders (banner, interstitial, reward)
 * and merges their results into one CacheSink under a single timeout. Each sub-loader's listener
 * adds items to a shared ready or pending buffer while holding this object's monitor, and
 * flushItems drains both buffers to the sink. Once LoadTimeoutTask sets timedOut, most listener
 * callbacks only buffer, so items wait for a later flush. When every sub-loader has reported done,
 * the timer is cancelled, a last flush runs and the sink receives onDone. Call setEnabled before
 * start, because start copies the flag into the sub-loaders.
 */
package ads.cache;

import ads.core.AdData.LoaderConfig;
import ads.core.CacheSink;
import ads.core.loader.CacheLoaderBase;
import ads.rules.FrequencyRule.AdItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class AdCacheLoader extends CacheLoaderBase {

    private String                      slotId;
    private long                        timeoutMs;
    private long                        expiryMs;
    /**
     * Each xEmpty flag is true when its sub-loader got no items or has reported onDone, and
     * shutdown needs all three to be true.
     */
    private boolean                     firstEmpty;
    private BannerLoader                firstLoader;
    private boolean                     secondEmpty;
    private InterstitialLoader          secondLoader;
    private boolean                     thirdEmpty;
    private RewardLoader                thirdLoader;
    private CacheSink                   consumer;
    /**
     * Items from any sub-loader wait here until flushItems hands them to the sink. Adds happen
     * under this object's monitor, and flushItems is synchronized on it too, so an item added
     * during a drain is neither copied twice nor dropped between copy and clear.
     */
    private List<AdItem>                readyItems     = Collections.synchronizedList(new ArrayList<AdItem>());
    private List<AdItem>                pendingItems   = Collections.synchronizedList(new ArrayList<AdItem>());
    /**
     * Set by LoadTimeoutTask on the timer thread. After it is set, listener callbacks stop
     * flushing, except the reward loader's onReady.
     */
    boolean                             timedOut;
    private Timer                       timer;
    private boolean                     enabled;

    public AdCacheLoader(final LoaderConfig config) {
        slotId = config.slotId;
        timeoutMs = config.timeoutMs;
        expiryMs = config.expiryMs;

        List<AdItem> firstList = null;
        List<AdItem> secondList = null;
        List<AdItem> thirdList = null;
        final List<AdItem> all = config.adItems;
        final int count = all.size();

        // Formats 1 and 3 go to the banner list, 2 to interstitial and 5 to reward, and any other
        // format is ignored. For formats [1, 5, 3, 4], the banner list gets two items, the reward
        // list one, the format-4 item is dropped and interstitial is marked empty. Each list is
        // created only when first needed and sized to the full count, so it never grows.
        for (int i = 0; i < count; i++) {
            final AdItem ai = all.get(i);
            switch (ai.format) {
            case 1:
            case 3:
                if (firstList == null) {
                    firstList = new ArrayList<AdItem>(count);
                }
                firstList.add(ai);
                break;
            case 2:
                if (secondList == null) {
                    secondList = new ArrayList<AdItem>(count);
                }
                secondList.add(ai);
                break;
            case 5:
                if (thirdList == null) {
                    thirdList = new ArrayList<AdItem>(count);
                }
                thirdList.add(ai);
                break;
            }
        }

        // A format with no items gets no loader and is marked empty up front, so it can never
        // block the all-done check in the listeners.
        if (firstList != null && firstList.size() > 0) {
            firstLoader = new BannerLoader(config.forItems(firstList));
        } else {
            firstEmpty = true;
        }
        if (secondList != null && secondList.size() > 0) {
            secondLoader = new InterstitialLoader(config.copyForItems(secondList));
        } else {
            secondEmpty = true;
        }
        if (thirdList != null && thirdList.size() > 0) {
            thirdLoader = new RewardLoader(config.copyForItems(thirdList));
        } else {
            thirdEmpty = true;
        }
    }

    /**
     * Snapshots and clears both buffers, then sends ready items, sorted by AdItem's natural order,
     * through onReady and pending items through onRefresh, while still holding the monitor.
     * Nothing is sent when both buffers are empty. With no sink set, the buffers are still cleared
     * and those items are discarded.
     */
    final synchronized void flushItems() {
        final int ready = readyItems.size();
        final int pending = pendingItems.size();
        if (ready > 0 || pending > 0) {
            List<AdItem> currReady = new ArrayList<AdItem>();
            List<AdItem> currPending = new ArrayList<AdItem>();
            synchronized (this) {
                if (ready > 0) {
                    currReady.addAll(readyItems);
                    readyItems.clear();
                }
                if (pending > 0) {
                    currPending.addAll(pendingItems);
                    pendingItems.clear();
                }
            }
            if (consumer != null) {
                if (currReady.size() > 0) {
                    Collections.sort(currReady);
                    consumer.onReady(this.slotId, currReady);
                }
                if (currPending.size() > 0) {
                    consumer.onRefresh(this.slotId, currPending);
                }
            }
        }
    }

    @Override
    protected final void cancelLoaders() {
        // Only sub-loaders that were built and have not yet reported done are cancelled.
        if (!firstEmpty && firstLoader != null) {
            firstLoader.cancel();
        }
        if (!secondEmpty && secondLoader != null) {
            secondLoader.cancel();
        }
        if (!thirdEmpty && thirdLoader != null) {
            thirdLoader.cancel();
        }
    }

    /**
     * Stores the sink, arms a one-shot timeout and the expiry, then attaches a listener to each
     * sub-loader that exists. A timeoutMs of 0 or less falls back to 2000 ms; a timeoutMs of 500
     * fires after 500 ms.
     */
    public final void start(CacheSink sink) {
        consumer = sink;

        timer = new Timer();
        timer.schedule(new LoadTimeoutTask(this), timeoutMs <= 0 ? 2000 : timeoutMs);
        setExpiry(expiryMs);

        if (firstLoader != null) {
            // The flag is copied here, so a later setEnabled call does not reach this sub-loader.
            firstLoader.enabled = this.enabled;
            firstLoader.setListener(new CacheListener() {
                @Override
                public final void onReady(final List<AdItem> items) {
                    synchronized (AdCacheLoader.this) {
                        readyItems.addAll(items);
                    }
                    // Before the timeout, each batch goes out at once. After it, the batch stays
                    // buffered until the done path or a reward onReady flushes it.
                    if (!timedOut) {
                        flushItems();
                    }
                }

                @Override
                public final void onRefresh(final List<AdItem> items) {
                    synchronized (AdCacheLoader.this) {
                        pendingItems.addAll(items);
                    }
                    if (!timedOut) {
                        flushItems();
                    }
                }

                @Override
                public final void onDone() {
                    // Marks this part finished. Only a call that finds all three flags true runs
                    // shutdown: it cancels the timer, calls stop, runs a last flush that ignores
                    // timedOut, sends onDone to the sink, then drops references so later callbacks
                    // find no sink.
                    firstEmpty = true;
                    if (firstEmpty && secondEmpty && thirdEmpty) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        stop();
                        flushItems();
                        if (consumer != null) {
                            consumer.onDone(slotId);
                        }
                        if (firstLoader != null) {
                            firstLoader = null;
                        }
                        if (secondLoader != null) {
                            secondLoader = null;
                        }
                        consumer = null;
                    }
                }
            });
        }

        if (secondLoader != null) {
            secondLoader.enabled = this.enabled;
            secondLoader.setListener(new CacheListener() {
                @Override
                public final void onReady(final List<AdItem> items) {
                    synchronized (AdCacheLoader.this) {
                        readyItems.addAll(items);
                    }
                    if (!timedOut) {
                        flushItems();
                    }
                }

                @Override
                public final void onRefresh(final List<AdItem> items) {
                    synchronized (AdCacheLoader.this) {
                        pendingItems.addAll(items);
                    }
                    if (!timedOut) {
                        flushItems();
                    }
                }

                @Override
                public final void onDone() {
                    // Same completion path as the banner listener's onDone, with this loader's
                    // flag set.
                    secondEmpty = true;
                    if (firstEmpty && secondEmpty && thirdEmpty) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        stop();
                        flushItems();
                        if (consumer != null) {
                            consumer.onDone(slotId);
                        }
                        if (firstLoader != null) {
                            firstLoader = null;
                        }
                        if (secondLoader != null) {
                            secondLoader = null;
                        }
                        consumer = null;
                    }
                }
            });
        }

        if (thirdLoader != null) {
            thirdLoader.enabled = this.enabled;
            thirdLoader.setListener(new CacheListener() {
                @Override
                public final void onReady(final List<AdItem> items) {
                    synchronized (AdCacheLoader.this) {
                        readyItems.addAll(items);
                    }
                    // ready items from this loader are flushed even after the timeout
                    flushItems();
                }

                @Override
                public final void onRefresh(final List<AdItem> items) {
                    synchronized (AdCacheLoader.this) {
                        pendingItems.addAll(items);
                    }
                    if (!timedOut) {
                        flushItems();
                    }
                }

                @Override
                public final void onDone() {
                    // Same completion path as the other listeners' onDone, with the reward flag
                    // set.
                    thirdEmpty = true;
                    if (firstEmpty && secondEmpty && thirdEmpty) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        stop();
                        flushItems();
                        if (consumer != null) {
                            consumer.onDone(slotId);
                        }
                        if (firstLoader != null) {
                            firstLoader = null;
                        }
                        if (secondLoader != null) {
                            secondLoader = null;
                        }
                        consumer = null;
                    }
                }
            });
        }
    }

    /**
     * Takes effect on sub-loaders only if called before start.
     */
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

}
