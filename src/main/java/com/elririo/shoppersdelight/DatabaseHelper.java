/*
 * Stores the shopping app's favorites, one or more settings rows, and an order list in a local
 * SQLite database with three tables. getInstance lazily creates a single shared helper and keeps
 * its writable database in a static field. Every data method reads and writes through that field,
 * so getInstance must be called before any of them. Reads copy rows into Product objects or string
 * arrays by column position. Order rows are mostly addressed by item_id, but the buy flag is
 * updated through the SQLite row key _id.
 */
package com.elririo.shoppersdelight;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elririo.shoppersdelight.util.Product;

import java.util.Vector;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The single shared helper. It is null until getInstance runs, and becomes null again after
     * close.
     */
    private static DatabaseHelper instance = null;
    /**
     * Database handle that every data method uses. It is set by initialize and also by onCreate,
     * which the framework runs when getWritableDatabase first creates the file.
     */
    private static SQLiteDatabase sqliteDb = null;

    private static final String DATABASE_NAME = "ShoppersDelight_db";
    /**
     * Raising this makes the framework call onUpgrade, which drops all three tables and their
     * data.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Column names for the favorite table. FAVORITE_ID and ORDER_ITEM_ID are both "item_id", but
     * they live in separate tables.
     */
    private static final String FAVORITE_TITLE = "title";
    private static final String FAVORITE_LINK = "link";
    private static final String FAVORITE_DESC = "desc";
    private static final String FAVORITE_PRICE = "price";
    private static final String FAVORITE_IMG = "img";
    private static final String FAVORITE_SOURCE = "source";
    private static final String FAVORITE_LOGO = "logo";
    private static final String FAVORITE_WEBSITE = "websitename";
    private static final String FAVORITE_ID = "item_id";
    private static final String FAVORITE_DISCOUNT = "discount";
    private static final String FAVORITE_ALTERNATIVE = "alternative";

    private static final String ORDER_ITEM_ID = "item_id";
    private static final String ORDER_NAME = "name";
    private static final String ORDER_PRICE = "price";
    private static final String ORDER_QUANTITY = "quantity";
    private static final String ORDER_DISCOUNT = "discount";
    private static final String ORDER_ALTERNATIVE = "alternative";
    private static final String ORDER_SUPERMARKET = "supermarket";
    private static final String ORDER_BUY = "buy";
    private static final String ORDER_IMG = "img";

    private static final String SETTINGS_SHOW = "show";
    private static final String SETTINGS_BUDGET = "budget";

    private static final String SQL_TABLE_ORDER = "order_table";
    private static final String SQL_TABLE_FAVORITE = "favorite";
    private static final String SQL_TABLE_SETTINGS = "settings";

    /**
     * Columns are declared without types, so SQLite keeps each value with the type it was written
     * with. Only _id is an integer key that SQLite assigns.
     */
    private static final String SQL_CREATE_TABLE_FAVORITE = "CREATE TABLE "
            + SQL_TABLE_FAVORITE + "  (_id integer primary key autoincrement, "
            + FAVORITE_TITLE + "," + FAVORITE_LINK + "," + FAVORITE_DESC + ","
            + FAVORITE_PRICE + "," + FAVORITE_IMG + "," + FAVORITE_SOURCE + ","
            + FAVORITE_LOGO + "," + FAVORITE_WEBSITE + "," + FAVORITE_ID
            + "," + FAVORITE_DISCOUNT + "," +FAVORITE_ALTERNATIVE+ "); " ;

    /**
     * The order table. Its item_id is the key most order updates match on, while _id is the
     * per-row key.
     */
    private static final String SQL_CREATE_TABLE_ORDER = "CREATE TABLE "
            + SQL_TABLE_ORDER + "  (_id integer primary key autoincrement, "
            + ORDER_ITEM_ID + "," + ORDER_NAME + "," + ORDER_PRICE
            + "," + ORDER_QUANTITY + "," + ORDER_DISCOUNT+"," + ORDER_ALTERNATIVE
            + "," + ORDER_SUPERMARKET + "," + ORDER_BUY + "," + ORDER_IMG
            + ");";

    private static final String SQL_CREATE_TABLE_SETTINGS = "CREATE TABLE "
            + SQL_TABLE_SETTINGS + "  (_id integer primary key autoincrement, "
            + SETTINGS_SHOW + "," + SETTINGS_BUDGET
            + "); ";

    private static final String favorite = " (_id integer primary key autoincrement, "
            + FAVORITE_TITLE + "," + FAVORITE_LINK + "," + FAVORITE_DESC + ","
            + FAVORITE_PRICE + "," + FAVORITE_IMG + "," + FAVORITE_SOURCE + ","
            + FAVORITE_LOGO + "," + FAVORITE_WEBSITE + "," + FAVORITE_ID
            + "," + FAVORITE_DISCOUNT + "," + FAVORITE_ALTERNATIVE+"); " ;

    private static final String settings = " (_id integer primary key autoincrement, "
             + SETTINGS_SHOW + "," + SETTINGS_BUDGET
            + "); " ;

    /**
     * Private so that instances come only from getInstance. A null factory gives the default
     * cursor class.
     */
    private DatabaseHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs inside the first getWritableDatabase call when the file does not exist yet. Storing
        // db here makes the handle usable even before initialize's own assignment.
        db.execSQL(SQL_CREATE_TABLE_FAVORITE);
        db.execSQL(SQL_CREATE_TABLE_SETTINGS);
        db.execSQL(SQL_CREATE_TABLE_ORDER);
        sqliteDb = db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all favorites, settings and orders; nothing is migrated.
        Log.w(getClass().getSimpleName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + SQL_TABLE_FAVORITE);
        db.execSQL("DROP TABLE IF EXISTS " + SQL_TABLE_SETTINGS);
        db.execSQL("DROP TABLE IF EXISTS " + SQL_TABLE_ORDER);
        onCreate(db);
    }

    /**
     * Builds the helper only while instance is null, so a context passed on later calls is
     * ignored. getWritableDatabase opens or creates the file and may run onCreate or onUpgrade
     * before it returns.
     */
    private static void initialize(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context, DATABASE_NAME, null,
                    DATABASE_VERSION);
            sqliteDb = instance.getWritableDatabase();
        }
    }

    public final static DatabaseHelper getInstance(Context context) {
        initialize(context);
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return sqliteDb;
    }

    /**
     * Closes the open database and clears instance, so the next getInstance builds a new helper
     * and reopens the file. When instance is already null, nothing happens.
     */
    @Override
    public void close() {
        if (instance != null) {
            super.close();
            instance = null;
        }
    }

    /**
     * Inserts one favorite and returns the new row id, or -1 if the insert fails. Link, logo and
     * website name are never written, so those columns stay NULL. The product's type is stored in
     * the source column.
     */
    public long addFavorite(Product product) {
        System.out.println("Adding favorite");
        ContentValues initialsValues = new ContentValues();
        initialsValues.put(FAVORITE_TITLE, product.getTitle());
        initialsValues.put(FAVORITE_DESC, product.getDesc());
        initialsValues.put(FAVORITE_PRICE, product.getPrice());
        initialsValues.put(FAVORITE_SOURCE, product.getType());
        initialsValues.put(FAVORITE_IMG, product.getImage());
        initialsValues.put(FAVORITE_ID, product.getId());
        initialsValues.put(FAVORITE_DISCOUNT, product.getDiscount());
        initialsValues.put(FAVORITE_ALTERNATIVE, product.getAlternative());
        return sqliteDb.insert(SQL_TABLE_FAVORITE, null, initialsValues);
    }

    /**
     * Appends a settings row without checking for existing ones, so each call adds another row.
     */
    public long addSettings(String show, String budget) {
        ContentValues initialsValues = new ContentValues();
        initialsValues.put(SETTINGS_SHOW, show);
        initialsValues.put(SETTINGS_BUDGET, budget);
        return sqliteDb.insert(SQL_TABLE_SETTINGS, null, initialsValues);
    }

    /**
     * With no where clause, this sets the budget on every settings row. It returns the number of
     * rows changed, which is zero if addSettings has never run.
     */
    public long updateBudget(String budget) {
        ContentValues cv = new ContentValues();
        cv.put(SETTINGS_BUDGET, budget);
        return sqliteDb.update(SQL_TABLE_SETTINGS, cv, null, null);
    }

    /**
     * Reads the show column of every settings row, overwriting the result each time, so the value
     * from the last row the cursor yields is returned. With no rows the result is the empty
     * string, and a NULL column gives null.
     */
    public String getSettings() {
        String settings = "";
        Cursor cursor = sqliteDb.query(SQL_TABLE_SETTINGS, new String[]{
                SETTINGS_SHOW}, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                settings = (cursor.getString(0));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return settings;
    }

    /**
     * Same pattern as getSettings but for the budget column. Because updateBudget writes all rows,
     * every row holds the same budget once it has run.
     */
    public String getBudget() {
        String settings = "";
        Cursor cursor = sqliteDb.query(SQL_TABLE_SETTINGS, new String[]{
                SETTINGS_BUDGET}, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                settings = (cursor.getString(0));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return settings;
    }

    /**
     * Reads every favorite. Cursor indexes follow the projection: 0 item_id, 1 title, 2 desc, 3
     * img, 4 price, 5 source, 6 discount, 7 alternative. Product receives item_id, title, desc,
     * img, price, discount, alternative, two blanks, source, then two blanks.
     */
    public Vector<Product> getFavorite() {
        Cursor cursor = sqliteDb.query(SQL_TABLE_FAVORITE, new String[]{
                FAVORITE_ID, FAVORITE_TITLE, FAVORITE_DESC, FAVORITE_IMG,
                FAVORITE_PRICE, FAVORITE_SOURCE, FAVORITE_DISCOUNT, FAVORITE_ALTERNATIVE}, null, null, null, null, null);
        Vector<Product> v = new Vector<Product> ();
        System.out.println("Getting favorite"+cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                v.add(new Product(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(6),cursor.getString(7),"","",cursor.getString(5),"",""));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return v;
    }

    /**
     * Uses the same column mapping as getFavorite(), but only for rows whose title equals the
     * argument exactly. The title is bound as a parameter, so quotes in it need no escaping, and
     * favorites sharing a title all come back.
     */
    public Vector<Product> getFavorite(String title) {
        Cursor cursor = sqliteDb.query(SQL_TABLE_FAVORITE, new String[]{
                FAVORITE_ID, FAVORITE_TITLE, FAVORITE_DESC, FAVORITE_IMG,
                FAVORITE_PRICE, FAVORITE_SOURCE, FAVORITE_DISCOUNT, FAVORITE_ALTERNATIVE}, FAVORITE_TITLE
                + "=?", new String[]{String.valueOf(title)}, null, null, null);
        Vector<Product> v = new Vector<Product> ();
        System.out.println("Getting favorite"+cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                v.add(new Product(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(6),cursor.getString(7),"","",cursor.getString(5),"",""));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return v;
    }

    /**
     * Removes every favorite with this title, not just one row.
     */
    public void deleteFavorite(String name) {
        sqliteDb.delete(SQL_TABLE_FAVORITE, FAVORITE_TITLE
                + "=?", new String[]{String.valueOf(name)});
    }

    /**
     * Leaves the buy column NULL until updateOrderBuy sets it. Returns the new row id, or -1 on
     * failure.
     */
    public long addOrder(String id, String name, String price,
                         String quantity, String discount, String alternative, String supermarket, String img) {
        ContentValues initialsValues = new ContentValues();
        initialsValues.put(ORDER_ITEM_ID, id);
        initialsValues.put(ORDER_NAME, name);
        initialsValues.put(ORDER_PRICE, price);
        initialsValues.put(ORDER_QUANTITY, quantity);
        initialsValues.put(ORDER_DISCOUNT, discount);
        initialsValues.put(ORDER_ALTERNATIVE, alternative);
        initialsValues.put(ORDER_SUPERMARKET, supermarket);
        initialsValues.put(ORDER_IMG, img);
        return sqliteDb.insert(SQL_TABLE_ORDER, null, initialsValues);
    }

    /**
     * Matches on item_id, so every order row with that id receives the same values. item_id, img
     * and buy are left unchanged, and the count of updated rows is returned.
     */
    public long updateOrders(String id, String name, String price,
                             String quantity, String discount, String alternative, String supermarket) {
        ContentValues cv = new ContentValues();
        cv.put(ORDER_NAME, name);
        cv.put(ORDER_PRICE, price);
        cv.put(ORDER_QUANTITY, quantity);
        cv.put(ORDER_DISCOUNT, discount);
        cv.put(ORDER_ALTERNATIVE, alternative);
        cv.put(ORDER_SUPERMARKET, supermarket);
        return sqliteDb.update(SQL_TABLE_ORDER, cv, ORDER_ITEM_ID
                + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Points matching order rows at a different item: they get altId as their new item_id along
     * with the new details, while supermarket is kept. Afterwards only altId finds these rows; for
     * example, after swapping "12" for "40", updateOrders("12", ...) updates nothing.
     */
    public long swapOrders(String id, String name, String price,
                             String quantity, String discount, String alternative, String altId) {
        System.out.println("SWAP ID"+id);
        ContentValues cv = new ContentValues();
        cv.put(ORDER_ITEM_ID, altId);
        cv.put(ORDER_NAME, name);
        cv.put(ORDER_PRICE, price);
        cv.put(ORDER_QUANTITY, quantity);
        cv.put(ORDER_DISCOUNT, discount);
        cv.put(ORDER_ALTERNATIVE, alternative);
        return sqliteDb.update(SQL_TABLE_ORDER, cv, ORDER_ITEM_ID
                + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Changes only the quantity of the rows with this item_id, returning how many changed.
     */
    public long updateOrders(String id, String quantity) {
        ContentValues cv = new ContentValues();
        cv.put(ORDER_QUANTITY, quantity);
        return sqliteDb.update(SQL_TABLE_ORDER, cv, ORDER_ITEM_ID
                + "=?", new String[]{String.valueOf(id)});
    }

    public long updateOrderPrice(String id, String price) {
        ContentValues cv = new ContentValues();
        cv.put(ORDER_PRICE, price);
        return sqliteDb.update(SQL_TABLE_ORDER, cv, ORDER_ITEM_ID
                + "=?", new String[]{String.valueOf(id)});
    }
    /**
     * Unlike the other order updates, this matches the _id row key rather than item_id. That key
     * is the value getOrders passes as the last Product argument.
     */
    public long updateOrderBuy(String id, String buy) {
        ContentValues cv = new ContentValues();
        cv.put(ORDER_BUY, buy);
        return sqliteDb.update(SQL_TABLE_ORDER, cv, "_id"
                + "=?", new String[]{String.valueOf(id)});
    }
    public long updateOrderSupermarket(String id, String supermarket) {
        ContentValues cv = new ContentValues();
        cv.put(ORDER_SUPERMARKET, supermarket);
        return sqliteDb.update(SQL_TABLE_ORDER, cv, ORDER_ITEM_ID
                + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes every order row with this item_id.
     */
    public void deleteOrders(String id) {
        sqliteDb.delete(SQL_TABLE_ORDER, ORDER_ITEM_ID
                + "=?", new String[]{String.valueOf(id)});
    }

    public void deleteAllOrders() {
        sqliteDb.delete(SQL_TABLE_ORDER, null,null);
    }

    /**
     * Looks up an order by item_id and returns seven strings: item_id, name, price, quantity,
     * discount, alternative, supermarket. If no row matches, the defaults stay: all empty except
     * quantity "0". If several rows match, the last one the cursor yields wins.
     */
    public String[] getOrderItem(int id) {
        String[] data = new String[]{"", "", "", "0", "", "", ""};
        // The int id is written into the selection inside quotes, so for id 7 the clause reads
        // item_id='7', which matches an item_id stored as the text "7".
        Cursor cursor = sqliteDb.query(SQL_TABLE_ORDER, new String[]{
                ORDER_ITEM_ID, ORDER_NAME, ORDER_PRICE,
                ORDER_QUANTITY, ORDER_DISCOUNT, ORDER_ALTERNATIVE, ORDER_SUPERMARKET}, ORDER_ITEM_ID
                + "='" + id + "'", null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                // item_id is read back through getInt and turned into a string again, so a stored
                // "7" comes out as "7".
                data[0] = cursor.getInt(0) + "";
                data[1] = (cursor.getString(1));
                data[2] = (cursor.getString(2));
                data[3] = (cursor.getString(3));
                data[4] = (cursor.getString(4));
                data[5] = (cursor.getString(5));
                data[6] = (cursor.getString(6));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return data;
    }

    /**
     * Returns the order rows whose alternative text contains "calttitle". data is sized for all
     * rows but filled from index 0 with matches only, then copied into an array of exactly p
     * entries. For example, five rows with two matches give data of length five and a result of
     * length two.
     */
    public Product[] getOrdersWithSaveAlternatives() {
        Cursor cursor = sqliteDb.query(SQL_TABLE_ORDER, new String[]{
                ORDER_ITEM_ID, ORDER_NAME, ORDER_PRICE,
                ORDER_QUANTITY, ORDER_DISCOUNT, ORDER_ALTERNATIVE,
                ORDER_SUPERMARKET,ORDER_BUY,ORDER_IMG,"_id"}, null, null, null, null, null);
        Product[] data = new Product[cursor.getCount()];
        System.out.println("yyyyyy" + cursor.getCount());
        int p = 0;
        if (cursor.moveToFirst()) {
            do {
                if(cursor.getString(5).contains("calttitle")){
                    // Product arguments, in order: item_id as a number string, name, blank, img,
                    // price, discount, alternative, buy, quantity, blank, supermarket, and the row
                    // _id.
                    data[p] = new Product(cursor.getInt(0)+"",cursor.getString(1),"",cursor.getString(8),cursor.getString(2),cursor.getString(4), cursor.getString(5), cursor.getString(7), cursor.getString(3), "", cursor.getString(6),cursor.getInt(9)+"");
                    p++;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        Product[] matches = new Product[p];
        for(int k=0;k<p;k++){
            matches[k] = data[k];
        }
        return matches;
    }

    /**
     * Works like getOrdersWithSaveAlternatives but keeps rows whose alternative contains
     * "halttitle". The oversized array is trimmed to the p matches the same way.
     */
    public Product[] getOrdersWithHealthierAlternatives() {
        Cursor cursor = sqliteDb.query(SQL_TABLE_ORDER, new String[]{
                ORDER_ITEM_ID, ORDER_NAME, ORDER_PRICE,
                ORDER_QUANTITY, ORDER_DISCOUNT, ORDER_ALTERNATIVE,
                ORDER_SUPERMARKET,ORDER_BUY,ORDER_IMG,"_id"}, null, null, null, null, null);
        Product[] data = new Product[cursor.getCount()];
        int p = 0;
        if (cursor.moveToFirst()) {
            do {
                if(cursor.getString(5).contains("halttitle")){
                    data[p] = new Product(cursor.getInt(0)+"",cursor.getString(1),"",cursor.getString(8),cursor.getString(2),cursor.getString(4), cursor.getString(5), cursor.getString(7), cursor.getString(3), "", cursor.getString(6),cursor.getInt(9)+"");
                    p++;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        Product[] matches = new Product[p];
        for(int k=0;k<p;k++){
            matches[k] = data[k];
        }
        return matches;
    }

    /**
     * Returns every order row in cursor order with no filter, so the array length equals the row
     * count and is zero for an empty table. Fields map to Product the same way as in the filtered
     * readers, including _id as the last argument for updateOrderBuy.
     */
    public Product[] getOrders() {
        Cursor cursor = sqliteDb.query(SQL_TABLE_ORDER, new String[]{
                ORDER_ITEM_ID, ORDER_NAME, ORDER_PRICE,
                ORDER_QUANTITY, ORDER_DISCOUNT, ORDER_ALTERNATIVE,
                ORDER_SUPERMARKET,ORDER_BUY,ORDER_IMG,"_id"}, null, null, null, null, null);
        Product[] data = new Product[cursor.getCount()];
        if (cursor.moveToFirst()) {
            int p = 0;
            do {
                data[p] = new Product(cursor.getInt(0)+"",cursor.getString(1),"",cursor.getString(8),cursor.getString(2),cursor.getString(4), cursor.getString(5), cursor.getString(7), cursor.getString(3), "", cursor.getString(6),cursor.getInt(9)+"");
                p++;
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return data;
    }

}
