package com.yandex.metrica.identifiers.impl;

import checks.Checks;
import kotlin.collections.MapsKt;
import kotlin.Pair;

import java.util.Map;

public final class h_2 {
  public final Map providers;
  
  /**
   * When bit 1 is clear, the passed map is used as given and must be non-null.
   */
  public h_2(Map providers, int mask) {
    Map map;
    // Bit 1 of mask selects the default google, huawei and yandex providers.
    if ((mask & 1) != 0) {
      Pair[] entries = new Pair[3];
      k_2 googleProvider = new k_2();
      entries[0] = new Pair<>("google", googleProvider);
      r_2 huaweiProvider = new r_2();
      entries[1] = new Pair<>("huawei", huaweiProvider);
      o_2 yandexProvider = new o_2();
      entries[2] = new Pair<>("yandex", yandexProvider);
      map = MapsKt.mapOf(entries);
    } else {
      map = providers;
    }
    Checks.checkParameter(map, "providers");
    this.providers = map;
  }
}
