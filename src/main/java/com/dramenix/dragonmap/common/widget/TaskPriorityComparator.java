/*
 * Orders task items by ascending type; GetMoneyDialog sorts its ready tasks with the shared
 * INSTANCE.
 */
package com.dramenix.dragonmap.common.widget;

import java.util.Comparator;

public final class TaskPriorityComparator implements Comparator {
  public static final TaskPriorityComparator INSTANCE = new TaskPriorityComparator();

  private TaskPriorityComparator() {

  }

  @Override public final int compare(Object o1, Object o2) {
    return ((GetMoneyDialog.TaskItem) o1).type - ((GetMoneyDialog.TaskItem) o2).type;
  }
}
