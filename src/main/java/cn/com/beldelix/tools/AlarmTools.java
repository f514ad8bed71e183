/*
 * Schedules a repeating, inexact wall-clock alarm that broadcasts a package-specific action,
 * catches that broadcast with a receiver registered on the application context, and forwards each
 * tick to one listener. A single shared instance owns the alarm, the receiver and the listener.
 * Callers obtain it through getInstance, set a listener, call startAlarm, and stop ticks with
 * cancelAlarm.
 */
package cn.com.beldelix.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AlarmTools {
    private PendingIntent mPendingIntent = null;
    private AlarmManager mAlarmManager = null;
    private String mAction = null;
    private OnAlarmListener mOnAlarmListener = null;
    private AlarmBroadcastReceiver mAlarmBroadcastReceiver = null;
    private Context mContext = null;
    private static volatile AlarmTools mAlarmTools = null;

    private AlarmTools(Context context) {
        this.mContext = context.getApplicationContext();
        this.mAlarmManager = (AlarmManager) this.mContext.getSystemService(Context.ALARM_SERVICE);
        // The package name makes the action unique per app, e.g. "com.example.app.alarm.action".
        // The PendingIntent and the filter share this one string, so the receiver matches the
        // alarm.
        this.mAction = this.mContext.getPackageName() + ".alarm.action";
        Intent intent = new Intent(this.mAction);
        // Request code 0 and the same action give one reusable PendingIntent, which lets
        // cancelAlarm and repeated startAlarm calls act on the same alarm.
        this.mPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.mAlarmBroadcastReceiver = new AlarmBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(this.mAction);
        this.mContext.registerReceiver(this.mAlarmBroadcastReceiver, intentFilter);
    }

    public static AlarmTools getInstance(Context context) {
        // The lock makes the constructor run once, so the receiver is registered once. Context
        // arguments on later calls are ignored.
        synchronized (AlarmTools.class) {
            if (mAlarmTools == null) {
                mAlarmTools = new AlarmTools(context);
            }
            return mAlarmTools;
        }
    }


    /**
     * intervalMillis is the time between ticks; the first tick is due now, and the system may shift
     * inexact ticks.
     */
    public void startAlarm(int intervalMillis) {
        long triggerAtTime = System.currentTimeMillis();
        // Reusing the same PendingIntent replaces any earlier schedule rather than adding a second
        // alarm.
        mAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, intervalMillis, mPendingIntent);
    }

    public void cancelAlarm() {
        mAlarmManager.cancel(mPendingIntent);
    }

    public void setAlarmListener(OnAlarmListener onAlarmListener) {
        this.mOnAlarmListener = onAlarmListener;
    }

    public interface OnAlarmListener {
        void onAlarmAction();
    }

    class AlarmBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Ticks that arrive before a listener is set are dropped.
            if (action.equals(mAction) && mOnAlarmListener != null) {
                mOnAlarmListener.onAlarmAction();
            }
        }

    }

}
