package com.example.admin.whatsappannouncer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsTheForm() throws Exception {
        Activity activity = StartApp.launch();
        assertEquals(MainActivity.class, activity.getClass());
        assertEquals("Whatsapp Notification", ((TextView) activity.findViewById(R.id.tv)).getText().toString());
    }
}
