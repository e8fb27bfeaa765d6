/*
 * Holds the provider map used for advertising-id lookups. When bit 1 of mask is set, the
 * constructor ignores the given map and builds a fixed three-entry map keyed "google", "huawei"
 * and "yandex". Otherwise it keeps the given map, and either map goes through
 * Checks.checkParameter before it is stored.
 */
package com.yandex.metrica.identifiers.impl;

import checks.Checks;
import kotlin.collections.MapsKt;
import kotlin.Pair;

import java.util.Map;

public final class AdsIdProviders {
  public final Map providers;
  
  public AdsIdProviders(Map providers, int mask) {
    Map map;
    // Bit 1 of mask selects the default google, huawei and yandex providers.
    if ((mask & 1) != 0) {
      Pair[] entries = new Pair[3];
      GoogleAdsIdProvider googleProvider = new GoogleAdsIdProvider();
      entries[0] = new Pair<>("google", googleProvider);
      HuaweiAdsIdProvider huaweiProvider = new HuaweiAdsIdProvider();
      entries[1] = new Pair<>("huawei", huaweiProvider);
      YandexAdsIdProvider yandexProvider = new YandexAdsIdProvider();
      entries[2] = new Pair<>("yandex", yandexProvider);
      map = MapsKt.mapOf(entries);
    } else {
      map = providers;
    }
    Checks.checkParameter(map, "providers");
    this.providers = map;
  }
}
