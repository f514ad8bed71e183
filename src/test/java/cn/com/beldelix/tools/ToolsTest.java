/*
 * Checks AlarmTools and LanguageTools against Robolectric's shadow alarm manager and the framework
 * strings. setUp clears the static instance before calling getInstance, so each test starts from a
 * new object. The tests then schedule alarms, fire them through fire, and assert on tick counts
 * and on the shadow's scheduled list.
 */
package cn.com.beldelix.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private AlarmTools mAlarmTools;
    private ShadowAlarmManager mAlarmManager;
    private int mTicks;

    @Before
    public void setUp() throws Exception {
        // The AlarmTools instance outlives a test, but each test has a new application.
        Field instance = AlarmTools.class.getDeclaredField("mAlarmTools");
        instance.setAccessible(true);
        // A null target addresses the static field. Leaving it set would carry an earlier test's
        // instance into this one.
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        mAlarmTools = AlarmTools.getInstance(context);
        mAlarmManager = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private void fire() {
        // Fires the earliest scheduled alarm, then runs what it posted so that assertions see the
        // result.
        mAlarmManager.fireAlarm(mAlarmManager.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTickReachesTheListenerOnceSet() {
        mAlarmTools.startAlarm(60000);
        // This fire comes before any listener is set, so three fires are expected to count 2.
        fire();
        mAlarmTools.setAlarmListener(() -> mTicks++);
        fire();
        fire();
        assertEquals(2, mTicks);
    }

    @Test
    public void startReplacesAndCancelClearsTheAlarm() {
        mAlarmTools.startAlarm(60000);
        // The second start replaces the first alarm rather than adding another.
        mAlarmTools.startAlarm(120000);
        assertEquals(1, mAlarmManager.getScheduledAlarms().size());
        assertEquals(120000, mAlarmManager.peekNextScheduledAlarm().interval);
        mAlarmTools.cancelAlarm();
        assertEquals(0, mAlarmManager.getScheduledAlarms().size());
    }

    @Test
    public void getStringFallsBackForUnknownId() {
        LanguageTools languageTools = new LanguageTools(RuntimeEnvironment.getApplication());
        assertEquals("OK", languageTools.getString(android.R.string.ok, "none"));
        // 0 is never a valid resource id, so the fallback is expected.
        assertEquals("none", languageTools.getString(0, "none"));
    }
}
