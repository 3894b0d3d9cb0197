/*
 * Feeds a month grid with one cell per date from DateManager, colouring each cell and showing up
 * to two shift codes with time ranges read from the database through DBOpenHelper. getTitle
 * reloads the month: it refills the per-day lists for holidays, shifts, times and colours and the
 * hour, pause and us totals, then returns the formatted month title. getView only reads those
 * lists, indexed by day of month, so getTitle has to run after each month change (nextMonth,
 * prevMonth, Aktuelles) before the grid shows that month's shifts. Callers read the totals through
 * getStunden and getUsMinuten and map a cell position to its date through the Zellen_Datum
 * methods.
 */
package ps.com.RosterShiftSchedule;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    LayoutInflater mLayoutInflater;
    /**
     * Holds the shown month; its getDays list is the grid and its mCalendar gives the date for the
     * title.
     */
    DateManager mDateManager;
    DBOpenHelper dbHelper;
    private Context mContext;
    String dateFormatPattern;
    /**
     * Dates of the grid cells in display order; replaced on every month change, and its size is
     * the cell count.
     */
    List<Date> dateArray = new ArrayList<>();
    /**
     * Gross shift hours of the loaded month, summed by getTitle.
     */
    float Stunden;
    /**
     * Both totals start at zero; Pause sums the pause values of the shifts that getTitle counts.
     */
    float Pause = Stunden = 0.0f;
    /**
     * Sum of the us1 and us2 column values over every row of the loaded month.
     */
    int UsMinuten = 0;
    /**
     * Per-day lists for the first and second shift (code, time text, colour string); getTitle
     * fills these and holiDay to 42 entries each, so days 1 to 31 are always valid indexes.
     */
    ArrayList<String> Dienst1 = new ArrayList<>();
    ArrayList<String> Zeit1 = new ArrayList<>();
    ArrayList<String> Farbe1 = new ArrayList<>();
    ArrayList<String> Dienst2 = new ArrayList<>();
    ArrayList<String> Zeit2 = new ArrayList<>();
    ArrayList<String> Farbe2 = new ArrayList<>();
    /**
     * Holiday label per day; a non-empty entry draws the holiday background behind the date
     * number.
     */
    ArrayList<String> holiDay = new ArrayList<>();

    /**
     * The DateManager starts on its own default month; the pattern is kept for the title that
     * getTitle formats.
     */
    public CalendarAdapter(Context context, String dateFormatPatt) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mDateManager = new DateManager();
        this.dateArray = this.mDateManager.getDays();
        this.dbHelper = new DBOpenHelper(this.mContext);
        this.dateFormatPattern = dateFormatPatt;
    }

    public int getCount() {
        return this.dateArray.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Cached child views of one cell, stored as the cell's tag so recycled cells skip the
     * findViewById lookups.
     */
    private static class ViewHolder {
        public LinearLayout Linear0;
        public LinearLayout Linear1;
        public LinearLayout Linear2;
        public TextView dateText;
        public TextView text1a;
        public TextView text1b;
        public TextView text2a;
        public TextView text2b;
    }

    /**
     * Reuses convertView when the grid passes one in; each branch resets the colours and
     * visibilities it touches, because a recycled cell keeps whatever the previous date left on
     * it.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        try {
            if (convertView == null) {
                convertView = this.mLayoutInflater.inflate(R.layout.calendar_cell, null);
                holder = new ViewHolder();
                holder.Linear0 = convertView.findViewById(R.id.Linear0);
                holder.Linear1 = convertView.findViewById(R.id.Linear1);
                holder.Linear2 = convertView.findViewById(R.id.Linear2);
                holder.dateText = convertView.findViewById(R.id.dateText);
                holder.text1a = convertView.findViewById(R.id.text1a);
                holder.text1b = convertView.findViewById(R.id.text1b);
                holder.text2a = convertView.findViewById(R.id.text2a);
                holder.text2b = convertView.findViewById(R.id.text2b);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            float scale = this.mContext.getResources().getDisplayMetrics().density;
            // Seven columns and six rows fill the parent, each shrunk by the density cast to int
            // as a gap; a 1080 by 1200 px grid at density 2.75 (int 2) gives cells 1080/7 - 2 =
            // 152 px wide and (1200 - 12)/6 = 198 px high.
            convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / 7 - ((int) scale), (parent.getHeight() - (6 * ((int) scale))) / 6));
            SimpleDateFormat sdf = new SimpleDateFormat("d");
            holder.dateText.setText(sdf.format(this.dateArray.get(position)));
            if (this.mDateManager.isCurrentMonth(this.dateArray.get(position))) {
                holder.Linear0.setBackgroundColor(GV.headColor);
                // The day of month from the d pattern (1 to 31) indexes the per-day lists; the 9th
                // reads entry 9 of each list.
                int zahl = Integer.parseInt(sdf.format(this.dateArray.get(position)));
                if (this.holiDay.get(zahl).length() > 0) {
                    holder.dateText.setBackgroundResource(R.drawable.ic_ft11);
                } else {
                    holder.dateText.setBackgroundResource(android.R.color.transparent);
                }
                holder.text1a.setText(this.Dienst1.get(zahl));
                holder.text1b.setText(this.Zeit1.get(zahl));
                holder.text2a.setText(this.Dienst2.get(zahl));
                holder.text2b.setText(this.Zeit2.get(zahl));
                // An empty first shift code leaves the first band white with both of its texts
                // hidden.
                if (this.Dienst1.get(zahl).length() == 0) {
                    holder.Linear1.setBackgroundColor(Color.WHITE);
                    holder.text1a.setVisibility(View.GONE);
                    holder.text1b.setVisibility(View.GONE);
                } else {
                    // Color.parseColor throws IllegalArgumentException for a colour string it
                    // cannot read, which the catch below turns into a toast.
                    holder.Linear1.setBackgroundColor(Color.parseColor(this.Farbe1.get(zahl)));
                    holder.text1a.setVisibility(View.VISIBLE);
                    holder.text1b.setVisibility(View.VISIBLE);
                }
                // With no second shift the whole second band is hidden, not just its texts.
                if (this.Dienst2.get(zahl).length() == 0) {
                    holder.Linear2.setVisibility(View.GONE);
                    holder.text2a.setVisibility(View.GONE);
                    holder.text2b.setVisibility(View.GONE);
                } else {
                    holder.Linear2.setBackgroundColor(Color.parseColor(this.Farbe2.get(zahl)));
                    holder.Linear2.setVisibility(View.VISIBLE);
                    holder.text2a.setVisibility(View.VISIBLE);
                    holder.text2b.setVisibility(View.VISIBLE);
                }
            } else {
                // Days of the neighbouring months are greyed out and show no shift text or holiday.
                holder.dateText.setBackgroundResource(android.R.color.transparent);
                holder.Linear0.setBackgroundColor(Color.GRAY);
                holder.Linear1.setBackgroundColor(Color.LTGRAY);
                holder.Linear2.setBackgroundColor(Color.LTGRAY);
                // Made visible again because a recycled cell may have hidden it for an empty
                // second shift.
                holder.Linear2.setVisibility(View.VISIBLE);
                holder.text1a.setVisibility(View.GONE);
                holder.text1b.setVisibility(View.GONE);
                holder.text2a.setVisibility(View.GONE);
                holder.text2b.setVisibility(View.GONE);
            }
            int textColor = Color.BLACK;
            // A day-of-week value of 1 from DateManager gets a red date number; every other day is
            // reset to black on each call.
            if (this.mDateManager.getDayOfWeek(this.dateArray.get(position)) == 1) {
                textColor = Color.RED;
            }
            holder.dateText.setTextColor(textColor);
            // Today's highlight runs last so it overrides the month background set above.
            if (this.mDateManager.isToday(this.dateArray.get(position))) {
                holder.Linear0.setBackgroundColor(Color.RED);
                holder.dateText.setTextColor(Color.WHITE);
            }
            return convertView;
        } catch (Exception e) {
            // Any failure shows a toast with the message, logs it with the line of the first stack
            // frame, and returns no view.
            Toast.makeText(this.mContext.getApplicationContext(), "x1:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("Tobias", "x1238:" + e.getMessage());
            Log.d("Tobias", "Zeile:" + e.getStackTrace()[0].getLineNumber());
            return null;
        }
    }

    /**
     * Uses the totals of the last getTitle; with nettoStunde the pauses are subtracted, so shifts
     * of 8 and 4.5 hours with pauses of 0.5 and 0.25 give 12.5 gross and 11.75 net.
     */
    public Float getStunden(boolean nettoStunde) {
        try {
            if (nettoStunde) {
                return this.Stunden - this.Pause;
            }
            return this.Stunden;
        } catch (Exception e) {
            Toast.makeText(this.mContext.getApplicationContext(), "x3:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("Tobias", "x3:" + e.getMessage());
            return 0.0f;
        }
    }

    /**
     * us1 plus us2 total of the last getTitle, reset to zero at its start.
     */
    public int getUsMinuten() {
        return this.UsMinuten;
    }

    /**
     * Besides returning the title, reloads every per-day list and total for the shown month, so it
     * is the call that brings shift data up to date after a month change.
     */
    public String getTitle() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(this.dateFormatPattern);
            SimpleDateFormat sdfMonth = new SimpleDateFormat("M");
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
            // Clearing and refilling with 42 empty strings means days without database rows show
            // nothing and no entry from the previous month survives.
            this.Dienst1.clear();
            this.Zeit1.clear();
            this.Farbe1.clear();
            this.Dienst2.clear();
            this.Zeit2.clear();
            this.Farbe2.clear();
            this.holiDay.clear();
            // per-day entries, indexed by the day of the month
            for (int i = 0; i < 42; i++) {
                this.Dienst1.add("");
                this.Zeit1.add("");
                this.Farbe1.add("");
                this.Dienst2.add("");
                this.Zeit2.add("");
                this.Farbe2.add("");
                this.holiDay.add("");
            }
            // Month and year come from grid cell 15, taken as a day of the shown month, since the
            // first and last cells can belong to neighbouring months.
            int monat = Integer.parseInt(sdfMonth.format(this.dateArray.get(15)));
            int jahr = Integer.parseInt(sdfYear.format(this.dateArray.get(15)));
            // Totals restart at zero, so each call recounts the month instead of adding to the
            // last count.
            this.Stunden = 0.0f;
            this.Pause = 0.0f;
            this.UsMinuten = 0;
            Cursor cd = this.dbHelper.FeierTage1(monat, jahr);
            if (cd != null && cd.moveToFirst()) {
                do {
                    // Column t is the day of month and bez the holiday label stored at that day.
                    int zeile = cd.getInt(cd.getColumnIndex("t"));
                    this.holiDay.set(zeile, cd.getString(cd.getColumnIndex("bez")));
                } while (cd.moveToNext());
            }
            if (cd != null) cd.close();
            Cursor c = this.dbHelper.das_Ganze_Monat(monat, jahr);
            if (c != null && c.moveToFirst()) {
                do {
                    // Column tag is the day of month the row belongs to.
                    int zeile2 = c.getInt(c.getColumnIndex("tag"));
                    float pause1 = 0.0f;
                    float pause2 = 0.0f;
                    float std1 = 0.0f;
                    float std2 = 0.0f;
                    this.Dienst1.set(zeile2, c.getString(c.getColumnIndex("diekuz1")));
                    this.Dienst2.set(zeile2, c.getString(c.getColumnIndex("diekuz2")));
                    // A positive oZeit1 blanks the time text and leaves this shift's hours and
                    // pause at zero, so it adds nothing to the totals; otherwise the text is von1
                    // and bis1 joined by a dash.
                    if (c.getInt(c.getColumnIndex("oZeit1")) > 0) {
                        this.Zeit1.set(zeile2, "");
                    } else {
                        this.Zeit1.set(zeile2, c.getString(c.getColumnIndex("von1")) + "-" + c.getString(c.getColumnIndex("bis1")));
                        std1 = c.getFloat(c.getColumnIndex("std1"));
                        pause1 = c.getFloat(c.getColumnIndex("pause1"));
                    }
                    // Same rule for the second shift with oZeit2, von2, bis2, std2 and pause2.
                    if (c.getInt(c.getColumnIndex("oZeit2")) > 0) {
                        this.Zeit2.set(zeile2, "");
                    } else {
                        this.Zeit2.set(zeile2, c.getString(c.getColumnIndex("von2")) + "-" + c.getString(c.getColumnIndex("bis2")));
                        std2 = c.getFloat(c.getColumnIndex("std2"));
                        pause2 = c.getFloat(c.getColumnIndex("pause2"));
                    }
                    // us1 and us2 are added for every row, whatever oZeit1 and oZeit2 hold.
                    this.UsMinuten = this.UsMinuten + c.getInt(c.getColumnIndex("us1")) + c.getInt(c.getColumnIndex("us2"));
                    this.Farbe1.set(zeile2, c.getString(c.getColumnIndex("farbe1")));
                    this.Farbe2.set(zeile2, c.getString(c.getColumnIndex("farbe2")));
                    this.Stunden = this.Stunden + std1 + std2;
                    this.Pause = this.Pause + pause1 + pause2;
                } while (c.moveToNext());
            }
            if (c != null) c.close();
            // The title formats mCalendar's current time with the pattern given to the
            // constructor.
            return sdf.format(this.mDateManager.mCalendar.getTime());
        } catch (Exception e) {
            Toast.makeText(this.mContext.getApplicationContext(), "x2:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("Tobias", "x2:" + e.getMessage());
            return null;
        }
    }

    /**
     * Formats the date of grid cell zeile with zero-padded month and day, such as 03-09 after the
     * year for the ninth of March; an index outside the grid shows a toast and returns an empty
     * string.
     */
    public String Zellen_Datum(int zeile) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(this.dateArray.get(zeile));
        } catch (Exception e) {
            Toast.makeText(this.mContext.getApplicationContext(), "x4:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            return "";
        }
    }

    /**
     * Returns the cell's date in epoch milliseconds, or 0 after a toast when zeile is out of
     * range.
     */
    public Long Zellen_Datum_Long(int zeile) {
        try {
            return this.dateArray.get(zeile).getTime();
        } catch (Exception e) {
            Toast.makeText(this.mContext.getApplicationContext(), "x431:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            return 0L;
        }
    }

    /**
     * Moves one month forward, takes the new grid dates and redraws; the per-day shift lists keep
     * the old month until getTitle runs again.
     */
    public void nextMonth() {
        try {
            this.mDateManager.nextMonth();
            this.dateArray = this.mDateManager.getDays();
            notifyDataSetChanged();
        } catch (Exception e) {
            Toast.makeText(this.mContext.getApplicationContext(), "xxxx:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as nextMonth, one month back.
     */
    public void prevMonth() {
        try {
            this.mDateManager.prevMonth();
            this.dateArray = this.mDateManager.getDays();
            notifyDataSetChanged();
        } catch (Exception e) {
            Toast.makeText(this.mContext.getApplicationContext(), "xxxx:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Jumps to the given month and year through DateManager, then refreshes the grid the same way
     * as nextMonth.
     */
    public void Aktuelles(int monat, int jahr) {
        try {
            this.mDateManager.Aktuelles(monat, jahr);
            this.dateArray = this.mDateManager.getDays();
            notifyDataSetChanged();
        } catch (Exception e) {
            Toast.makeText(this.mContext.getApplicationContext(), "xxxx:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
