/*
 * Static fields shared by all screens for the life of the process. They have no synchronisation
 * and start again from these values after a restart.
 */
package ps.com.RosterShiftSchedule;

/**
 * Values shared by the screens: the SQLite database DBOpenHelper opens, the day count of the last
 * cycle run, the net/gross choice and the colour of the current-month cells.
 */
public class GV {
    public static String DB_Name = "DienstPlan.db";
    public static int DB_Version = 1;
    // Days written by Zyklus1. Start shows the count once and sets it back to 0.
    public static int GesamtZahl = 0;
    // true shows net hours (breaks subtracted), false gross hours.
    public static boolean BruttoNetto = true;
    /**
     * ARGB colour with alpha ff, so the cells are fully opaque.
     */
    public static int headColor = 0xffffef84;
}
