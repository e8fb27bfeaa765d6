package com.yandex.metrica.identifiers.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class AdsIdTest {

    @Test
    public void infoAndResultCompareByValue() {
        // A boxed Boolean.FALSE and a primitive false give equal objects.
        AdsIdInfo info = new AdsIdInfo("google", "id-1", Boolean.FALSE);
        assertEquals(new AdsIdInfo("google", "id-1", false), info);
        assertEquals(new AdsIdInfo("google", "id-1", false).hashCode(), info.hashCode());
        // Equality includes advId, so a null id differs.
        assertNotEquals(new AdsIdInfo("google", null, false), info);
        assertEquals("AdsIdInfo(provider=google, advId=id-1, limitedAdTracking=false)", info.toString());

        AdsIdResult result = new AdsIdResult(AdsIdStatus.OK, info, null);
        assertEquals(new AdsIdResult(AdsIdStatus.OK, new AdsIdInfo("google", "id-1", false), null), result);
        assertNotEquals(new AdsIdResult(AdsIdStatus.ERROR, info, null), result);
        assertTrue(result.toString().endsWith("errorExplanation=null)"));

        // With flags 2 | 4 (6), adsIdInfo and errorExplanation both come out null even though both
        // were passed.
        AdsIdResult masked = new AdsIdResult(AdsIdStatus.ERROR, info, "no id", 2 | 4);
        assertNull(masked.adsIdInfo);
        assertNull(masked.errorExplanation);
    }

    @Test
    public void requiredValuesAreChecked() {
        try {
            new AdsIdInfo(null, "id", null);
            fail();
        } catch (NullPointerException e) {
            // The exception message names the argument that was null.
            assertEquals("provider", e.getMessage());
        }
        try {
            new AdsIdResult(null, null, null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("status", e.getMessage());
        }
        try {
            new AdsIdProviders(null, 0);
            fail();
        } catch (NullPointerException e) {
            assertEquals("providers", e.getMessage());
        }
    }

    @Test
    public void providersDefaultToGoogleHuaweiYandex() {
        // A null map with flag 1 is replaced by the three default providers.
        Map<?, ?> defaults = new AdsIdProviders(null, 1).providers;
        assertEquals(3, defaults.size());
        assertTrue(defaults.get("google") instanceof GoogleAdsIdProvider);
        assertTrue(defaults.get("huawei") instanceof HuaweiAdsIdProvider);
        assertTrue(defaults.get("yandex") instanceof YandexAdsIdProvider);

        Map<String, Object> given = Collections.singletonMap("google", new GoogleAdsIdProvider());
        // A map that is given, with flag 0, comes back equal to it.
        assertEquals(given, new AdsIdProviders(given, 0).providers);
    }
}
