/*
 * Builds and posts status-bar notifications with the app icon, a tap action and the default
 * notification sound. showNotificationMessage drops empty messages, creates the notification
 * channel on API 26+, builds the tap PendingIntent and downloads an optional image, then hands off
 * to a big-picture or big-text helper. showJustNotification is a separate text-only path whose tap
 * target depends on an event type. The channel is kept in mChannel and reused by every later call
 * on the same instance. Text notifications share id 100, so each new one replaces the last.
 */
package com.ralritix.utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ralritix.R;
import com.ralritix.main.MenuActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationUtils
{

	/**
	 * Used for resources, system services and PendingIntent creation in every posting method.
	 */
	private Context mContext;
	NotificationManager notificationManager;
	/**
	 * Created lazily by whichever posting method runs first on API 26+, taking that call's title
	 * and message as its name and description; later calls reuse it unchanged.
	 */
	private NotificationChannel mChannel;
	private static String TAG = NotificationUtils.class.getSimpleName();

	public NotificationUtils(Context mContext) {
		this.mContext = mContext;
		// Cached manager, used for channel creation and by showJustNotification; the two show
		// helpers fetch their own.
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Static, so it needs no instance; removes every notification this app currently shows,
	 * whatever its id.
	 */
	public static void clearNotifications(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	/**
	 * Parses in the device's default time zone and returns epoch milliseconds.
	 */
	public static long getTimeMilliSec(String timeStamp) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			Date date = simpleDateFormat.parse(timeStamp);
			return date.getTime();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		// Reached only after a ParseException, so 0 means the text did not match the pattern.
		return 0;
	}


	public void showNotificationMessage(String title, String message, String timeStamp,
	                                    Intent intent, boolean builder, TaskStackBuilder stackBuilder)
	{
		// Passes a null iconUrl, so this overload always ends in the text-only notification.
		showNotificationMessage(title, message, timeStamp, intent, null, builder , stackBuilder);
	}

	/**
	 * An empty or null message posts nothing. A non-empty iconUrl that fails the URL check below
	 * falls back to the small notification.
	 */
	public void showNotificationMessage(final String title, final String message, String timeStamp,
	                                    Intent intent, String iconUrl, boolean builder, TaskStackBuilder stackBuilder)
	{

		// Check for empty push message
		if (TextUtils.isEmpty(message))
			return;

		// Runs once per instance; on later calls the channel keeps its first name and description.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mChannel == null) {
			mChannel = new NotificationChannel("RatedArtisan", title, NotificationManager.IMPORTANCE_HIGH);
			mChannel.setDescription(message);
			mChannel.enableVibration(true);
			notificationManager.createNotificationChannel(mChannel);
		}

		final PendingIntent pendingIntent;
		if (intent != null)
		{
			// With builder true the stackBuilder supplies the PendingIntent and must already hold
			// its intents; otherwise the intent is wrapped directly under request code 0, and
			// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with that code.
			pendingIntent = builder ? stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT) :
					PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		}
		else
		{
			// With no intent, tapping the notification opens nothing.
			pendingIntent = null;
		}

		// Built without a channel id; both show helpers set it afterwards on API 26+.
		final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);

		final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		//If no image is available (iconUrl is null). It shows Small notification with Expanded one line text.

		//If image is available (iconUrl) it shows big expanded Picture view and if the image can't be loaded it goes to Small one.
		if (!TextUtils.isEmpty(iconUrl))
		{
			// Besides matching Patterns.WEB_URL, the string must be longer than 4 characters, so
			// "a.io" goes to the text notification.
			if (iconUrl != null && iconUrl.length() > 4 && Patterns.WEB_URL.matcher(iconUrl).matches())
			{
				// The download blocks this thread before anything is posted, so a slow server
				// delays the notification.
				final Bitmap bitmap = getBitmapFromURL(iconUrl);
				if (bitmap != null)
				{
					showBigNotification(bitmap, notificationBuilder, R.drawable.ic_launcher, title, message, timeStamp, pendingIntent, defaultSoundUri);
				}
				else
				{
					// A failed download or undecodable image yields null and falls back to the
					// text notification.
					showSmallNotification(notificationBuilder, R.drawable.ic_launcher, title, message, timeStamp, pendingIntent, defaultSoundUri);
				}
			}
			else
			{
				showSmallNotification(notificationBuilder, R.drawable.ic_launcher, title, message, timeStamp, pendingIntent, defaultSoundUri);
			}
		}
		else
		{
			showSmallNotification(notificationBuilder, R.drawable.ic_launcher, title, message, timeStamp, pendingIntent, defaultSoundUri);
		}
	}

	/**
	 * Show Small Notification with Expanded one line text
	 **/
	private void showSmallNotification(NotificationCompat.Builder mBuilder, int icon, String title, String message,
	                                   String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound)
	{

		// The expanded view shows the full message under the app name, with a string resource as
		// summary.
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(message);
		bigTextStyle.setBigContentTitle(mContext.getResources().getString(R.string.app_name));
		bigTextStyle.setSummaryText(mContext.getResources().getString(R.string.livemAppLink));
		// setWhen(0) sets the shown time to the epoch; setAutoCancel removes the notification when
		// tapped.
		mBuilder = mBuilder
				.setTicker(title)
				.setWhen(0)
				.setAutoCancel(true)
				.setContentTitle(title)
				.setContentIntent(resultPendingIntent)
				.setSound(alarmSound)
				.setStyle(bigTextStyle)
				.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon))
				.setPriority(Notification.PRIORITY_HIGH)
				.setContentText(message)
				.setCategory(Notification.CATEGORY_REMINDER);


		// mChannel must already exist here; showNotificationMessage creates it before calling
		// either helper.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mBuilder.setChannelId(mChannel.getId());
		}

		Notification notification = mBuilder.build();

		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 100 is shared with showJustNotification, so any new text notification replaces the
		// previous one.
		notificationManager.notify(100, notification);
	}

	/**
	 * Show Big Notification with Expanded Image view
	 */

	private void showBigNotification(Bitmap bitmap, NotificationCompat.Builder mBuilder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound)
	{
		NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
		bigPictureStyle.setBigContentTitle(title);
		// Html.fromHtml strips markup for the summary, while the content text keeps the raw
		// message.
		bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
		bigPictureStyle.bigPicture(bitmap);
		mBuilder = mBuilder
				.setTicker(title)
				.setWhen(0)
				.setAutoCancel(true)
				.setContentTitle(title)
				.setContentIntent(resultPendingIntent)
				.setSound(alarmSound)
				.setStyle(bigPictureStyle)
				.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon))
				.setContentText(message)
				.setPriority(Notification.PRIORITY_HIGH)
				.setCategory(Notification.CATEGORY_REMINDER);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mBuilder.setChannelId(mChannel.getId());
		}

		Notification notification = mBuilder.build();

		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 101 keeps picture notifications apart from text ones; each new picture replaces the
		// last picture only.
		notificationManager.notify(101, notification);
	}

	/**
	 * Posts a text notification under id 100. intent must be non-null on API 26+ and when
	 * eventType is LIVESTATUS, and eventType must be non-null.
	 */
	public void showJustNotification(final String eventType, String title, String message, Intent intent) {
		final Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		final PendingIntent contentIntent;
		Notification notification_version_o;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			// CLEAR_TOP makes the tapped activity close any activities above an existing copy of
			// itself.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Reuses a channel made earlier by showNotificationMessage, so the channel used
			// depends on which method ran first.
			if (mChannel == null){
				mChannel = new NotificationChannel("Notary", title, NotificationManager.IMPORTANCE_HIGH);
				mChannel.setDescription(message);
				mChannel.enableVibration(true);
				notificationManager.createNotificationChannel(mChannel);
			}
		}

		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(message);
		bigTextStyle.setBigContentTitle(mContext.getResources().getString(R.string.app_name));
		bigTextStyle.setSummaryText(mContext.getResources().getString(R.string.livemAppLink));

		// Only LIVESTATUS taps open the given intent. Every other event type gets an immutable
		// PendingIntent wrapping an empty Intent.
		if(eventType.equals("LIVESTATUS")){
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
			stackBuilder.addParentStack(MenuActivity.class);
			stackBuilder.addNextIntent(intent);
			contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			// The channel id is passed to the constructor and set again with setChannelId.
			notification_version_o = new NotificationCompat.Builder(mContext, mChannel.getId())
					.setContentTitle(title)
					.setContentText(message)
					.setDefaults(Notification.DEFAULT_ALL)
					.setAutoCancel(true)
					.setStyle(bigTextStyle)
					.setChannelId(mChannel.getId())
					.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
					.setBadgeIconType(R.drawable.ic_launcher)
					.setContentIntent(contentIntent)
					.setSound(alarmSound)
					.build();

			// Assigning replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
			notification_version_o.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(100, notification_version_o);
		} else {
			// Below API 26 NotificationCompat ignores the channel id, so the string given here has
			// no effect.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "Livebokin")
					.setTicker(title)
					.setWhen(0)
					.setAutoCancel(true)
					.setContentTitle(title)
					.setSound(alarmSound)
					.setStyle(bigTextStyle)
					.setContentIntent(contentIntent)
					.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
					.setPriority(Notification.PRIORITY_HIGH)
					.setContentText(message)
					.setCategory(Notification.CATEGORY_REMINDER);

			Notification notification = builder.build();
			// As on the API 26+ path, this overwrites the built flags with FLAG_AUTO_CANCEL only.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(100, notification);
		}


	}

	/**
	 * Method to download an image url from the server
	 * and launch it to the Push Notification
	 */
	public Bitmap getBitmapFromURL(String strURL) {
		try {
			// Blocking network I/O; Android rejects it on the main thread, which surfaces as an
			// exception outside the IOException catch.
			URL url = new URL(strURL);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			// decodeStream returns null when the response is not a decodable image, so callers
			// must check for null.
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			return myBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			// Null signals the caller to fall back to the text notification.
			return null;
		}
	}

	/**
	 * Playing notification sound
	 */
	public void playNotificationSound() {
		try {
			// Plays the default notification sound once, apart from any posted notification. Any
			// exception is printed and swallowed.
			Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
