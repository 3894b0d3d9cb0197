/*
 * Stores a shift roster in a local SQLite database with three tables. DP1 holds one row per
 * calendar day with two shift slots, DienstArten holds reusable shift templates, and feiertage
 * holds holidays whose date text must be unique. Construction opens the database and runs onCreate
 * on every instantiation, so missing tables are recreated and an empty template table is refilled
 * with four locale-specific defaults. Each other method opens the writable database and runs one
 * query, insert, update or delete. Query methods hand back open Cursors that callers must close,
 * and write methods report success as a boolean.
 */
package ps.com.RosterShiftSchedule;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every method calls getWritableDatabase; SQLiteOpenHelper caches the opened database, so repeated
 * calls reuse one connection until close is called.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    public DBOpenHelper(Context context) {
        super(context, GV.DB_Name, null, GV.DB_Version);
       // Opens or creates the database file; when the file is first created, the framework already
       // runs onCreate inside this call.
       SQLiteDatabase db = getWritableDatabase();
       // Calling onCreate directly, on top of the framework's own call, makes every construction
       // recreate any missing table and reseed DienstArten if it is empty.
       onCreate(db);
    }

    /**
     * Drops any table whose name is passed in, quoted as an identifier, and reports true whenever
     * execSQL returns. If DP1, DienstArten or feiertage is dropped, the next helper construction
     * recreates it empty, and DienstArten is then refilled with the defaults.
     */
    public boolean Tabelle_Loeschen(String tab){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS '" + tab + "'");
        return true;
    }

    // Den kompletten Monat abfragen
    public Cursor das_Ganze_Monat(int mo, int ja) {
        // Matches on the integer monat and jahr columns rather than on datum, so it relies on
        // insertDienst having been given a month and year that agree with the date. Rows come back
        // ordered by day of month. DP1 has no unique constraint on datum, so a day inserted twice
        // yields two rows here.
        return getWritableDatabase().rawQuery("select * from DP1 WHERE (monat=" + mo + ") AND (jahr=" + ja + ") ORDER BY tag",null);
    }

    public Cursor Dienst(String date){
        // The date is bound as an argument and compared as text, so only rows whose datum was
        // stored in exactly the same format are found; Dienste_Loeschen_von_bis formats dates as
        // yyyy-MM-dd.
        return getWritableDatabase().rawQuery("select * from DP1 WHERE (datum=?)",new String[]{date});
    }

    // alle Dienste suchen
    public Cursor DiensteAlle(){
        // Returns every day row without filter or ORDER BY, so row order is whatever SQLite
        // produces.
        return getWritableDatabase().rawQuery("select * from DP1",null);
    }

    // alle Dienst Vorlagen suchen
    public Cursor AlleDienstArten(){
        // When the query throws, for instance because DienstArten is missing, the error is logged
        // and null is returned instead of a Cursor, so callers have to check for null.
        try{
            return getWritableDatabase().rawQuery("select * from DienstArten",null);
        }catch (Exception ex) {
            Log.d("ERROR", ex.getMessage().toString());
        }
        return null;
    }

    public Cursor FeierTage(int t,int m,int j){
        // Holidays store day, month and year as separate integers t, m and j beside the datum
        // text; all three must match here.
        return getWritableDatabase().rawQuery("select * from feiertage where t=" + t + " and "+
                "m=" + m + " and j=" + j,null);
    }

    public Cursor FeierTage1(int m, int j){
        // Same as FeierTage without the day, giving every holiday of one month in one year, in
        // table order.
        return getWritableDatabase().rawQuery("select * from feiertage where "+
                "m=" + m + " and j=" + j,null);
    }

    public Cursor AlleFeierTage(){
        // Unsorted; AlleFeierTageJahr is the ordered variant for a single year.
        return getWritableDatabase().rawQuery("select * from feiertage",null);
    }

    public Cursor AlleFeierTageJahr(int j){
        // Sorting by month and then day returns a year's holidays in calendar order.
        return getWritableDatabase().rawQuery("select * from feiertage WHERE j=" + j + " ORDER BY m,t",null);
    }

    public boolean FeierTagLoeschen(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        long c = db.delete("feiertage", "id=" + id, null);

        // SQLiteDatabase.delete returns the number of rows removed, which is zero rather than -1
        // when no holiday has this id, so the result is true whenever the call completes; a
        // database error surfaces as an exception instead.
        return c == -1 ? false : true;
    }

    public Cursor DienstVorlage(int id){
        // Fetches one template by its autoincrement id; the Cursor is simply empty when the id
        // does not exist.
        return getWritableDatabase().rawQuery("select * from DienstArten where id=" + id,null);
    }

    /**
     * Removes all day rows whose datum lies between the two dates, with both end days included
     * because BETWEEN is inclusive.
     */
    public boolean Dienste_Loeschen_von_bis(Date dtvon, Date dtbis){
        long c;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Only the calendar day is formatted, so any time of day carried by the Date objects
            // is dropped. The zero-padded year-month-day pattern makes text order equal date
            // order, which lets BETWEEN compare the stored strings, provided datum was stored in
            // the same pattern.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String von = formatter.format(dtvon);
            String bis = formatter.format(dtbis);
            String pe = "datum BETWEEN ";
            pe = pe + "'" + von + "'";
            pe = pe + " AND ";
            pe = pe + "'" + bis + "'";
            c = db.delete("DP1", pe, null);
        } catch (Exception ex){
            Log.d("Alex", "5301: DienstArten" + ex.getMessage().toString());
            // Any exception yields false; otherwise delete's row count makes the result true, even
            // when no row was in range.
            return false;
        }
        return c == -1 ? false : true;
    }

    public boolean Dienste_Loeschen_M_J(int m, int j){
        long c;
        try{
            SQLiteDatabase db = getWritableDatabase();
            // Deletes a whole month of one year using the integer columns, independent of the
            // datum text; a month without rows still returns true.
            String s1 = "monat=" + m + " AND jahr=" + j;
            c = db.delete("DP1", s1, null);
        } catch (Exception ex){
            Log.d("Alex", "53011: DienstArten" + ex.getMessage().toString());
            return false;
        }
        return c == -1 ? false : true;
    }

    /**
     * Inserts a new template. Parameter names and columns are shifted: dauer goes to min, std and
     * minuten to std1 and min1, std1 and minuten1 to std2 and min2. In the seed rows std1/min1
     * hold the start hour and minute, std2/min2 the end, and min the span from von to bis before
     * the pause. For example, 09:00 to 16:00 gives 7 × 60 = 420, with pause 30 stored separately.
     */
    public boolean DienstVorlageSpeichern(String bez,String diekurz,String von,String bis, int dauer,int pause,String farbe,int farbcode,
                                          int std, int minuten, int std1, int minuten1,String notiz,int ohneZeit,int us){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();

        cValues.put("bez", bez);								// TEXT
        cValues.put("diekurz", diekurz);						// TEXT
        cValues.put("von", von);								// TEXT
        cValues.put("bis", bis);								// TEXT
        cValues.put("min", dauer);								// INTEGER
        cValues.put("pause", pause);							// INTEGER
        cValues.put("farbe", farbe);							// TEXT
        cValues.put("farbCode", farbcode);						// INTEGER
        cValues.put("std1", std);								// INTEGER
        cValues.put("min1", minuten);							// INTEGER
        cValues.put("std2", std1);								// INTEGER
        cValues.put("min2", minuten1);							// INTEGER
        cValues.put("notiz", notiz);							// TEXT
        cValues.put("ohneZeit", ohneZeit);						// INTEGER
        cValues.put("us", us);									// INTEGER

        // insert returns the new row id, or -1 on failure, so -1 is the only case that yields
        // false.
        long c = db.insert("DienstArten", null, cValues);

        return c == -1 ? false : true;
    }

    public boolean DienstVorlageUpdate(int id,String bez,String diekurz,String von,String bis, int dauer,int pause,String farbe,int farbcode,
                                       int std, int minuten, int std1, int minuten1,String notiz,int ohneZeit,int us){
        // Overwrites every editable column of the template with this id, using the same
        // parameter-to-column mapping as DienstVorlageSpeichern.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();

        cValues.put("bez", bez);								// TEXT
        cValues.put("diekurz", diekurz);						// TEXT
        cValues.put("von", von);								// TEXT
        cValues.put("bis", bis);								// TEXT
        cValues.put("min", dauer);								// INTEGER
        cValues.put("pause", pause);							// INTEGER
        cValues.put("farbe", farbe);							// TEXT
        cValues.put("farbCode", farbcode);						// INTEGER
        cValues.put("std1", std);								// INTEGER
        cValues.put("min1", minuten);							// INTEGER
        cValues.put("std2", std1);								// INTEGER
        cValues.put("min2", minuten1);							// INTEGER
        cValues.put("notiz", notiz);							// TEXT
        cValues.put("ohneZeit", ohneZeit);						// INTEGER
        cValues.put("us", us);									// INTEGER

        // update returns the number of changed rows, so an unknown id gives 0 and the method still
        // returns true.
        long c = db.update("DienstArten", cValues, "id=" + id, null);

        return c == -1 ? false : true;
    }

    public boolean DienstVorlageLoeschen(int id){
        // Day rows keep their own copies of name, times and colour, as written by insertDienst, so
        // deleting a template leaves DP1 unchanged.
        SQLiteDatabase db = this.getWritableDatabase();
        long c = db.delete("DienstArten", "id=" + id, null);

        return c == -1 ? false : true;
    }

    public boolean AlleDienstLoeschen(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties DP1 but keeps the table; with AUTOINCREMENT, SQLite keeps the highest used id in
        // sqlite_sequence, so new rows do not reuse old ids.
        long c = db.delete("DP1", null, null);

        return c == -1 ? false : true;
    }

    public boolean AlleDienstVorlagenLoeschen(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Once DienstArten is empty, the next construction of this helper inserts the locale
        // defaults again through onCreate.
        long c = db.delete("DienstArten",null, null);

        return c == -1 ? false : true;
    }

    public Cursor AnzahlDienste(){
        // Always yields exactly one row with a single column z holding the number of day rows,
        // which is 0 for an empty table.
        return getWritableDatabase().rawQuery("select  count(id) as z from DP1",null);
    }

    public boolean AlleFeierTageLoeschen() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties feiertage for every year at once.
        long c = db.delete("feiertage",null, null);

        return c == -1 ? false : true;
    }

    public boolean AlleFeierTageLoeschenJahr(int j) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes only one year's holidays, matched on the integer year column j.
        long c = db.delete("feiertage","j=" + j, null);

        return c == -1 ? false : true;
    }

    public boolean DienstLoeschen(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        long c = db.delete("DP1", "id=" + id, null);

        return c == -1 ? false : true;
    }

    /**
     * Inserts a new day row holding two shift slots. Parameters ending in 1 fill the first slot
     * and their counterparts ending in 2 fill the second, with dieokay1 and dieokay2 going to
     * dienst1okay and dienst2okay. datum, tag, monat and jahr must describe the same day, because
     * lookups use datum while month queries and month deletes use the integer columns. kzid1,
     * kzid2, feiertag, feiertagname and the reserve columns are not set here and stay null.
     */
    public boolean insertDienst(String datum,int tag,int monat,int jahr,String dienst1,String diekuz1,int dienstpos1,
                                String von1,String bis1,int std1a,int min1a,int std1b,int min1b,int std1,int pause1,int us1,
                                String farbe1,int farbcode1,String notiz1,int oZeit1,int dieokay1,String dienst2,String diekuz2,
                                int dienstpos2,String von2,String bis2,int std2a,int min2a,int std2b,int min2b,int std2,int pause2,
                                int us2,String farbe2,int farbcode2,String notiz2,int oZeit2,int dieokay2) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();

        cValues.put("datum", datum);		// TEXT
        cValues.put("tag", tag);			// INTEGER
        cValues.put("monat", monat);		// INTEGER
        cValues.put("jahr", jahr);			// INTEGER
        cValues.put("dienst1", dienst1);	// TEXT
        cValues.put("diekuz1", diekuz1);	// TEXT
        cValues.put("dienstpos1", dienstpos1); // INTEGER
        cValues.put("von1", von1);			// TEXT
        cValues.put("bis1", bis1);			// TEXT
        cValues.put("std1a", std1a);		// INTEGER
        cValues.put("min1a", min1a);		// INTEGER
        cValues.put("std1b", std1b);		// INTEGER
        cValues.put("min1b", min1b);		// INTEGER
        cValues.put("std1", std1);			// INTEGER
        cValues.put("pause1", pause1);		// INTEGER
        cValues.put("us1", us1);			// INTEGER
        cValues.put("farbe1", farbe1);		// TEXT
        cValues.put("farbcode1", farbcode1); // INTEGER
        cValues.put("notiz1", notiz1);		// TEXT
        cValues.put("oZeit1", oZeit1);		// INTEGER
        cValues.put("dienst1okay", dieokay1); // INTEGER
        cValues.put("dienst2", dienst2);	// TEXT
        cValues.put("diekuz2", diekuz2);	// TEXT
        cValues.put("dienstpos2", dienstpos2); // INTEGER

        cValues.put("von2", von2);			// TEXT
        cValues.put("bis2", bis2);			// TEXT
        cValues.put("std2a", std2a);		// INTEGER
        cValues.put("min2a", min2a);		// INTEGER
        cValues.put("std2b", std2b);		// INTEGER
        cValues.put("min2b", min2b);		// INTEGER
        cValues.put("std2", std2);			// INTEGER
        cValues.put("pause2", pause2);		// INTEGER
        cValues.put("us2", us2);			// INTEGER
        cValues.put("farbe2", farbe2);		// TEXT
        cValues.put("farbcode2", farbcode2); // INTEGER
        cValues.put("notiz2", notiz2);		// TEXT
        cValues.put("oZeit2", oZeit2);		// INTEGER
        cValues.put("dienst2okay", dieokay2); // INTEGER
        // Nothing prevents a second row with the same datum, because DP1 declares no unique
        // constraint on it.
        long c = db.insert("DP1", null, cValues);

        return c == -1 ? false : true;
    }

    // Updaten des Dienstes
    public boolean updateDienst(int id,String dienst1,String diekuz1,int dienstpos1,
                                String von1,String bis1,int std1a,int min1a,int std1b,int min1b,int std1,int pause1,int us1,
                                String farbe1,int farbcode1,String notiz1,int oZeit1,int dieokay1,String dienst2,String diekuz2,
                                int dienstpos2,String von2,String bis2,int std2a,int min2a,int std2b,int min2b,int std2,int pause2,
                                int us2,String farbe2,int farbcode2,String notiz2,int oZeit2,int dieokay2) {

        // Rewrites both shift slots of an existing row but leaves datum, tag, monat and jahr
        // untouched, so moving a shift to another day takes a delete plus a new insertDienst.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cValues = new ContentValues();

        cValues.put("dienst1", dienst1);	// TEXT
        cValues.put("diekuz1", diekuz1);	// TEXT
        cValues.put("dienstpos1", dienstpos1); // INTEGER
        cValues.put("von1", von1);			// TEXT
        cValues.put("bis1", bis1);			// TEXT
        cValues.put("std1a", std1a);		// INTEGER
        cValues.put("min1a", min1a);		// INTEGER
        cValues.put("std1b", std1b);		// INTEGER
        cValues.put("min1b", min1b);		// INTEGER
        cValues.put("std1", std1);			// INTEGER
        cValues.put("pause1", pause1);		// INTEGER
        cValues.put("us1", us1);			// INTEGER
        cValues.put("farbe1", farbe1);		// TEXT
        cValues.put("farbcode1", farbcode1); // INTEGER
        cValues.put("notiz1", notiz1);		// TEXT
        cValues.put("oZeit1", oZeit1);		// INTEGER
        cValues.put("dienst1okay", dieokay1); // INTEGER
        cValues.put("dienst2", dienst2);	// TEXT
        cValues.put("diekuz2", diekuz2);	// TEXT
        cValues.put("dienstpos2", dienstpos2); // INTEGER

        cValues.put("von2", von2);			// TEXT
        cValues.put("bis2", bis2);			// TEXT
        cValues.put("std2a", std2a);		// INTEGER
        cValues.put("min2a", min2a);		// INTEGER
        cValues.put("std2b", std2b);		// INTEGER
        cValues.put("min2b", min2b);		// INTEGER
        cValues.put("std2", std2);			// INTEGER
        cValues.put("pause2", pause2);		// INTEGER
        cValues.put("us2", us2);			// INTEGER
        cValues.put("farbe2", farbe2);		// TEXT
        cValues.put("farbcode2", farbcode2); // INTEGER
        cValues.put("notiz2", notiz2);		// TEXT
        cValues.put("oZeit2", oZeit2);		// INTEGER
        cValues.put("dienst2okay", dieokay2); // INTEGER

        // An id that matches no row changes 0 rows, and the method still returns true.
        long c = db.update("DP1", cValues, "id='" + id + "'", null);

        return c == -1 ? false : true;
    }

    /**
     * Adds one holiday. insertOrThrow raises on a constraint violation instead of returning -1.
     * Because datum is UNIQUE in feiertage, a second holiday on a date already stored ends in the
     * catch and yields false.
     */
    public boolean holidayInsert(String d,int t,int m,int j,String bez) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cValues = new ContentValues();
            cValues.put("datum", d);			// TEXT
            cValues.put("t", t);				// INTEGER
            cValues.put("m", m);				// INTEGER
            cValues.put("j", j);				// INTEGER
            cValues.put("bez", bez);			// TEXT
            long c = db.insertOrThrow("feiertage", null, cValues);

            return c == -1 ? false : true;
        } catch (Exception ex){
            Log.d("Alex", "5300: feiertage" + ex.getMessage().toString());
        }
        return false;
    }
    /**
     * Edits a holiday in place. Changing datum to a date held by another holiday breaks the UNIQUE
     * constraint, throws and returns false, while an unknown id updates nothing and returns true.
     */
    public boolean holidayChange(int id,String d,int t,int m,int j,String bez) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cValues = new ContentValues();

            cValues.put("datum", d);			// TEXT
            cValues.put("t", t);				// INTEGER
            cValues.put("m", m);				// INTEGER
            cValues.put("j", j);				// INTEGER
            cValues.put("bez", bez);			// TEXT

            long c = db.update("feiertage", cValues, "id=" + id, null);

            return c == -1 ? false : true;
        } catch (Exception ex){
            Log.d("Alex", "5300: feiertage" + ex.getMessage().toString());
        }
        return false;
    }

    /**
     * Runs both when the framework creates the file and from the constructor on every
     * construction, so each step must be repeatable: tables use IF NOT EXISTS, and defaults are
     * only inserted into an empty DienstArten.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each CREATE has its own try, so a failure in one is logged and the following statements
        // still run.
        try{
            db.execSQL("CREATE TABLE IF NOT EXISTS 'DP1' (id integer primary key autoincrement, 'datum' TEXT, 'tag' INTEGER," +
                    "'monat' INTEGER,'jahr' INTEGER,'dienst1' TEXT,'diekuz1' TEXT,'kzid1' INTEGER,'dienstpos1' INTEGER," +
                    "'von1' TEXT,'std1a' INTEGER,'min1a' INTEGER,'bis1' TEXT,'std1b' INTEGER,'min1b' INTEGER," +
                    "'std1' INTEGER, 'pause1' INTEGER,'us1' INTEGER,'farbe1' TXET,'farbcode1' INTEGER,'notiz1' TEXT," +
                    "'oZeit1' INTEGER,'dienst1okay' INTEGER," +
                    // Daten für Dienst 2
                    "'dienst2' TEXT,'diekuz2' TEXT,'kzid2' INTEGER,'dienstpos2' INTEGER,'von2' TEXT,'std2a' INTEGER," +
                    "'min2a' INTEGER,'bis2' TEXT,'std2b' INTEGER,'min2b' INTEGER,'std2' INTEGER, " +
                    "'pause2' INTEGER,'us2' INTEGER,'farbe2' TXET,'farbcode2' INTEGER,'notiz2' TEXT," +
                    "'oZeit2' INTEGER,'dienst2okay' INTEGER,'feiertag' INTEGER,'feiertagname' TEXT," +
                    "'reserve1' INTEGER,'reserve2' INTEGER,'reserve3' INTEGER,'reserve4' INTEGER,'reserve5' TXET," +
                    "'reserve6' TXET,'reserve7' TXET," +
                    "'reserve8' TXET);");
        // Table for Shift Work
        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage().toString());
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS 'DienstArten' (id integer primary key autoincrement, 'bez' TEXT," +
                    " 'diekurz' TEXT, 'von' TEXT,'bis' TEXT,'min' INTEGER,'pause' INTEGER,'farbe' TEXT," +
                    "'farbCode' INTEGER,'notiz' TEXT,'std1' INTEGER,'min1' INTEGER,'std2' INTEGER,'min2' INTEGER," +
                    "'ohneZeit' INTEGER,'us' INTEGER DEFAULT 0,'reserve1' INTEGER," +
                    "'reserve2' INTEGER,'reserve3' INTEGER,'reserve4' INTEGER,'reserve5' TEXT,'reserve6' TEXT," +
                    "'reserve7' TEXT,'reserve8' TEXT)");
        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage().toString());
        }
        // Language and country decide which default templates are seeded; both are read from the
        // device locale at the moment onCreate runs.
        String locale = Locale.getDefault().getLanguage();
        String localeCountry = Locale.getDefault().getCountry();
        // count(*) always returns exactly one row, so reading column 0 after moveToFirst works
        // even for an empty table. This query sits outside any try and needs DienstArten to exist.
        Cursor cur = db.rawQuery("select count(*) from DienstArten",null);
        cur.moveToFirst();
        int count = cur.getInt(0);
        cur.close();
        // Standard-Dienstvorlagen nur bei leerer Tabelle anlegen, passend zur Sprache
        if (count == 0) {
            // Languages without a case, and English with a country other than CA, AU, IN, US or
            // GB, insert nothing. The table then stays empty and this block runs again on each
            // construction.
            switch (locale){
                case "es":
            // Each language inserts four templates in the same order (day, night, a holiday or
            // vacation entry, and a free day), differing in the names and time text. The us column
            // is omitted and takes its default of 0.
            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                    "values ('Servicio diurnado', 'Día', '09:00', '16:00',420 ,30, '#FF84FF89',-8061047,'',9,0,16,0,0)");
            // The night template crosses midnight: start hour 22, end hour 6, and min 480 is the
            // eight-hour span from 22:00 to 06:00.
            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                    "values ('Servicio nocturno', 'Noche', '22:00', '6:00', 480,30, '#FF84CEFF',-8073473,'',22,0,6,0,0)");
            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                    "values ('Día festivo', 'Día', '09:00', '16:00', 420, 30 ,'#FFFFEF84',-4220,'',9,0,16,0,0)");
            // The free template is the only one with ohneZeit set to 1, and its duration and pause
            // are both zero.
            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                    "values ('Gratis', 'Gratis', '00:00', '00:00', 0, 0 ,'#FFFF8484',-31612,'',0,0,0,0,1)");
                    break;
                case "en":
                    // "AU","CA","GB","IN","US"
                    switch (localeCountry) {
                        case "CA":
                            // Canada stores von and bis as 12-hour text with a.m./p.m., while the
                            // hour columns stay on the 24-hour clock, e.g. 04:00 p.m. goes with
                            // std2 16.
                            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                                    "values ('Day service', 'Day', '09:00 a.m.', '04:00 p.m.',420 ,30, '#FF84FF89',-8061047,'',9,0,16,0,0)");
                            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                                    "values ('Night service', 'Night', '10:00 p.m.', '6:00 a.m.', 480,30, '#FF84CEFF',-8073473,'',22,0,6,0,0)");
                            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                                    "values ('Holiday', 'Holi', '09:00 a.m.', '04:00 p.m.', 420, 30 ,'#FFFFEF84',-4220,'',9,0,16,0,0)");
                            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                                    "values ('Free', 'Free', '00:00 a.m.', '00:00 p.m.', 0, 0 ,'#FFFF8484',-31612,'',0,0,0,0,1)");
                            break;
                        case "AU":
                        case "IN":	// Indian (English)
                        case "US":	// USA
                            // These three countries share one block; the time text uses AM/PM,
                            // with 24-hour values still in std1 and std2.
                            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                                    "values ('Day service', 'Day', '09:00 AM', '04:00 PM',420 ,30, '#FF84FF89',-8061047,'',9,0,16,0,0)");
                            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                                    "values ('Night service', 'Night', '10:00 PM', '6:00 AM', 480,30, '#FF84CEFF',-8073473,'',22,0,6,0,0)");
                            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                                    "values ('Holiday', 'Holi', '09:00 AM', '04:00 PM', 420, 30 ,'#FFFFEF84',-4220,'',9,0,16,0,0)");
                            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                                    "values ('Free', 'Free', '00:00 AM', '00:00 PM', 0, 0 ,'#FFFF8484',-31612,'',0,0,0,0,1)");
                            break;
                        case "GB":	// Great Britain
                            // Britain uses 24-hour text, as the non-English languages do.
                            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                                    "values ('Day service', 'Day', '09:00', '16:00',420 ,30, '#FF84FF89',-8061047,'',9,0,16,0,0)");
                            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                                    "values ('Night service', 'Night', '22:00', '6:00', 480,30, '#FF84CEFF',-8073473,'',22,0,6,0,0)");
                            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                                    "values ('Holiday', 'Holi', '09:00', '16:00', 420, 30 ,'#FFFFEF84',-4220,'',9,0,16,0,0)");
                            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                                    "values ('Free', 'Free', '00:00', '00:00', 0, 0 ,'#FFFF8484',-31612,'',0,0,0,0,1)");
                            break;
                    }
                    break;
                case "de":
                    // farbCode holds the same ARGB value as the farbe hex string read as a signed
                    // 32-bit int. For example, #FF84FF89 is 0xFF84FF89, which as an int is
                    // -8061047, so the two values must be changed together.
                    db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                            "values ('Tagdienst', 'Tag', '09:00', '16:00',420 ,30, '#FF84FF89',-8061047,'',9,0,16,0,0)");
                    db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                            "values ('Nachtdienst', 'Nacht', '22:00', '6:00', 480,30, '#FF84CEFF',-8073473,'',22,0,6,0,0)");
                    db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                            "values ('Urlaub', 'U', '09:00', '16:00', 420, 30 ,'#FFFFEF84',-4220,'',9,0,16,0,0)");
                    db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                            "values ('Frei', 'Frei', '00:00', '00:00', 0, 0 ,'#FFFF8484',-31612,'',0,0,0,0,1)");
                    break;

                case "it":
            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                    "values ('Servizio diurno', 'Giorno', '09:00', '16:00',420 ,30, '#FF84FF89',-8061047,'',9,0,16,0,0)");
            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                    "values ('Servizio notturno', 'Notte', '22:00', '6:00', 480,30, '#FF84CEFF',-8073473,'',22,0,6,0,0)");
            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                    "values ('Giorno festivo', 'festivo', '09:00', '16:00', 420, 30 ,'#FFFFEF84',-4220,'',9,0,16,0,0)");
            // The Italian free template writes midnight as 0:00 rather than 00:00; only the
            // display text differs, and its hour and minute columns are all 0.
            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                    "values ('Gratuito', 'Gratuito', '0:00', '0:00', 0, 0 ,'#FFFF8484',-31612,'',0,0,0,0,1)");
                    break;

                case "fr":
            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                    "values ('Service de jour', 'jour', '09:00', '16:00',420 ,30, '#FF84FF89',-8061047,'',9,0,16,0,0)");
            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                    "values ('Service de nuit', 'nuit', '22:00', '6:00', 480,30, '#FF84CEFF',-8073473,'',22,0,6,0,0)");
            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                    "values ('Vacances', 'Vaca', '09:00', '16:00', 420, 30 ,'#FFFFEF84',-4220,'',9,0,16,0,0)");
            db.execSQL("INSERT INTO 'DienstArten' (bez, diekurz, von, bis, min, pause, farbe, farbCode, notiz, std1, min1, std2, min2, ohneZeit) " +
                    "values ('Libre', 'Libre', '00:00', '00:00', 0, 0 ,'#FFFF8484',-31612,'',0,0,0,0,1)");
                    break;
            }
        }

        try {
            // feiertage is created after the seeding step; its UNIQUE datum constraint is what
            // makes holidayInsert and holidayChange reject duplicate dates.
            db.execSQL("CREATE TABLE IF NOT EXISTS 'feiertage' (id integer primary key autoincrement, 'datum' TEXT UNIQUE, 't' INTEGER," +
                    "'m' INTEGER,'j' INTEGER,'bez' TEXT,'land' TEXT,'res1' TEXT,'res2' TEXT,'res3' INTEGER,'res4' INTEGER);");
        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage().toString());
        }
    }

    /**
     * Does nothing, so raising the database version leaves existing tables as they are. Because
     * onCreate only issues CREATE TABLE IF NOT EXISTS, columns added to its statements never reach
     * a table that already exists.
     */
    @Override
    public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {
        // NOP
    }
}
