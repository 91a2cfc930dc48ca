/*
 * Keeps the app's agency, category, RSS link, favourite news and last-update data in a SQLite file
 * named agency.db that ships in the app's assets. On construction the helper looks for that file
 * in the app's databases folder and, if it is absent, copies the bundled file there byte for byte.
 * Agencies, their categories and each category's RSS links are read back as model lists that skip
 * rows whose flag is 3, and are added, updated or soft-deleted by changing that flag. Favourite
 * news items are inserted and removed for real, update times are appended and their maximum read
 * back, and each table's current largest id can be read through the getMax methods.
 */
package alledor.cocktailnews.DataBase;

import alledor.cocktailnews.model.Agency;
import alledor.cocktailnews.model.AgencyCategory;
import alledor.cocktailnews.model.CategoryRssLink;
import alledor.cocktailnews.model.favorite_news_model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The tables come from the bundled asset file, so onCreate adds nothing and onUpgrade only adds
 * the favourite news table when the copied file lacks it.
 */
public class MyDataBase extends SQLiteOpenHelper {

    private static final String DB_NAME = "agency.db";// give database a nickname
    private static final int DB_VERSION = 2;        // to detect any change in DB


    //*****************************   Agency table  ********************************
    private static final String AGENCY_TABLE = "agency";
    private static final String AGENCY_ID_COLUMN = "id";
    private static final String AGENCY_NAME_COLUMN = "name";
    private static final String AGENCY_COLOR_COLUMN = "agency_color";
    private static final String AGENCY_IMAGE_COLUMN = "agency_image";

    /**
     * Ids are plain integer columns with no key or uniqueness constraint, so the values callers
     * pass in are stored as given.
     */
    private static final String CREATE_TABLE_AGENCY_NAME_COLUMN =
            "create table "
                    + AGENCY_TABLE
                    + " ( " + AGENCY_ID_COLUMN + " integer, "
                    + AGENCY_NAME_COLUMN + " text, "
                    + AGENCY_COLOR_COLUMN + " text, "
                    + AGENCY_IMAGE_COLUMN + " text );" ;

    //*****************************   AgencyCategory table  ********************************
    private static final String AGENCYCATEGORY_TABLE = "agencycategory";
    private static final String AGENCYCATEGORY_ID_COLUMN = "id";
    /**
     * Holds the id of a row in the agency table; getAgencyCategory selects categories by this
     * column.
     */
    private static final String AGENCY_CID_COLUMN = "agency_id";
    private static final String AGENCYCATEGORY_NAME_COLUMN = "name";


    private static final String CREATE_TABLE_AGENCY_CATEGORY_COLUMN =
            "create table "
                    + AGENCYCATEGORY_TABLE
                    + " ( " + AGENCYCATEGORY_ID_COLUMN + " integer, "
                    + AGENCY_CID_COLUMN + " integer, "
                    + AGENCYCATEGORY_NAME_COLUMN + " text );" ;

    //*****************************   CategoryRss table  ********************************
    private static final String CATEGORYRSS_TABLE = "categoryrss";
    private static final String CATEGORYRSS_ID_COLUMN = "id";
    /**
     * Holds the id of a row in the agencycategory table; getCategoryRssLinks selects links by this
     * column.
     */
    private static final String RSS_CATEGORYID_COLUMN = "category_id";
    private static final String RSS_LINK_COLUMN = "link";

    private static final String CREATE_TABLE_CATEGORY_RSS_COLUMN =
            "create table "
                    + CATEGORYRSS_TABLE
                    + " ( " + CATEGORYRSS_ID_COLUMN + " integer, "
                    + RSS_CATEGORYID_COLUMN + " integer, "
                    + RSS_LINK_COLUMN + " text );" ;



    //*****************************   LastUpdatedt table  ********************************

    private static final String LASTUPDATEDT_TABLE = "lastupdate";
    /**
     * The table has only this column; addLastupdatedt appends rows and getMaxlastupdatedt reads
     * the largest value.
     */
    private static final String LASTUPDATEDT_COLUMN = "lastupdatedt";


    private static final String CREATE_TABLE_LASTUPDATEDT_COLUMN =
            "create table "
                    + LASTUPDATEDT_TABLE
                    + " ( " + LASTUPDATEDT_COLUMN + " integer ); " ;

    //***************************** favorite news table  ********************************
    private static final String NEWS_TABLE = "favorite_news";
    private static final String NEWS_ID_COLUMN = "id";
    private static final String NEWS_TITLE_NAME_COLUMN = "title";
    private static final String NEWS_DESCRIPTION_COLUMN = "description";
    private static final String NEWS_LINK_COLUMN = "link";
    private static final String NEWS_IMAGE_LINK_COLUMN = "image_link";
    private static final String NEWS_PUBLISH_DATE_COLUMN = "publish_date";
    private static final String NEWS_SAVE_DATE_COLUMN = "save_date";


    /**
     * This schema string is executed by onUpgrade when favorite_news does not exist yet.
     */
    private static final String CREATE_TABLE_NEWS_NAME_COLUMN =
            "create table "
                    + NEWS_TABLE
                    + " ( " + NEWS_ID_COLUMN + " integer, "
                    + NEWS_TITLE_NAME_COLUMN + " text, "
                    + NEWS_DESCRIPTION_COLUMN + " text, "
                    + NEWS_LINK_COLUMN + " text, "
                    + NEWS_IMAGE_LINK_COLUMN + " text, "
                    + NEWS_PUBLISH_DATE_COLUMN + " text, "
                    + NEWS_SAVE_DATE_COLUMN + " text );" ;

    
    /**
     * Reassigned in the constructor from the running app; both the existence check and the copy
     * append DB_NAME to it, so the assigned value ends with a slash.
     */
    private static String DB_PATH = "data/data/alledor.cocktailnews/databases";
    private Context context;
    private MyDataBase instance;

    /**
     * DB_PATH is resolved first because checkDB and copyDatabase both build the file name from it.
     */
    public MyDataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // On API 17 and later the data directory comes from ApplicationInfo; older versions use
        // the conventional /data/data/ path with the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
        // The asset is copied only when the file is missing, so an existing database, including
        // rows added at run time, is left in place by this constructor.
        if (!checkDB()) {
            Log.d("Tarek", "Database not found ,copy it");
            // creates the databases folder before the bundled database is copied into it
            this.getReadableDatabase();
            // Closing the database just opened means no connection is held on the file while the
            // copy replaces its contents.
            this.close();
            copyDatabase(context);
        }
    }

    /**
     * Streams assets/agency.db into DB_PATH + DB_NAME; try-with-resources closes both streams, and
     * an IOException is printed and shown as a long toast, leaving whatever bytes were already
     * written.
     */
    private void copyDatabase(Context context) {
        String outputFileName = DB_PATH + DB_NAME;
        try (InputStream fis = context.getAssets().open(DB_NAME);
             OutputStream fos = new FileOutputStream(outputFileName)) {
            int length;
            byte[] buffer = new byte[2048];
            // read to buffer while writting to fos.
            while ((length = fis.read(buffer)) > 0) {
                // Only the first length bytes are valid: a 5000-byte file, for example, is read as
                // 2048, 2048 and 904 bytes, and the final read of -1 ends the loop.
                fos.write(buffer, 0, length);
            }
            // finishing up
            fos.flush();
            Log.d("Tarek", "copied successfully");
        } catch (IOException e) {
            e.printStackTrace();
            String err = e.getMessage();
            Toast.makeText(context, "Error:" + err, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reports whether the database file already exists; an exception during the check leaves the
     * result false, which makes the constructor copy the asset.
     */
    private boolean checkDB() {
        boolean isExisting = false;
        try {
            File dbFile = new File(DB_PATH + DB_NAME);

            isExisting = dbFile.exists();
        } catch (Exception e) {
            String err = e.getMessage();
            Toast.makeText(context, err, Toast.LENGTH_LONG).show();
        }
        return isExisting;
    }

    /**
     * Creates a helper on the first call and stores it in the instance field of the object it is
     * called on, so later calls on that same object return the stored helper.
     */
    public MyDataBase getInstance(Context context) {
        if(this.instance == null) {
            this.instance = new MyDataBase(context);
        }
        return this.instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * SQLiteOpenHelper calls this when the stored version is below DB_VERSION; checking first
     * keeps the create statement from failing on a file that already has favorite_news.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(!isTableExists(NEWS_TABLE, db)) {
            db.execSQL(CREATE_TABLE_NEWS_NAME_COLUMN);
        }
    }

    /**
     * Returns the agencies in ascending id order; an empty result gives an empty list because
     * moveToFirst returns false and the loop never runs.
     */
    public ArrayList<Agency> getAgency() {
        ArrayList<Agency>  agency = new ArrayList<Agency>();
        SQLiteDatabase database = getReadableDatabase();
        String[] columns = {AGENCY_ID_COLUMN, AGENCY_NAME_COLUMN, AGENCY_COLOR_COLUMN, AGENCY_IMAGE_COLUMN};
        // Flag 3 is the mark written by deleteAgency. In SQL a NULL flag also fails the !=
        // comparison, so rows with no flag are left out as well.
        String selection  =  " flag !=?";
        String[] selectionArg = {"3"};
        String order = AGENCY_ID_COLUMN + " ASC";
        Cursor cursor = database.query(AGENCY_TABLE, columns, selection, selectionArg, null, null, order);
        if(cursor.moveToFirst()) {
            do  {
                agency.add(new Agency(cursor.getInt(cursor.getColumnIndex(AGENCY_ID_COLUMN)),
                        cursor.getString(cursor.getColumnIndex(AGENCY_NAME_COLUMN)),
                        cursor.getString(cursor.getColumnIndex(AGENCY_COLOR_COLUMN)),
                        cursor.getString(cursor.getColumnIndex(AGENCY_IMAGE_COLUMN))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return agency;
    }

    /**
     * An aggregate query always yields exactly one row, so the loop reads once; on an empty table
     * max is NULL, which getInt reads as 0 here. No flag filter is applied, so soft-deleted
     * agencies still count toward the maximum.
     */
    public Integer getMaxagencyId() {
        int max_id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(id)  from "+ AGENCY_TABLE + " ",null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                max_id = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return max_id;
    }


    /**
     * Lists one agency's categories that are not flagged 3, ordered by id; agencyId is bound as
     * text and SQLite converts it through the column's integer affinity, so "5" matches 5.
     */
    public ArrayList<AgencyCategory> getAgencyCategory(int agencyId) {
        ArrayList<AgencyCategory> agencyCategories = new ArrayList<AgencyCategory>();
        SQLiteDatabase database  = getReadableDatabase();
        String[] columns = {AGENCYCATEGORY_ID_COLUMN, AGENCY_CID_COLUMN, AGENCYCATEGORY_NAME_COLUMN};
        // The flag is compared inline here, while getAgency binds it as an argument; both exclude
        // the same rows.
        String selection = AGENCY_CID_COLUMN + "=? AND flag != 3";
        String[] selectionArg = {"" + agencyId};
        String order  = AGENCYCATEGORY_ID_COLUMN + " ASC";
        Cursor cursor = database.query(AGENCYCATEGORY_TABLE, columns, selection, selectionArg, null,null,order);
        if (cursor.moveToFirst()) {
            do {
                agencyCategories.add(new AgencyCategory(cursor.getInt(cursor.getColumnIndex(AGENCYCATEGORY_ID_COLUMN)),
                        cursor.getInt(cursor.getColumnIndex(AGENCY_CID_COLUMN)),
                        cursor.getString(cursor.getColumnIndex(AGENCYCATEGORY_NAME_COLUMN))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return agencyCategories;
    }

    /**
     * Same pattern as getMaxagencyId: 0 for an empty table, and soft-deleted categories are
     * included.
     */
    public Integer getMaxAgencyCategory() {
        int max_id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(id) from "+ AGENCYCATEGORY_TABLE + " ",null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                max_id = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return max_id;
    }

    /**
     * Returns one category's RSS links that are not flagged 3, in ascending id order; categoryId
     * is bound as text just as in getAgencyCategory.
     */
    public ArrayList<CategoryRssLink> getCategoryRssLinks(int categoryId) {
        ArrayList<CategoryRssLink> categoryRssLinks = new ArrayList<CategoryRssLink>();
        SQLiteDatabase database  = getReadableDatabase();
        String[] columns = {CATEGORYRSS_ID_COLUMN, RSS_CATEGORYID_COLUMN, RSS_LINK_COLUMN};
        String selection = RSS_CATEGORYID_COLUMN + "=? AND flag != 3";
        String[] selectionArg = {"" + categoryId};
        String order  = CATEGORYRSS_ID_COLUMN + " ASC";
        Cursor cursor = database.query(CATEGORYRSS_TABLE, columns, selection, selectionArg, null,null,order);
        if (cursor.moveToFirst()) {
            do {
                categoryRssLinks.add(new CategoryRssLink(cursor.getInt(cursor.getColumnIndex(CATEGORYRSS_ID_COLUMN)),
                        cursor.getInt(cursor.getColumnIndex(RSS_CATEGORYID_COLUMN)),
                        cursor.getString(cursor.getColumnIndex(RSS_LINK_COLUMN))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return categoryRssLinks;
    }

    /**
     * Largest RSS link id over all rows, deleted ones included, or 0 when the table is empty.
     */
    public Integer getMaxAgencyCategoryRss() {
        int max_id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(id) from "+ CATEGORYRSS_TABLE + " ",null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                max_id = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return max_id;
    }

    /**
     * Inserts with a caller-chosen id and returns the new rowid, or -1 if SQLite rejects the row;
     * nothing here checks whether the id is already in use, so a repeated id adds a second row.
     */
    public long addAgency(int id, String name, String agencyColor,String agencyImage) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(AGENCY_ID_COLUMN, id);
        contentValues.put(AGENCY_NAME_COLUMN, name);
        contentValues.put(AGENCY_COLOR_COLUMN, agencyColor);
        contentValues.put(AGENCY_IMAGE_COLUMN, agencyImage);
        // Flag 0 lets the row pass the flag != 3 filter in getAgency.
        contentValues.put("flag", 0);
        return db.insert(AGENCY_TABLE, null,contentValues);
    }

    /**
     * Adds a category under agencyId with flag 0; the agency's existence or flag is not checked.
     */
    public long addCategory(int id, int agencyId, String name) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(AGENCYCATEGORY_ID_COLUMN, id);
        contentValues.put(AGENCY_CID_COLUMN, agencyId);
        contentValues.put(AGENCYCATEGORY_NAME_COLUMN, name);
        contentValues.put("flag", 0);
        return db.insert(AGENCYCATEGORY_TABLE, null, contentValues);
    }

    /**
     * Adds an RSS link under categoryId with flag 0, returning the rowid or -1.
     */
    public long addRssLink(int id, int categoryId, String Link) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CATEGORYRSS_ID_COLUMN, id);
        contentValues.put(RSS_CATEGORYID_COLUMN, categoryId);
        contentValues.put(RSS_LINK_COLUMN, Link);
        contentValues.put("flag", 0);
        return db.insert(CATEGORYRSS_TABLE, null, contentValues);
    }

    // rows are not removed; flag 3 marks them as deleted
    public int deleteAgency(int id) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "id=?";
        String[] argWhere = {"" + id};
        ContentValues contentValues = new ContentValues();
        contentValues.put("flag", 3);
        // Returns how many rows were marked, 0 if no row has that id; categories of the agency
        // keep their own flags.
        return db.update(AGENCY_TABLE, contentValues, whereClause, argWhere);
    }

    /**
     * Soft-deletes every category row with this id by setting flag 3; its RSS links are not
     * touched.
     */
    public int deleteAgencyCategory(int id) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "id=?";
        String[] argWhere = {"" + id};
        ContentValues contentValues = new ContentValues();
        contentValues.put("flag", 3);
        return db.update(AGENCYCATEGORY_TABLE, contentValues, whereClause, argWhere);
    }

    /**
     * Marks RSS link rows with this id as deleted; getCategoryRssLinks then skips them.
     */
    public int deleteAgencyCategoryRss(int id) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "id=?";
        String[] argWhere = {"" + id};
        ContentValues contentValues = new ContentValues();
        contentValues.put("flag", 3);
        return db.update(CATEGORYRSS_TABLE, contentValues, whereClause, argWhere);
    }

    /**
     * Rewrites name, colour and image of every row with this id and resets flag to 0, so updating
     * a soft-deleted agency makes it visible again.
     */
    public int updateAgency(int id, String name, String Agency_color, String Agency_image) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "id=?";
        String[] argWhere = {""+ id};
        ContentValues contentValues = new ContentValues();
        contentValues.put(AGENCY_NAME_COLUMN, name);
        contentValues.put(AGENCY_COLOR_COLUMN, Agency_color);
        contentValues.put(AGENCY_IMAGE_COLUMN, Agency_image);
        contentValues.put("flag", 0);
        return db.update(AGENCY_TABLE, contentValues, whereClause, argWhere);
    }

    /**
     * Can also move the category to another agency; resetting flag to 0 restores a deleted
     * category.
     */
    public int updateAgencyCategory(int id, int AgencyId, String name) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "id=?";
        String[] argWhere = {""+ id};
        ContentValues contentValues = new ContentValues();
        contentValues.put(AGENCY_CID_COLUMN, AgencyId);
        contentValues.put(AGENCYCATEGORY_NAME_COLUMN, name);
        contentValues.put("flag", 0);
        return db.update(AGENCYCATEGORY_TABLE, contentValues, whereClause, argWhere);
    }

    /**
     * Can move the link to another category and, like the other updates, clears a deletion mark by
     * setting flag 0.
     */
    public int updateAgencyCategoryRss(int id, int AgencyCategoryId, String link) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "id=?";
        String[] argWhere = {""+ id};
        ContentValues contentValues = new ContentValues();
        contentValues.put(RSS_CATEGORYID_COLUMN, AgencyCategoryId);
        contentValues.put(RSS_LINK_COLUMN, link);
        contentValues.put("flag", 0);
        return db.update(CATEGORYRSS_TABLE, contentValues, whereClause, argWhere);
    }


    /**
     * Returns the latest stored update value, or 0 when none has been recorded; getLong keeps
     * values too large for an int.
     */
    public Long getMaxlastupdatedt() {
        long max_dt = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(lastupdatedt) from "+ LASTUPDATEDT_TABLE + " ",null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                max_dt = cursor.getLong(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return max_dt;
    }


    /**
     * Each call appends a new row instead of replacing one, so the table grows per call and
     * readers rely on the maximum.
     */
    public long addLastupdatedt(long lastupdatedt) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LASTUPDATEDT_COLUMN, lastupdatedt);
        return db.insert(LASTUPDATEDT_TABLE, null, contentValues);
    }

    /**
     * Returns every favourite, highest id first; there is no flag filter because favourites are
     * removed with a real delete.
     */
    public ArrayList<favorite_news_model> getFavoriteNews() {
        ArrayList<favorite_news_model> favorite_news_ArrayList = new ArrayList<favorite_news_model>();
        SQLiteDatabase favorite_news_database = getReadableDatabase();
        String[] favorite_news_columns = {NEWS_ID_COLUMN, NEWS_TITLE_NAME_COLUMN, NEWS_DESCRIPTION_COLUMN, NEWS_LINK_COLUMN, NEWS_IMAGE_LINK_COLUMN, NEWS_PUBLISH_DATE_COLUMN, NEWS_SAVE_DATE_COLUMN};
        String order = NEWS_ID_COLUMN + " DESC";
        Cursor cursor = favorite_news_database.query(NEWS_TABLE,favorite_news_columns,null,null,null,null,order);
        if(cursor.moveToFirst()) {
            do  {
                favorite_news_ArrayList.add(new favorite_news_model(cursor.getInt(cursor.getColumnIndex(NEWS_ID_COLUMN)),
                        cursor.getString(cursor.getColumnIndex(NEWS_TITLE_NAME_COLUMN)),
                        cursor.getString(cursor.getColumnIndex(NEWS_DESCRIPTION_COLUMN)),
                        cursor.getString(cursor.getColumnIndex(NEWS_LINK_COLUMN)),
                        cursor.getString(cursor.getColumnIndex(NEWS_IMAGE_LINK_COLUMN)),
                        cursor.getString(cursor.getColumnIndex(NEWS_PUBLISH_DATE_COLUMN)),
                        cursor.getString(cursor.getColumnIndex(NEWS_SAVE_DATE_COLUMN))
                        ));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favorite_news_ArrayList;
    }

    /**
     * Stores a favourite under a caller-chosen id with the dates kept as the text passed in;
     * returns the rowid or -1 on failure.
     */
    public long add_to_favorite(int id, String title, String description,String link ,String image_link , String publish_date , String save_date ) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(NEWS_ID_COLUMN, id);
        contentValues.put(NEWS_TITLE_NAME_COLUMN, title);
        contentValues.put(NEWS_DESCRIPTION_COLUMN, description);
        contentValues.put(NEWS_LINK_COLUMN, link);
        contentValues.put(NEWS_IMAGE_LINK_COLUMN, image_link);
        contentValues.put(NEWS_PUBLISH_DATE_COLUMN, publish_date);
        contentValues.put(NEWS_SAVE_DATE_COLUMN, save_date);
        return db.insert(NEWS_TABLE, null, contentValues);
    }

    /**
     * Largest favourite id, or 0 when there are no favourites, following the same single-row max
     * pattern as the other getMax methods.
     */
    public Integer getMaxFavorite_id() {
        int max_id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select max(id) from "+ NEWS_TABLE + " ",null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                max_id = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return max_id;
    }

    /**
     * Physically removes the matching rows and returns how many were deleted; the string id is
     * bound as-is, so "7" matches id 7 through the column's integer affinity.
     */
    public int deleteFavoriteNews(String id) {
        SQLiteDatabase db = getWritableDatabase();
        String whereClause = "id=?";
        String[] argWhere = {id};
        return db.delete(NEWS_TABLE, whereClause, argWhere);
    }

    /**
     * Counts sqlite_master entries whose tbl_name equals tableName exactly, and any match yields
     * true. The database comes in as a parameter because onUpgrade must use the connection it was
     * handed; asking the helper for a database while it is upgrading would fail.
     */
    public boolean isTableExists(String tableName, SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
}
