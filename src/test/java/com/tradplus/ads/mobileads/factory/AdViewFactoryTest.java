/*
 * Checks that AdViewFactory.createAdView puts each of its arguments into the AdViewRequest it
 * returns: the view and the extras map as the same objects, and the unit id and id by value.
 */
package com.tradplus.ads.mobileads.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.tradplus.ads.mobileads.AdViewRequest;
import com.tradplus.ads.mobileads.TradPlusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdViewFactoryTest {
    @Test
    public void createAdViewBuildsARequestFromItsArguments() {
        // The activity is built but never set up, because the view only needs it as a context.
        TradPlusView view = new TradPlusView(Robolectric.buildActivity(Activity.class).get());
        Map<String, String> extras = Collections.singletonMap("placementId", "p1");
        AdViewRequest request = AdViewFactory.createAdView(view, "unit1", extras, 7L);
        assertSame(view, request.getTradPlusView());
        assertEquals("unit1", request.getAdUnitId());
        assertSame(extras, request.getServerExtras());
        assertEquals(7L, request.getId());
    }
}
