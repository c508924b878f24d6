/*
 * Single shared holder of a read-write SQLite connection to "enphrverbs_v2.db" in the folder
 * chosen by AppUtils.getDataDirectory. getDatabase opens or reopens the connection; the update
 * methods then write the flag and isremember columns through the same field. Errors are printed,
 * not thrown, so a failed open or update leaves data unchanged with no signal to the caller.
 */
package app.phrase;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class PhrasalVerbDatabase {

    /**
     * Null until the first successful open; shared by every caller of the singleton.
     */
    SQLiteDatabase db = null;

    /**
     * ---------------------- Singleton Method ----------------------
     */
    private static final PhrasalVerbDatabase instance = new PhrasalVerbDatabase();
    private PhrasalVerbDatabase(){}
    public static PhrasalVerbDatabase getInstance(){
        return instance;
    }

    /**
     * Synchronized so two threads cannot open at once; reopens a closed handle. OPEN_READWRITE
     * does not create the file, so a missing file throws, the error is printed and the previous
     * value, null or closed, is returned.
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
        try {
            if (db == null)
                db = SQLiteDatabase.openDatabase(AppUtils.getDataDirectory(context).toString() + "/enphrverbs_v2.db", null, SQLiteDatabase.OPEN_READWRITE);
            else if (!db.isOpen())
                db = SQLiteDatabase.openDatabase(AppUtils.getDataDirectory(context).toString() + "/enphrverbs_v2.db", null, SQLiteDatabase.OPEN_READWRITE);
        }catch(Exception e){e.printStackTrace();}

        return db;
    }


    /**
     * The db field is used directly, so getDatabase must have succeeded first, otherwise the call
     * only logs the failure.
     */
    public void resetFlags(){
        try {
            ContentValues cv = new ContentValues();
            cv.put("flag", 0);
            // Sets flag to 0 only on rows where it is 1; rows with other flag values are left
            // alone.
            db.update("phrasalverbs", cv, " flag = 1 ", null);
        }catch (Exception ex){ex.printStackTrace();}
    }


    /**
     * Maps true to flag 1 and false to 0 on the phrasalverbs row with this _id.
     */
    public void setFlagById(int _id, boolean f) {
        try{
            ContentValues cv = new ContentValues();
            if (f) cv.put("flag", 1);
            else cv.put("flag", 0);
            db.update("phrasalverbs", cv, "_id = " + _id, null);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Writes any int into the flag column of the named table via a bound _id argument; flagAmount
     * 3 and id 12 set flag = 3 where _id = '12'.
     */
    public void updateFlagInTable(String tableName, int flagAmount, int id) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("flag", flagAmount);
            db.update(tableName, cv, " _id = ? ", new String[]{"" + id});
        }catch (Exception e){e.printStackTrace();}
    }



    /**
     * Maps true to isremember 1 and false to 0 on the phrasalverbs row with this _id.
     */
    public void setRemembered(int wordID, boolean rememebered) {
        try {
            ContentValues cv = new ContentValues();
            if (rememebered) cv.put("isremember", 1);
            else cv.put("isremember", 0);
            db.update("phrasalverbs", cv, "_id = " + wordID, null);
        }catch (Exception e){e.printStackTrace();}
    }

}
