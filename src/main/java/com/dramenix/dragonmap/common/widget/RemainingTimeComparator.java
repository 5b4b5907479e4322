package com.dramenix.dragonmap.common.widget;

import java.util.Comparator;

public final class RemainingTimeComparator implements Comparator {
  public final long now;

  public RemainingTimeComparator(long now) {
    this.now = now;
  }

  /**
   * now cancels out, so tasks sort by nextTime, soonest first. Example: 2,000 vs 5,000 gives a
   * negative result.
   */
  @Override public final int compare(Object o1, Object o2) {
    return Long.compare(((GetMoneyDialog.TaskItem) o1).nextTime - now, ((GetMoneyDialog.TaskItem) o2)
        .nextTime - now);
  }
}
