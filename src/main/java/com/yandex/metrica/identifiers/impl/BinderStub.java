package com.yandex.metrica.identifiers.impl;

import android.os.Binder;
import android.os.IInterface;

/**
 * Abstract Binder that also implements IInterface, with static constant a set to 0.
 */
public abstract class BinderStub extends Binder implements IInterface {
  public static final int a;

  static {
    a = 0;
  }
}
