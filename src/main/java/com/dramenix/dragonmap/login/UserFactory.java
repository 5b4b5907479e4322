/*
 * Singleton RxJava Function that ignores its input and returns a fresh User on each call.
 */
package com.dramenix.dragonmap.login;

import com.dramenix.dragonmap.model.user.User;

import io.reactivex.functions.Function;

public final class UserFactory implements Function {

  public static final UserFactory instance = new UserFactory();

  @Override
  public final Object apply(Object o) {
    return new User();
  }

  private UserFactory() {

  }
}
