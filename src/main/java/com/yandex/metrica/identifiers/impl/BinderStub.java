package com.yandex.metrica.identifiers.impl;

import android.os.Binder;

import ipc.BinderInterface;

public abstract class BinderStub extends Binder implements BinderInterface {
  public static final int a;

  static {
    a = 0;
  }
}
