/*
 * Stores and reads favourite video records in the SQLite file favourite.sqlite, which
 * SQLiteAssetHelper copies from the app's packaged assets the first time it is opened. Each method
 * opens its own readable or writable handle from the helper and closes only the cursor it made.
 * getFavourites reads the eight columns of tb_favourites by position, while addToFav writes them
 * by name. checkIsFav and removedFromFav match rows on video_id.
 */
package com.miterex.girlsfun;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.miterex.girlsfun.cutg_mmodel.Cgir_FavouriteBean;

import java.util.ArrayList;

public class Cgir_DB_Connection extends SQLiteAssetHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favourite.sqlite";

    public Cgir_DB_Connection(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public ArrayList<Cgir_FavouriteBean> getFavourites() {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        Cursor cursor;
        ArrayList<Cgir_FavouriteBean> favouriteBeanArrayList = new ArrayList<>();
        String query = "SELECT * FROM `tb_favourites`;";
        cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null) {
            // On an empty table moveToFirst fails and isAfterLast is already true, so the loop
            // never runs and an empty list is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                // Columns are read by index 0 to 7, so the table's column order must match the
                // order of the bean constructor's parameters; a reordered table would put values
                // into the wrong fields.
                favouriteBeanArrayList.add(new Cgir_FavouriteBean(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return favouriteBeanArrayList;
    }

    public void addToFav(Cgir_FavouriteBean favouriteBean) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("video_id", favouriteBean.getVideo_id());
        contentValues.put("title", favouriteBean.getTitle());
        contentValues.put("description", favouriteBean.getDescription());
        contentValues.put("duration", favouriteBean.getDuration());
        contentValues.put("view_count", favouriteBean.getView_count());
        contentValues.put("like_count", favouriteBean.getLike_count());
        contentValues.put("dislike_count", favouriteBean.getDislike_count());
        contentValues.put("image", favouriteBean.getImage());

        // The row id that insert returns is discarded, so callers get no signal whether a row was
        // added. Whether a second insert with the same video_id adds another row depends on the
        // table's constraints; checkIsFav can be called first.
        db.insert("tb_favourites", null, contentValues);
    }

    public void removedFromFav(String videoID) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor;
        String query = "DELETE FROM `tb_favourites` WHERE `video_id`=?;";
        // String.valueOf turns a null id into the text "null", so a null argument matches only a
        // row whose video_id is that text.
        cursor = db.rawQuery(query, new String[]{String.valueOf(videoID)});
        // rawQuery only prepares the statement, and it runs when the cursor is first moved;
        // without this call the DELETE would never execute.
        cursor.moveToFirst();
        cursor.close();
    }

    public boolean checkIsFav(String videoID) {
        boolean isFav = false;
        SQLiteDatabase db = getReadableDatabase();
        Cursor myCursor;
        String query = "SELECT * FROM `tb_favourites` WHERE `video_id`=?;";
        myCursor = db.rawQuery(query, new String[]{String.valueOf(videoID)});
        // moveToFirst is true exactly when at least one row has this video_id, so duplicates still
        // count as one favourite.
        if (myCursor.moveToFirst()) {
            isFav = true;
        }
        myCursor.close();
        return isFav;
    }
}
