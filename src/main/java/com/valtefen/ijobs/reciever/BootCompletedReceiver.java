/*
 * Starts NetworkService when a broadcast arrives, then sets a repeating alarm that restarts the
 * same service every 60 seconds. onReceive stores the context and calls only startServiceByAlarm.
 * Any exception there is printed and not passed on. The other private helpers start the same
 * service in other ways: one loops forever with a 10 second pause, and two set the alarm with a
 * different clock, different flags or staged console output.
 */
package com.valtefen.ijobs.reciever;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.valtefen.ijobs.service.NetworkService;

public class BootCompletedReceiver  extends BroadcastReceiver {
    Context mContext;
    private static final String TAG_BOOT_BROADCAST_RECEIVER = "BOOT_BROADCAST_RECEIVER";
    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext=context;
        try {
            // Only the elapsed-time alarm variant runs. Any failure is printed, so the receiver
            // itself never throws.
            startServiceByAlarm(context);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private void startServiceDirectly(Context context)
    {
        Toast.makeText(context, "StartSErviceDirectly", Toast.LENGTH_SHORT).show();
        try
        {
            // The loop has no exit except an InterruptedException from Thread.sleep. Each pass
            // shows a toast, starts the service again and waits 10000 ms.
            while (true)
            {
                Toast.makeText(context, "BootDeviceReceiver onReceive start service directly.", Toast.LENGTH_LONG).show();
                context.startService(new Intent(context, NetworkService.class));
                Thread.sleep(10000);
            }
        }catch(InterruptedException ex)
        {

            ex.printStackTrace();
        }

    }

    private void startServiceByAlarm(Context context)
    {

        try{
            Intent localIntent = new Intent(context, NetworkService.class);

            context.startService(localIntent);
            // The same explicit intent that names NetworkService is also sent as a broadcast,
            // besides being passed to startService.
            context.sendBroadcast(localIntent);
            AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

            Intent picIntent = new Intent(context, NetworkService.class);

            picIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            picIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
            // updates its extras. Because AlarmManager cancels an alarm that uses an equal pending
            // intent, calling this again replaces the earlier alarm rather than adding a second
            // one.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, picIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // ELAPSED_REALTIME counts time since boot, including sleep, and does not wake the
            // device. The first trigger is now, then it repeats every 60000 ms (one minute).
            mgr.setRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime(),60000L,
                    pendingIntent);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Same steps as startServiceByAlarm, except that the intent is not also sent as a broadcast.
     */
    private void startServiceByAlarmNET(Context context)
    {

        try{
            Intent localIntent = new Intent(context, NetworkService.class);
            context.startService(localIntent);
            AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

            Intent picIntent = new Intent(context, NetworkService.class);

            picIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            picIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, picIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mgr.setRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime(),60000L,
                    pendingIntent);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Uses wall-clock time and RTC_WAKEUP instead of elapsed time, and prints STAGE markers so a
     * console log shows how far the set-up got before any exception.
     */
    private void startServiceByAlarm1(Context context) {


        try {

            Toast.makeText(context, "startServiceByalarm", Toast.LENGTH_SHORT).show();

            System.out.println("STAGE:1");
            Intent intent = new Intent(context, NetworkService.class);
            context.startService(intent);
            System.out.println("STAGE:2");


            AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

            Intent picIntent = new Intent(context, NetworkService.class);

            System.out.println("STAGE:3");
            picIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, picIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            System.out.println("STAGE:4");
            long interval = System.currentTimeMillis();

            System.out.println("BootCompletedReceiver :Println");
            Toast.makeText(context,"BootCompletedReceiver:Toast",Toast.LENGTH_LONG).show();
            System.out.println("STAGE:5");
            // The local named interval holds the current wall-clock time in ms and serves as the
            // first trigger time. The third argument is the repeat period in milliseconds.
            // RTC_WAKEUP wakes the device when the alarm fires.
            mgr.setRepeating(AlarmManager.RTC_WAKEUP,interval,60,
                    pendingIntent);

            System.out.println("STAGE:6");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
