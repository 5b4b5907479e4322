/*
 * Wraps a Discuss; the constructor's int type argument is not stored.
 */
package com.dramenix.dragonmap.event;

import com.dramenix.dragonmap.model.book.Discuss;

public class DiscussEvent {

  public Discuss discuss;

  public DiscussEvent(int type, Discuss discuss) {
    this.discuss = discuss;
  }
}
