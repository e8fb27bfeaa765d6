package com.yandex.metrica.identifiers.impl;

import checks.Checks;
import maps.MapBuilder;
import tuples.KeyValue;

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
      KeyValue[] entries = new KeyValue[3];
      k_2 googleProvider = new k_2();
      entries[0] = new KeyValue<>("google", googleProvider);
      r_2 huaweiProvider = new r_2();
      entries[1] = new KeyValue<>("huawei", huaweiProvider);
      o_2 yandexProvider = new o_2();
      entries[2] = new KeyValue<>("yandex", yandexProvider);
      map = MapBuilder.fromEntries(entries);
    } else {
      map = providers;
    }
    Checks.checkParameter(map, "providers");
    this.providers = map;
  }
}
