/*
 * Carries one boolean flag, set once by the constructor.
 */
package com.dramenix.dragonmap.event;

public class FlagEvent {

  public boolean enabled;

  public FlagEvent(boolean enabled) {
    this.enabled = enabled;
  }
}
