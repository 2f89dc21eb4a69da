package com.dsi.v2.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest
{
    @Test
    public void handsOnToLoginAndFinishes()
    {
        StartActivity activity = Robolectric.buildActivity( StartActivity.class ).setup().get();

        Intent next = shadowOf( activity ).getNextStartedActivity();
        assertEquals( Login.class.getName(), next.getComponent().getClassName() );
        assertTrue( activity.isFinishing() );
    }
}
