/*
 * Stores caller location rows in one local SQLite table and offers insert, delete, query and
 * update calls on it. The constructor builds the SQLiteOpenHelper subclass. open() must run next
 * to fill db with a writable handle, and every data method then uses that handle, so calling one
 * before open() hits a null db. The helper creates the table on first use. On a version change it
 * drops and recreates the table, losing all rows.
 */
package seldevel.realmobilecallerlocation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Databaseclass {

	// Table Name
	public static final String TABLE_COMMENTS = "user_locatar_table";

	// Table columns
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_userid = "user_id";
	public static final String COLUMN_MOBILE = "mobile_num";
	public static final String COLUMN_Country_ID = "country_id";
	public static final String COLUMN_USER_NAME = "user";
	public static final String COLUMN_MOBILE_NETWROK = "mobile_network";
	public static final String COLUMN_COUNTRY_NAME = "country_name";
	public static final String COLUMN_LAT_VALUE = "lattitude";
	public static final String COLUMN_LONG_VALUE = "longitude";
	public static final String COLUMN_TIME = "updatetime";
	


	// Database Information
	private static final String DATABASE_NAME = "realcallerlocatar";

	// database version
	private static final int DATABASE_VERSION = 1;

	// Creating table query
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_COMMENTS + " ( " + COLUMN_ID
			+ " integer primary key autoincrement, " + COLUMN_userid
			+ " text not null, "
			+ COLUMN_MOBILE + " text not null, "+ COLUMN_Country_ID + " text not null, " + COLUMN_USER_NAME + " text not null, " + COLUMN_MOBILE_NETWROK + " text not null, "+ COLUMN_COUNTRY_NAME + " text not null, " + 
			COLUMN_LAT_VALUE + " double not null, "+ COLUMN_LONG_VALUE + " double not null, " + COLUMN_TIME + " text not null );";

	/**
	 * Static, so each new Databaseclass replaces the helper for every instance, including the one
	 * that close() shuts.
	 */
	private static SqlDabaseClass dbhelper = null;
	private SQLiteDatabase db = null;

	public Databaseclass(Context ctx) {
		dbhelper = new SqlDabaseClass(ctx);
	}

	private class SqlDabaseClass extends SQLiteOpenHelper {

		public SqlDabaseClass(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMMENTS);
			onCreate(db);
		}

	}

	// Open database
	public Databaseclass open() throws SQLException {
		// getWritableDatabase creates or upgrades the file on its first call, through onCreate or
		// onUpgrade.
		this.db = dbhelper.getWritableDatabase();
		return this;
	}

	// Close database
	public void close() {
		this.dbhelper.close();
	}

	// Create data entry
	public long insertdetails(String userid, String mobile_num,String country_id,String user_name,String mobile_network, String country_name,
			Double lat_value,Double long_value, String time) {
		ContentValues newValues = new ContentValues();
		newValues.put(COLUMN_userid, userid);
		newValues.put(COLUMN_MOBILE, mobile_num);
		newValues.put(COLUMN_Country_ID, country_id);
		newValues.put(COLUMN_USER_NAME, user_name);
		newValues.put(COLUMN_MOBILE_NETWROK, mobile_network);
		newValues.put(COLUMN_COUNTRY_NAME, country_name);
		newValues.put(COLUMN_LAT_VALUE, lat_value);
		newValues.put(COLUMN_LONG_VALUE, long_value);
		newValues.put(COLUMN_TIME, time);
				
		// Returns the new _id, or -1 when the insert fails. A null argument does that, since every
		// column except _id is declared not null.
		return this.db.insert(TABLE_COMMENTS, null, newValues);
	}

	// Delete data
	public boolean deleteTitle(long rowId) {
		// The id is appended straight into the where clause. True means at least one row was
		// removed, and false means no row had that _id.
		return this.db.delete(TABLE_COMMENTS, COLUMN_ID + "=" + rowId, null) > 0;
	}

	// Retrieve details
	public Cursor getAllTitles() {
		return this.db.query(TABLE_COMMENTS, new String[] { COLUMN_ID,
				COLUMN_MOBILE, COLUMN_LAT_VALUE, COLUMN_LONG_VALUE, COLUMN_TIME,COLUMN_USER_NAME,COLUMN_COUNTRY_NAME}, null, null,
				null, null, null);

	}

	// Retrieve by mobile number or country name
	public Cursor getTitle(String rowId) throws SQLException {
		String value = String.valueOf(rowId);
		// The one argument is bound twice, so it matches rows whose mobile number or whose country
		// name equals it. For example, passing a country name returns every row from that country.
		Cursor mCursor = this.db.query(TABLE_COMMENTS, new String[] { COLUMN_ID, 
				COLUMN_MOBILE, COLUMN_LAT_VALUE, COLUMN_LONG_VALUE, COLUMN_TIME ,COLUMN_USER_NAME,COLUMN_MOBILE_NETWROK,COLUMN_COUNTRY_NAME,COLUMN_Country_ID},
				COLUMN_MOBILE + " = ? " + " OR " +  COLUMN_COUNTRY_NAME + " = ? ", new String[] { value, value }, null, null, null, null);
		if (mCursor != null) {
			// The cursor is placed on the first row. When nothing matches, it stays empty and
			// moveToFirst returns false, so callers should check the count.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// Retrieve by mobile number, limited to the given row count
	public Cursor getTitle(String rowID, String limit) throws SQLException {
		// An empty column array makes the query select every column. limit is a row count string
		// such as "1", and null means no limit.
		Cursor lCursor = this.db.query(TABLE_COMMENTS, new String[] {},
				COLUMN_MOBILE + " = ?", new String[] { String.valueOf(rowID) }, null, null, null,
				limit);

		if (lCursor != null) {
			lCursor.moveToFirst();
		}
		return lCursor;
	}

	public boolean updateTitle(Double lat_value, Double long_value, String time, String userid,String country_id) {
		ContentValues args = new ContentValues();
		args.put(COLUMN_LAT_VALUE, lat_value);
		args.put(COLUMN_LONG_VALUE, long_value);
		args.put(COLUMN_TIME, time);
		args.put(COLUMN_Country_ID, country_id);

		// Changes position, time and country id on every row that shares the user id, leaving
		// name, mobile and network as they were. Returns true if any row changed.
		return this.db.update(TABLE_COMMENTS, args, COLUMN_userid + "=?",
				new String[] { String.valueOf(userid) }) > 0;
	}
}
