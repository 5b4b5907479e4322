/*
 * Carries a single page number, set by the constructor.
 */
package com.dramenix.dragonmap.event;

public class PageEvent {

  public int page;

  public PageEvent(int page) {
    this.page = page;
  }
}
