// Stand-in for the AppMetrica Yandex advertising id provider (SDK not served; it reads no id).
package com.yandex.metrica.identifiers.impl;

public final class YandexAdsIdProvider {
}
