// Stand-in for the AppMetrica Google advertising id provider (SDK not served; it reads no id).
package com.yandex.metrica.identifiers.impl;

public final class GoogleAdsIdProvider {
}
