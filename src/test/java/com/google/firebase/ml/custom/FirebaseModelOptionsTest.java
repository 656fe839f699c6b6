/*
 * Checks `FirebaseModelOptions.Builder`. A build with no model name throws
 * IllegalArgumentException, and equality and hash code follow the local and cloud names together,
 * whatever order they were set in.
 */
package com.google.firebase.ml.custom;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

public class FirebaseModelOptionsTest {

    @Test
    public void theBuilderNeedsANameAndEqualityFollowsBothNames() {
        try {
            new FirebaseModelOptions.Builder().build();
            fail("built without a model name");
        } catch (IllegalArgumentException expected) {
        }
        FirebaseModelOptions both = new FirebaseModelOptions.Builder().setLocalModelName("a").setCloudModelName("b").build();
        FirebaseModelOptions same = new FirebaseModelOptions.Builder().setCloudModelName("b").setLocalModelName("a").build();
        assertEquals(both, same);
        assertEquals(both.hashCode(), same.hashCode());
        // A missing cloud name, or the two names swapped, each makes the options unequal.
        assertNotEquals(both, new FirebaseModelOptions.Builder().setLocalModelName("a").build());
        assertNotEquals(both, new FirebaseModelOptions.Builder().setLocalModelName("b").setCloudModelName("a").build());
    }
}
