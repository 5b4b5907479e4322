/*
 * Empty event with no fields; only its class distinguishes it.
 */
package com.dramenix.dragonmap.event;

public class RefreshEvent {

  public RefreshEvent() {

  }
}
