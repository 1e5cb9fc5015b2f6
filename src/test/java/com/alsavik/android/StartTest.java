/*
 * Checks where the splash screen sends the user, and that the main screen shows the signed-in
 * user's income. splashRoute runs the splash for 8000 ms of looper time and returns the first
 * activity it started. A saved token must lead to MainActivity and no token to
 * RegisterLoginActivity.
 */
package com.alsavik.android;

import android.content.Intent;
import android.widget.TextView;

import com.alsavik.android.activity.MainActivity;
import com.alsavik.android.activity.RegisterLoginActivity;
import com.alsavik.android.activity.SplashActivity;

import org.junit.Test;


import static org.junit.Assert.assertEquals;

/**
 * The start: the splash routes by the saved token, and the main screen shows the user's figures.
 */
public class StartTest extends TestSupport {

    private static Intent splashRoute() {
        launch(SplashActivity.class);
        idleFor(8000);
        return nextStarted();
    }

    @Test
    public void savedTokenOpensTheMainScreenWithTheUsersFigures() throws Exception {
        String token = signIn("13800000001");
        // A credit of 1250 hundredths must show as "12.50" in both the total and today's profit.
        backend.credit(token, "task", 1250);

        Intent route = splashRoute();
        assertEquals(MainActivity.class.getName(), route.getComponent().getClassName());

        final MainActivity main = launch(MainActivity.class, route);
        await("the figures of get_user_info", () ->
                "12.50".equals(((TextView) main.findViewById(R.id.home_total_profit)).getText().toString()));
        assertEquals("12.50", ((TextView) main.findViewById(R.id.home_today_profit)).getText().toString());
    }

    @Test
    public void withoutTokenTheSplashOpensLogin() {
        Intent route = splashRoute();
        assertEquals(RegisterLoginActivity.class.getName(), route.getComponent().getClassName());
    }
}
