// Stand-in for the AppMetrica advertising id lookup status (SDK not served).
package com.yandex.metrica.identifiers.impl;

public enum AdsIdStatus {
    OK,
    PROVIDER_UNAVAILABLE,
    ERROR
}
