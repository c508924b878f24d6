/*
 * Posts a notification showing one phrasal verb and its meaning, if the enabling preference is on.
 * A preference chooses the row: either one looked up by a random _id, or a random one among rows
 * whose flag is 1. The stored meaning blob goes through MyJNIService.run, a per-byte XOR and then
 * TripleDesDecryptor, which is given an id list first. The result is formatted as HTML and posted
 * with a back stack that opens the detail activity for that verb. Any exception is printed and
 * swallowed, so the caller never learns whether a notification appeared.
 */
package notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import androidx.core.app.TaskStackBuilder;
import androidx.preference.PreferenceManager;

import com.bratedex.app.en.enphraseverbs.Activity.MainActivity;
import com.bratedex.app.en.enphraseverbs.Activity.ShowPhraseActivityViewpagerFromNotification;
import com.bratedex.app.en.enphraseverbs.R;
import com.bratedex.app.en.enphraseverbs.Utils.MyJNIService;

import app.phrase.EnglishTensePrefs;
import app.phrase.PhrasalVerbDatabase;
import app.phrase.TripleDesDecryptor;

import java.util.ArrayList;
import java.util.Random;

/**
 * Builds and posts a phrasal-verb notification.
 */
public class PhraseNotifier {

    /**
     * On API 26 and up this string is used both as the channel id and as the channel's visible
     * name.
     */
    static String NOTIFICATION_CHANNEL_ID = "channel notification English Phrase verb";

    /**
     * Runs entirely on the calling thread, doing the database query and the decryption before the
     * notification is posted.
     */
    public static void showPhraseNotification(Context context) {

        ArrayList<Integer> ids = new ArrayList<Integer>();

        ids.add(234);ids.add(43);
        ids.add(67); ids.add(84);
        ids.add(74); ids.add(934);


        ids.add(845);ids.add(754);
        ids.add(4282); ids.add(32);
        ids.add(876); ids.add(278);


        ids.add(1478);ids.add(87);
        ids.add(756);



        // The id list is set on the shared TripleDesDecryptor instance before decrypt is called on
        // that same instance further down.
        TripleDesDecryptor.getInstance().setIds(ids);

        Random rand = new Random();
        // nextInt(2651) yields 0 to 2650 inclusive, and only mode "1" uses it as the _id to look
        // up.
        int randomNum = rand.nextInt((2650 - 0) + 1) + 0;


        // The preference defaults to true, so notifications stay on until the user switches them
        // off.
        if (EnglishTensePrefs.getBooleanPref(context, "pref_enable_alrarmTOELF", true)) {

            try {

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

                SQLiteDatabase sqLiteDatabase = PhrasalVerbDatabase.getInstance().getDatabase(context);
                String notificationType = sharedPref.getString("notification_preference_updated", "1");
                Cursor cursor = null;
                String meaning, phrase;
                // Mode "1" is the default when the preference is unset; mode "2" picks among
                // flagged rows instead.
                if(notificationType.equals("1")){

                    String sql_select = "SELECT * FROM  phrasalverbs where _id = " + randomNum;
                    cursor = sqLiteDatabase.rawQuery(sql_select, null);

                    // When no row has the random id, the cursor is closed and the call returns
                    // without posting anything.
                    if(cursor.getCount()> 0)
                        cursor.moveToFirst();
                    else {
                        cursor.close();
                        return;
                    }

                }
                else if(notificationType.equals("2")){
                    String sql_select = "SELECT * FROM  phrasalverbs where flag  =  1 ";
                    cursor = sqLiteDatabase.rawQuery(sql_select, null);
                    int limit = cursor.getCount();
                    if(limit <= 0 ) {
                        cursor.close();
                        return;
                    }
                    else if(limit == 1 )
                        cursor.moveToFirst();
                    else{

                        // With 5 flagged rows, ran falls in 0..4, and the loop steps forward ran
                        // times from the first row, so it lands on the row at index ran.
                        int start = 0,end = cursor.getCount()-1;
                        int ran = new Random().nextInt((end - start) + 1) + start;

                        cursor.moveToFirst();
                        while(ran>0 && !(cursor.isAfterLast())) {
                            cursor.moveToNext();
                            ran--;
                        }
                    }
                }

                phrase  = cursor.getString(cursor.getColumnIndex("phverbs"));

                byte[] fetched = cursor.getBlob(cursor.getColumnIndex("meaning"));

                // The blob passes through three steps in a fixed order: native run, XOR of each
                // byte with 21, then Triple DES decrypt; each step consumes the previous step's
                // output.
                MyJNIService myJNIService_ = MyJNIService.getInstance();
                fetched = myJNIService_.run(fetched);

                for(int m = 0 ; m < fetched.length; m++){
                    fetched[m] = (byte) (fetched[m]^21) ;
                }

                meaning = TripleDesDecryptor.getInstance().decrypt(fetched);

                String meaningHtml = "";
                // A pipe-separated meaning becomes a numbered list, so "a|b" gives "1. a<br><br>2.
                // b"; a single meaning instead gets an indent and a bullet entity.
                if(meaning.contains("|")){
                    String[] parts = meaning.split("\\|");
                    for(int w=0;w<parts.length;w++){
                        if(w==0)
                            meaningHtml += w+1 + ". " + parts[w];
                        else
                            meaningHtml += "<br><br>" + (w+1) + ". " + parts[w];
                    }

                }
                else{
                    meaningHtml = "&emsp; &#149; " + meaning ;
                }


                // The id must be read before close, because a closed cursor can no longer be read.
                int verbId = cursor.getInt(cursor.getColumnIndex("_id"));
                cursor.close();

                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);

                // This runs on every call, and creating a channel whose id already exists leaves
                // the user's importance setting for it unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = NOTIFICATION_CHANNEL_ID;
                    context.getString(R.string.notify_channel_name);
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;

                    NotificationChannel mChannel = new NotificationChannel(
                            NOTIFICATION_CHANNEL_ID, name, importance);

                    notificationManager.createNotificationChannel(mChannel);
                }


                Notification.Builder builder = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    builder = new Notification.Builder(context.getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                            .setContentTitle(phrase)
                            .setContentText((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml(meaningHtml, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(meaningHtml));
                else
                    builder = new Notification.Builder(context).setSmallIcon(R.drawable.ic_notification).setContentTitle(phrase).setContentText((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml(meaningHtml, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(meaningHtml));


                // This overrides any small icon set in the chain above, so Lollipop and later show
                // the _ll icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.drawable.ic_notification_ll);
                } else {
                    builder.setSmallIcon(R.drawable.ic_notification);
                }

                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification));

                Intent resultIntent = new Intent(context, ShowPhraseActivityViewpagerFromNotification.class);

                Bundle bundleIntent = new Bundle();
                bundleIntent.putInt("VERB_ID",verbId);
                bundleIntent.putInt("REQUEST_FROM",2);
                resultIntent.putExtras(bundleIntent);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

                // With MainActivity as the parent, pressing back from the detail screen returns to
                // the main screen.
                stackBuilder.addParentStack(MainActivity.class);
                stackBuilder.addNextIntent(resultIntent);

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras, so a tap always carries the newest VERB_ID.
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                builder.setContentIntent(resultPendingIntent);
                Notification notification = builder.build();
                // The fixed id 0 makes each new phrase replace the previous notification instead
                // of stacking.
                notificationManager.notify(0, notification);

            } catch (Exception e) {
                // Failures in the query, decryption or posting are only printed, and no
                // notification appears.
                e.printStackTrace();
            }

        }//if(enable alarm TOELF) end

    }
}
