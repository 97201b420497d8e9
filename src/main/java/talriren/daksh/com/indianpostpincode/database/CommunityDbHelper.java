/*
 * Serves a directory table from an SQLite database that ships as an app asset; onCreate and
 * onUpgrade are empty, so the schema and rows come only from that copied file. prepareDatabase
 * must run before the queries, because it is what puts the asset's bytes in place. Every query
 * goes through getReadableDatabase. The methods that return a list or an id read what they need,
 * then close the cursor and the database. findByName and getRowById instead return an open Cursor
 * that the caller must close. openDatabase keeps a separate read-write handle in the database
 * field, which close() releases along with the helper's own.
 */
package talriren.daksh.com.indianpostpincode.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CommunityDbHelper extends SQLiteOpenHelper {

    private final Context context;
    private SQLiteDatabase database;
    private static String DATABASE_NAME = "community.db";
    private final String DATABASE_PATH;

    public CommunityDbHelper(Context context) {
        // Version 3 is passed, but with onUpgrade empty a version change leaves the copied file as
        // it is.
        super(context, DATABASE_NAME, null, 3);
        this.context = context;
        // The parent directory gets a trailing "/" so the file name can be appended directly, both
        // for the copy target and for openDatabase.
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
    }
    private void copyDatabaseFromAssets() throws IOException {
        // Both streams are closed even when a read or write fails.
        try (InputStream myInput = context.getAssets().open(DATABASE_NAME);
             OutputStream myOutput = new FileOutputStream(DATABASE_PATH + DATABASE_NAME)) {
            byte[] buffer = new byte[1024];
            int length;
            // Copies 1024 bytes at a time until read stops returning a positive count at end of
            // stream.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        }
    }

    // Lets the helper create the database file, then overwrites it with the bundled copy.
    public void prepareDatabase() throws IOException {
        getReadableDatabase();
        // Closing drops the helper's cached connection to the file it just created, so the next
        // getReadableDatabase opens the overwritten file.
        close();
        copyDatabaseFromAssets();
    }

    /**
     * Left empty because the tables arrive with the asset copy rather than being created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        // The field is only set by openDatabase, so it stays null unless that method ran.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    public Cursor findByName(String address){
        // Keeps only the text before the first comma, matching the "second column, fourth column"
        // strings from getDirectoryEntries. For example, "Abc, 110001" searches for "Abc". The
        // token is not trimmed, and an empty or comma-only address leaves name as "".
        StringTokenizer st = new StringTokenizer(address,",");
        String name = "";
        if (st.hasMoreElements()){
            name = st.nextToken();
        }
        String query = "SELECT  * FROM directory where name=?";
        SQLiteDatabase this_database = this.getReadableDatabase();
        Cursor cursor = this_database.rawQuery(query, new String[]{name});
        return cursor;
    }

    public List<String> getDirectoryEntries() {
        List<String> directoryEntries = new ArrayList<>();
        String selectQuery = "SELECT * FROM directory";
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Joins the second and fourth columns with ", ", the form that findByName splits
                // apart again.
                directoryEntries.add(cursor.getString(1)+", "+cursor.getString(3));
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDatabase.close();
        return directoryEntries;
    }

    public List<String> getAllNames() {
        List<String> names = new ArrayList<>();
        String selectQuery = "SELECT  * FROM directory";
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDatabase.close();
        return names;
    }   

    public List<String> getNamesByTelephone(String telephone) {
        List<String> names = new ArrayList<>();
        String selectQuery = "SELECT  * FROM directory WHERE telephone=?";
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        // String.valueOf turns a null telephone into the text "null", which is then matched
        // literally.
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(telephone)});
        if (cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDatabase.close();
        return names;
    }

    public List<String> getAllTelephones(){
        List<String> all_telephones = new ArrayList<>();
        // Only the telephone column is selected, so index 0 reads it. DISTINCT with ORDER BY gives
        // each number once, in ascending order.
        String selectQuery = "SELECT DISTINCT telephone FROM directory ORDER BY telephone";
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                all_telephones.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        myDatabase.close();
        return all_telephones;
    }

    public int getIdByName(String name){
        String selectQuery = "SELECT _id FROM directory where name=?";
        SQLiteDatabase myDatabase = this.getReadableDatabase();
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(name)});
        System.out.println("Cursor :: "+cursor);
        // If several rows share the name, only the first row's _id is returned.
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        System.out.println("POS :: "+id);
        cursor.close();
        myDatabase.close();
        return id;
    }

    public Cursor getRowById(int id) {
        // The id is an int, so the concatenated clause holds only digits. The returned cursor
        // stays open for the caller to close.
        String query = "SELECT  * FROM directory where _id="+id;
        SQLiteDatabase this_database = this.getReadableDatabase();
        Cursor cursor = this_database.rawQuery(query, null);
        return cursor;
    }

    public void openDatabase() {
        String databasePath = DATABASE_PATH + DATABASE_NAME;
        // Opens read-write at the helper's own database path; close() releases this handle.
        database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
    }
}
