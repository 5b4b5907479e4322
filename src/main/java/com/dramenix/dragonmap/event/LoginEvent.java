/*
 * Empty event with no data; LoginHelper posts it on EventBus after a successful type 2 login.
 */
package com.dramenix.dragonmap.event;

public class LoginEvent {

  public LoginEvent() {
  }
}
