/*
 * Posts the daily horoscope reminder when a broadcast arrives, but only while
 * MyApp.newsManager.showNotification is true; the notification shows the app name and the reminder
 * text, plays the default notification sound, vibrates, and opens NewsActivity when tapped,
 * closing itself.
 */
package taltetra.horoscope.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import taltetra.horoscope.R;
import taltetra.horoscope.application.MyApp;
import taltetra.horoscope.view.NewsActivity;

public class AlarmReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (MyApp.newsManager.showNotification)
        {
            long when   = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent = new Intent(context, NewsActivity.class);
            // If NewsActivity is already in the task, the activities above it are cleared rather
            // than a second copy stacked on top.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT );

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(MyApp.mResources.getString(R.string.app_name))
                    .setContentText(MyApp.mResources.getString(R.string.check_your_daily_horoscope))
                    .setSound(alarmSound)
                    .setAutoCancel(true)
                    .setWhen(when)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            // A fixed id of 1 makes each new reminder replace the previous one.
            notificationManager.notify(1, mNotifyBuilder.build());
        }

    }
}
