/*
 * Checks the names and data of the Resource states, and the equals/hashCode contract of
 * ClickableLink and OfferFeature, including OfferFeature's exact hash formula.
 */
package com.zendavia.jedy_core_sdk.data.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DataModelsTest {

    @Test
    public void resourceStatesDescribeThemselves() {
        assertEquals("Initial", Resource.Initial.INSTANCE.toString());
        assertEquals("Loading", Resource.Loading.INSTANCE.toString());
        assertEquals("x", new Resource.Success<>("x").getData());
        // An ErrorState carries no data.
        assertNull(new Resource.ErrorState(new IllegalStateException()).getData());
    }

    @Test
    public void equalModelsHashEqually() {
        assertEquals(new ClickableLink("Terms", "https://a.b").hashCode(),
                new ClickableLink("Terms", "https://a.b").hashCode());
        OfferFeature feature = new OfferFeature(7, "No ads", true);
        assertEquals(feature, new OfferFeature(7, "No ads", true));
        assertEquals(feature.hashCode(), new OfferFeature(7, "No ads", true).hashCode());
        // The hash folds the fields in order as h * 31 + next, starting from the id 7, with true
        // counted as 1; the next line shows the flag also takes part in equality.
        assertEquals((7 * 31 + "No ads".hashCode()) * 31 + 1, feature.hashCode());
        assertNotEquals(feature, new OfferFeature(7, "No ads", false));
    }
}
