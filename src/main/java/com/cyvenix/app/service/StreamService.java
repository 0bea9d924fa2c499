/*
 * A foreground service plays StaticVariables.radioLink with one MediaPlayer from creation until
 * destruction, and StaticVariables.serviceRunning mirrors whether it is alive. onCreate posts a
 * low-importance notification whose single action opens MainActivity with a "close" extra. It then
 * prepares the player asynchronously and starts it in the prepared callback. When playback
 * completes or the source cannot be set, the service does not stop itself; it broadcasts
 * CLOSE_RECEIVER locally and leaves the reaction to the receiver.
 */
package com.cyvenix.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvenix.app.R;
import com.cyvenix.app.ui.activity.MainActivity;
import com.cyvenix.app.util.StaticVariables;

import java.io.IOException;

public class StreamService extends Service {

    private MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    public void onCreate() {
        super.onCreate();
        StaticVariables.serviceRunning = true;
        // Creating a channel whose id already exists does not add a second one, so this can run on
        // every service creation.
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("radio", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        startForeground(1, new Notification.Builder(this, "radio")
                .setSmallIcon(R.drawable.ic_play)
                .addAction(R.drawable.ic_stop, getString(R.string.close),
                        PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class).putExtra("close", true),
                                PendingIntent.FLAG_IMMUTABLE))
                .build());
        // prepareAsync returns at once, so playback begins only when this callback fires.
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        mediaPlayer.setOnCompletionListener(mp -> sendClose());
        try {
            mediaPlayer.setDataSource(StaticVariables.radioLink);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            sendClose();
        }
    }

    private void sendClose() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("CLOSE_RECEIVER"));
    }

    @Override
    public void onDestroy() {
        // Releases the player whether it is playing or still preparing; the service never reuses
        // it afterwards.
        mediaPlayer.release();
        StaticVariables.serviceRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
