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
        AdsIdInfo info = new AdsIdInfo("google", "id-1", Boolean.FALSE);
        assertEquals(new AdsIdInfo("google", "id-1", false), info);
        assertEquals(new AdsIdInfo("google", "id-1", false).hashCode(), info.hashCode());
        assertNotEquals(new AdsIdInfo("google", null, false), info);
        assertEquals("AdsIdInfo(provider=google, advId=id-1, limitedAdTracking=false)", info.toString());

        AdsIdResult result = new AdsIdResult(l_2.OK, info, null);
        assertEquals(new AdsIdResult(l_2.OK, new AdsIdInfo("google", "id-1", false), null), result);
        assertNotEquals(new AdsIdResult(l_2.ERROR, info, null), result);
        assertTrue(result.toString().endsWith("errorExplanation=null)"));

        AdsIdResult masked = new AdsIdResult(l_2.ERROR, info, "no id", 2 | 4);
        assertNull(masked.adsIdInfo);
        assertNull(masked.errorExplanation);
    }

    @Test
    public void requiredValuesAreChecked() {
        try {
            new AdsIdInfo(null, "id", null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("provider", e.getMessage());
        }
        try {
            new AdsIdResult(null, null, null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("status", e.getMessage());
        }
        try {
            new h_2(null, 0);
            fail();
        } catch (NullPointerException e) {
            assertEquals("providers", e.getMessage());
        }
    }

    @Test
    public void providersDefaultToGoogleHuaweiYandex() {
        Map<?, ?> defaults = new h_2(null, 1).providers;
        assertEquals(3, defaults.size());
        assertTrue(defaults.get("google") instanceof k_2);
        assertTrue(defaults.get("huawei") instanceof r_2);
        assertTrue(defaults.get("yandex") instanceof o_2);

        Map<String, Object> given = Collections.singletonMap("google", new k_2());
        assertEquals(given, new h_2(given, 0).providers);
    }
}
