/*
 * Mutable carrier for one queued shift, filled through its setters. TaskListAdapter1 reads the
 * name, short name, colour and VonBis for a row; the other values are kept for writing the day. No
 * setter checks or derives anything, so VonBis is not built from Von and Bis here and must be set
 * on its own.
 */
package ps.com.RosterShiftSchedule;

/**
 * One queued shift of the cycle, copied from a shift template when it is picked in Zyklus1.
 */
public class Task1
{
    private String Dienst, DienstKurz, VonBis, Von, Bis, Farbe, Notiz;
    /**
     * int fields start at 0 and String fields at null, so any value that is never set keeps that
     * default.
     */
    private int VonStd, VonMin, BisStd, BisMin, Dauer, Pause, US, FarbCode, OhneZeit;

    public String getDienst() { return Dienst; }
    public void setDienst(String dienst) { Dienst = dienst; }

    public String getDienstKurz() { return DienstKurz; }
    public void setDienstKurz(String dienstKurz) { DienstKurz = dienstKurz; }

    /** "von-bis" or the "without times" text, as the row shows it. */
    public String getVonBis() { return VonBis; }
    public void setVonBis(String vonBis) { VonBis = vonBis; }

    public String getVon() { return Von; }
    public void setVon(String von) { Von = von; }

    public int getVonStd() { return VonStd; }
    public void setVonStd(int vonStd) { VonStd = vonStd; }

    public int getVonMin() { return VonMin; }
    public void setVonMin(int vonMin) { VonMin = vonMin; }

    public String getBis() { return Bis; }
    public void setBis(String bis) { Bis = bis; }

    public int getBisStd() { return BisStd; }
    public void setBisStd(int bisStd) { BisStd = bisStd; }

    public int getBisMin() { return BisMin; }
    public void setBisMin(int bisMin) { BisMin = bisMin; }

    /** Working minutes of the template. */
    public int getDauer() { return Dauer; }
    public void setDauer(int dauer) { Dauer = dauer; }

    public int getPause() { return Pause; }
    public void setPause(int pause) { Pause = pause; }

    /**
     * Taken as given; no range is checked.
     */
    public int getUS() { return US; }
    public void setUS(int us) { US = us; }

    public String getFarbe() { return Farbe; }
    public void setFarbe(String farbe) { Farbe = farbe; }

    /**
     * The ARGB int the row paints; Farbe holds the same colour as text, for example "#FF84FF89"
     * and -8061047.
     */
    public int getFarbCode() { return FarbCode; }
    public void setFarbCode(int farbCode) { FarbCode = farbCode; }

    /**
     * 0 means the task has times, as in its template.
     */
    public int getOhneZeit() { return OhneZeit; }
    public void setOhneZeit(int ohneZeit) { OhneZeit = ohneZeit; }

    public String getNotiz() { return Notiz; }
    public void setNotiz(String notiz) { Notiz = notiz; }
}
