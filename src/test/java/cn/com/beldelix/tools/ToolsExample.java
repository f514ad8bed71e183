/*
 * Runs LanguageTools and a repeating AlarmTools alarm under Robolectric, and prints a looked-up
 * string, its fallback and a tick count. The listener is set before the first fire, so every fire
 * adds a tick. Each loop pass fires the next alarm and then drains the main looper, and the alarm
 * is cancelled at the end.
 */
package cn.com.beldelix.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tools as an app calls them. */
@RunWith(RobolectricTestRunner.class)
public class ToolsExample {
    private int mTicks;

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        LanguageTools languageTools = new LanguageTools(context);
        System.out.println(languageTools.getString(android.R.string.ok, "?") + ", " + languageTools.getString(0, "fallback"));
        AlarmTools alarmTools = AlarmTools.getInstance(context);
        alarmTools.setAlarmListener(() -> System.out.println("tick " + ++mTicks));
        alarmTools.startAlarm(60000);
        // Robolectric, as the device, fires the alarm each time.
        var host = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The number of fires comes from the system property ticks and defaults to 3.
        for (int i = Integer.getInteger("ticks", 3); i > 0; i--) {
            host.fireAlarm(host.peekNextScheduledAlarm());
            // Idling runs whatever the fire posted to the main looper, so the count is up to date
            // before the next fire.
            shadowOf(Looper.getMainLooper()).idle();
        }
        alarmTools.cancelAlarm();
        System.out.println(mTicks + " ticks, " + host.getScheduledAlarms().size() + " alarms left");
    }
}
