/*
 * Runs once on the loader's timer when the timeout elapses, marking the loader timed out and
 * flushing its buffered items.
 */
package ads.cache;

import java.util.TimerTask;

final class LoadTimeoutTask extends TimerTask {

    final AdCacheLoader owner;

    LoadTimeoutTask(final AdCacheLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.timedOut = true;
        owner.flushItems();
    }

}
