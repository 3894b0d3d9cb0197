/*
 * Row model for the template list. The constructor keeps only the id, names, times, colour text
 * and the ohneZeit flag. The only mutable part is selected, which the checkbox writes and the
 * delete step reads back together with getId.
 */
package ps.com.RosterShiftSchedule;

/**
 * One shift template (a DienstArten row) as DienstVorlagen lists it. The selection flag is set by
 * the row's checkbox and read when the ticked templates are deleted.
 */
public class Liste_DienstVorlagen {
    /**
     * Shown instead of the times when ohneZeit is set. The row has no Context, so it cannot read a
     * string resource.
     */
    static final String OHNE_ZEIT = "Without times";

    private final int id, ohneZeit;
    private boolean selected;
    private final String dienst, dienstKurz, von, bis, farbe;

    /**
     * The list passes every column of the row; only those the list shows are kept. The third
     * argument is a second flag the list passes as false, us the overtime it passes as 0.
     */
    public Liste_DienstVorlagen(int id, boolean selected, boolean flag2, String bez, String diekurz, String von,
                                String bis, String farbe, int farbCode, String notiz, int min, int pause, int us,
                                int std1, int min1, int std2, int min2, int ohneZeit) {
        this.id = id;
        this.selected = selected;
        this.dienst = bez;
        this.dienstKurz = diekurz;
        this.von = von;
        this.bis = bis;
        this.farbe = farbe;
        this.ohneZeit = ohneZeit;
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

    public String getDienst() {
        return dienst;
    }

    public String getDienstKurz() {
        return dienstKurz;
    }

    public String getVonBis() {
        // Any positive ohneZeit gives the fixed text; otherwise the result is for example "06:00 -
        // 14:30", with spaces around the dash.
        return ohneZeit > 0 ? OHNE_ZEIT : von + " - " + bis;
    }

    /**
     * The colour as hex text, e.g. "#FF84FF89".
     */
    public String getFarbe() {
        return farbe;
    }
}
