/*
 * Tests of Databaseclass against Robolectric's SQLite: inserting callers, listing all rows,
 * finding rows by mobile or country with and without a row limit, updating by user id and deleting
 * by row id. Each test opens a new instance before it runs and closes it afterwards.
 */
package seldevel.realmobilecallerlocation.database;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseclassTest {
    private Databaseclass db;

    @Before
    public void open() {
        // open() returns the instance itself, so opening and assigning happen in one step.
        db = new Databaseclass(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Inserts one fixed caller and returns the row id; calling it twice stores two rows with the
     * same mobile number.
     */
    private long asha() {
        return db.insertdetails("u1", "9876543210", "91", "Asha", "Airtel", "India", 12.97, 77.59, "10:42");
    }

    /**
     * Joins the mobile of every row with a trailing space and closes the cursor, so an empty
     * cursor gives "" and the cursor cannot be used again.
     */
    private static String mobiles(Cursor cursor) {
        StringBuilder out = new StringBuilder();
        for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
            out.append(cursor.getString(cursor.getColumnIndex(Databaseclass.COLUMN_MOBILE))).append(' ');
        }
        cursor.close();
        return out.toString();
    }

    @Test
    public void storesFindsUpdatesAndDeletesCallers() {
        long id = asha();
        db.insertdetails("u2", "5551234567", "34", "Maria", "Vodafone", "Spain", 40.41, -3.70, "07:30");
        // getAllTitles returns rows in the order they were inserted.
        assertEquals("9876543210 5551234567 ", mobiles(db.getAllTitles()));

        // The update finds rows by user id u1 and sets latitude, longitude, time and country id to
        // 13.0, 77.6, "11:00" and "92"; name, network and country are left as they were.
        assertTrue(db.updateTitle(13.0, 77.6, "11:00", "u1", "92"));
        // The returned cursor is already on its first row, so columns are read without moving it.
        Cursor asha = db.getTitle("9876543210");
        assertEquals(13.0, asha.getDouble(asha.getColumnIndex(Databaseclass.COLUMN_LAT_VALUE)), 0);
        assertEquals("11:00", asha.getString(asha.getColumnIndex(Databaseclass.COLUMN_TIME)));
        assertEquals("92", asha.getString(asha.getColumnIndex(Databaseclass.COLUMN_Country_ID)));
        assertEquals("kept", "Asha Airtel India", asha.getString(asha.getColumnIndex(Databaseclass.COLUMN_USER_NAME)) + " "
                + asha.getString(asha.getColumnIndex(Databaseclass.COLUMN_MOBILE_NETWROK)) + " "
                + asha.getString(asha.getColumnIndex(Databaseclass.COLUMN_COUNTRY_NAME)));
        asha.close();

        assertTrue(db.deleteTitle(id));
        assertEquals("5551234567 ", mobiles(db.getAllTitles()));
    }

    @Test
    public void insertWithoutARequiredValueFails() {
        // A null mobile makes the insert fail with -1 and store nothing.
        assertEquals(-1, db.insertdetails("u3", null, "91", "Nobody", "Jio", "India", 0.0, 0.0, "00:00"));
        assertEquals("", mobiles(db.getAllTitles()));
    }

    @Test
    public void getTitleMatchesMobileOrCountryFromTheFirstRow() {
        asha();
        db.insertdetails("u2", "9123456780", "91", "Vikram", "Jio", "India", 19.07, 72.87, "09:05");
        Cursor byMobile = db.getTitle("9123456780");
        assertEquals(1, byMobile.getCount());
        assertEquals("on the first row", "Vikram", byMobile.getString(byMobile.getColumnIndex(Databaseclass.COLUMN_USER_NAME)));
        byMobile.close();
        // The same argument also matches the country column, so "India" returns both rows and
        // "Spain" returns none.
        assertEquals("9876543210 9123456780 ", mobiles(db.getTitle("India")));
        assertEquals("", mobiles(db.getTitle("Spain")));
    }

    @Test
    public void limitedGetTitleReturnsAtMostLimitRowsOfTheNumberWithEveryColumn() {
        asha();
        asha();
        db.insertdetails("u9", "5550001111", "91", "Ravi", "BSNL", "", 0.0, 0.0, "06:00");
        // The limit is passed as a string: "1" gives one row with all ten columns, and "5" gives
        // only the two rows of this number, not Ravi's.
        Cursor one = db.getTitle("9876543210", "1");
        assertEquals(1, one.getCount());
        assertEquals(10, one.getColumnCount());
        one.close();
        assertEquals("9876543210 9876543210 ", mobiles(db.getTitle("9876543210", "5")));
    }

    @Test
    public void updateAndDeleteTellWhetherARowChanged() {
        asha();
        asha();
        // Both u1 rows are updated; the result is true when at least one row changed, and false
        // for an unknown user or a missing id.
        assertTrue(db.updateTitle(1.0, 2.0, "12:00", "u1", "91"));
        Cursor all = db.getTitle("9876543210");
        for (boolean row = all.moveToFirst(); row; row = all.moveToNext()) {
            assertEquals("every row of the user", "12:00", all.getString(all.getColumnIndex(Databaseclass.COLUMN_TIME)));
        }
        all.close();
        assertFalse(db.updateTitle(1.0, 2.0, "12:00", "nobody", "91"));
        assertFalse(db.deleteTitle(999));
    }
}
