package ads.cache;

import java.util.List;

import ads.rules.FrequencyRule.AdItem;

/**
 * Receives results from one format loader; onDone tells the owner that this loader has finished.
 */
public interface CacheListener {
    /**
     * Delivers loaded items that go to the ready list.
     * 
     * @param items
     *            the loaded AdItem instances
     */
    void onReady(List<AdItem> items);

    /**
     * Delivers loaded items that go to the pending list.
     * 
     * @param items
     *            the loaded AdItem instances
     */
    void onRefresh(List<AdItem> items);

    /**
     * Called when the loader has finished.
     */
    void onDone();
}
