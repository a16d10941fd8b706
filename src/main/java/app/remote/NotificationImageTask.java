package app.remote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import com.zentetro.blu.MyFirebaseMessagingService;
import com.zentetro.blu.StartPendingActivity;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

import strings.StringDecoder;

/**
 * Loads the image of a push message and posts its notification; a tap opens StartPendingActivity
 * with the message JSON.
 */
public class NotificationImageTask extends AsyncTask<String, Void, Bitmap> {
    public final Context context;
    public final JSONObject object;

    public NotificationImageTask(Context context, MyFirebaseMessagingService service, JSONObject object) {
        this.context = context;
        this.object = object;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String image = object.optString("image");
        if (image.isEmpty()) return null;
        try (InputStream in = new URL(image).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        String channelId = "push_messages";
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = (int) System.currentTimeMillis();
        Intent intent = new Intent(context, StartPendingActivity.class).putExtra(StringDecoder.decode(9146992989519598896L), object.toString());
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(object.optString("title"))
                .setContentText(object.optString("message"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (bitmap != null) {
            builder.setLargeIcon(bitmap).setStyle(new Notification.BigPictureStyle().bigPicture(bitmap));
        }
        manager.notify(id, builder.build());
    }
}
