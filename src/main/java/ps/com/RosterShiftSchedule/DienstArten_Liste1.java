/*
 * Immutable row object for one shift template. The constructor takes every value once and the
 * getters hand them out, with no derivation or checks. ListAdapterDienste reads name, short name,
 * colour int and times from it to draw a picker row. The other fields travel along, so a caller
 * that picks a row by position gets the whole template.
 */
package ps.com.RosterShiftSchedule;

/**
 * One shift template (a DienstArten row) as the template picker shows it. vonStd/vonMin and
 * bisStd/bisMin are the start and end times, minuten the gross duration, farbe the colour as hex
 * text and farbCode the same colour as an int.
 */
public class DienstArten_Liste1 {
    /**
     * All fields are final, so a changed template needs a new object.
     */
    private final int id, ohneZeit, vonStd, vonMin, bisStd, bisMin, pause, minuten, us, farbCode;
    private final String dienst, dienstKurz, von, bis, farbe, notiz;

    /**
     * bez becomes dienst and diekurz becomes dienstKurz. ohneZeit 0 means the template has times,
     * which is how ListAdapterDienste tests it.
     */
    public DienstArten_Liste1(int id, String bez, String diekurz, int ohneZeit, String von, int vonStd, int vonMin,
                              String bis, int bisStd, int bisMin, int pause, int minuten, int us,
                              String farbe, int farbCode, String notiz) {
        this.id = id;
        this.dienst = bez;
        this.dienstKurz = diekurz;
        this.ohneZeit = ohneZeit;
        this.von = von;
        this.vonStd = vonStd;
        this.vonMin = vonMin;
        this.bis = bis;
        this.bisStd = bisStd;
        this.bisMin = bisMin;
        this.pause = pause;
        this.minuten = minuten;
        this.us = us;
        this.farbe = farbe;
        this.farbCode = farbCode;
        this.notiz = notiz;
    }

    public String getDienst() { return dienst; }
    public String getDienstKurz() { return dienstKurz; }
    public int getohneZeit() { return ohneZeit; }
    public String getVon() { return von; }
    public int getVonStd() { return vonStd; }
    public int getVonMin() { return vonMin; }
    public String getBis() { return bis; }
    public int getBisStd() { return bisStd; }
    public int getBisMin() { return bisMin; }
    public int getPause() { return pause; }
    public int getMinuten() { return minuten; }
    public int getUS() { return us; }
    public String getFarbe() { return farbe; }
    public int getFarbCode() { return farbCode; }
    public String getNotiz() { return notiz; }
}
