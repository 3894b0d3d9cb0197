/*
 * Row model for one stored day of the month list. It keeps the day's fields and turns them into
 * display text on demand. getvonbis1 and getvonbis2 choose between the time span and a fixed text
 * by the oZeit flags. getWochenTag parses datum back into a date to name the weekday, and getNotiz
 * turns a null note into an empty string.
 */
package ps.com.RosterShiftSchedule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * One DP1 row (one day) as MonatsKalender1 lists it. The selection flag is set by the row's
 * checkbox and read when the ticked rows are deleted.
 */
public class monatListe {
    /**
     * Shown instead of the times when oZeit is set. The row has no Context, so it cannot read a
     * string resource.
     */
    static final String OHNE_ZEIT = "Without times";

    private final int id;
    private boolean selected;
    /**
     * Day of month as text, turned into a number by getTagNr.
     */
    private final String tag;
    private final int monat;
    private final int jahr;
    private final String datum;
    private final String dienst1, von1, bis1, notiz1;
    private final int farbCode1, oZeit1, oZeit2, feiertag;
    /**
     * Not final and without a getter here, so it keeps the value passed in.
     */
    int dienst2okay;
    private final String dienst2, von2, bis2, feiertagname;
    int farbCode2;

    /**
     * The third argument is a second flag the list passes as false; nothing reads it.
     */
    public monatListe(int id, boolean selected, boolean flag2, String tag, int monat, int jahr, String datum,
                      String dienst1, String von1, String bis1, int farbCode1, String notiz1,
                      int dienst2okay, String dienst2, String von2, String bis2, int farbCode2,
                      int oZeit1, int oZeit2, int feiertag, String feiertagname) {
        this.id = id;
        this.selected = selected;
        this.tag = tag;
        this.monat = monat;
        this.jahr = jahr;
        this.datum = datum;
        this.dienst1 = dienst1;
        this.von1 = von1;
        this.bis1 = bis1;
        this.farbCode1 = farbCode1;
        this.notiz1 = notiz1;
        this.dienst2okay = dienst2okay;
        this.dienst2 = dienst2;
        this.von2 = von2;
        this.bis2 = bis2;
        this.farbCode2 = farbCode2;
        this.oZeit1 = oZeit1;
        this.oZeit2 = oZeit2;
        this.feiertag = feiertag;
        this.feiertagname = feiertagname;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Midnight of datum (stored as yyyy-MM-dd) in the default time zone.
     */
    public long getDatumInMillis() {
        try {
            // Uses a new formatter on each call. "2024-05-03" gives midnight of that day; text
            // that does not parse gives 0, the start of 1970 UTC.
            return new SimpleDateFormat("yyyy-MM-dd").parse(datum).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The day of month.
     */
    public int getTagNr() {
        // "03" gives 3; text that is not a number throws NumberFormatException.
        return Integer.parseInt(tag);
    }

    public int getMonat() {
        return monat;
    }

    public int getJahr() {
        return jahr;
    }

    /**
     * Short weekday and day of month, e.g. "Mon 03".
     */
    public String getWochenTag() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getDatumInMillis());
        // "EE" is the short weekday name in the default locale, so the text follows the device
        // language.
        return new SimpleDateFormat("EE dd").format(c.getTime());
    }

    public String getDienst() {
        return dienst1;
    }

    public String getvonbis1() {
        // For example, von1 "06:00" and bis1 "14:30" give "06:00 - 14:30".
        return oZeit1 > 0 ? OHNE_ZEIT : von1 + " - " + bis1;
    }

    public String getDienst2() {
        return dienst2;
    }

    public String getvonbis2() {
        return oZeit2 > 0 ? OHNE_ZEIT : von2 + " - " + bis2;
    }

    public int getFarbCode() {
        return farbCode1;
    }

    public int getFeiertag() {
        return feiertag;
    }

    public String getFeiertagName() {
        return feiertagname;
    }

    public String getNotiz() {
        return notiz1 == null ? "" : notiz1;
    }
}
