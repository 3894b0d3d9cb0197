/*
 * Draws each template of the list as one picker row and reuses recycled row views. For every row
 * it tints a fresh copy of the square drawable with the template's colour int. It then writes the
 * name, the short name in brackets, and either "von-bis" or the string resource for templates
 * without times.
 */
package ps.com.RosterShiftSchedule;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Rows of the template picker (zyklus2_details): colour square, name, short name and the time
 * span, or the "without times" text for a template without times. The callers read the picked
 * template from their own list by position, so the rows keep the list's order.
 */
public class ListAdapterDienste extends ArrayAdapter<DienstArten_Liste1> {

    public ListAdapterDienste(Context context, ArrayList<DienstArten_Liste1> dienste) {
        // Resource 0 because getView inflates dienste_liste_details itself, so ArrayAdapter's
        // default view is never built.
        super(context, 0, dienste);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has the layout, and every field is overwritten below, so no old
        // values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dienste_liste_details, parent, false);
        }
        DienstArten_Liste1 dienst = getItem(position);

        // mutate() gives each row its own drawable state, so the colour filters do not mix.
        Drawable quadrat = ContextCompat.getDrawable(getContext(), R.drawable.quadrat).mutate();
        // SRC_ATOP keeps the square's shape and alpha and paints the colour only over its pixels.
        quadrat.setColorFilter(dienst.getFarbCode(), PorterDuff.Mode.SRC_ATOP);
        ((ImageView) convertView.findViewById(R.id.farbeDL)).setBackground(quadrat);
        ((TextView) convertView.findViewById(R.id.dienstDL)).setText(dienst.getDienst());
        ((TextView) convertView.findViewById(R.id.dienstKurzDL)).setText("(" + dienst.getDienstKurz() + ")");
        ((TextView) convertView.findViewById(R.id.vonbisDL)).setText(dienst.getohneZeit() == 0
                ? dienst.getVon() + "-" + dienst.getBis() : getContext().getString(R.string.ohneZeit1));
        return convertView;
    }
}
