package cn.com.selmenex.chart;

import java.awt.*;
import java.util.*;

/**
 * 图表
 */
public abstract class Chart extends Canvas {
    /** A double[] a series, NaN for no value; the overlays' charts. */
    Vector sampleValues = new Vector(), overlayCharts = new Vector();

    Hashtable fonts = new Hashtable();

    /** The top of the value axis, or 0 to fit it. */
    double range;

    boolean automaticRepaintOn = true;

    Chart2 marker = new Chart2();

    Scrollbar scroller = new Scrollbar(Scrollbar.HORIZONTAL);

    /** Repaints if automatic repaint is on. */
    void changed() {
        if (automaticRepaintOn) {
            repaint();
        }
    }

    /** Turns automatic repaint on or off. */
    public void setAutomaticRepaintOn(boolean on) {
        automaticRepaintOn = on;
        changed();
    }

    /** Sets the values of a series. */
    public void setSampleValues(int series, double values[]) {
        // Pads with empty series so the index exists; a padded series has no samples, and all its
        // values read as NaN.
        while (sampleValues.size() <= series) {
            sampleValues.addElement(new double[0]);
        }
        sampleValues.setElementAt(values, series);
        changed();
    }

    /** Keeps a font under a parameter name. */
    public void setFont(String name, Font font) {
        fonts.put(name, font);
        changed();
    }

    /** The font of a parameter name. */
    Font getFont(String name) {
        // A name with no font falls back to Font.decode(null), the plain 12-point Dialog font.
        return fonts.containsKey(name) ? (Font) fonts.get(name) : Font.decode(null);
    }

    /** The number of samples in the first n series. */
    int count(int n) {
        int count = 0;

        for (int s = 0; s < n; s++) {
            // Takes the longest of the first n series; n of 0 gives 0.
            count = Math.max(count, ((double[]) sampleValues.elementAt(s)).length);
        }
        return count;
    }

    /** Sample i of a series, or NaN. */
    double value(int series, int i) {
        double values[] = (double[]) sampleValues.elementAt(series);
        // Reading past a series' end gives NaN, so shorter series skip those samples.
        return i < values.length ? values[i] : Double.NaN;
    }

    /** Paints the chart, then the notice while it has no values, else the watermark. */
    public final void paint(Graphics g) {
        g.setColor(Color.white);
        // The whole canvas is cleared to white before each paint.
        g.fillRect(0, 0, getWidth(), getHeight());
        // Subclasses draw only here, since paint is final.
        paintChart(g);
        marker.version = "1.0";
        marker.copyright = count(sampleValues.size()) == 0;
        marker.paint(g, getSize());
    }

    /** Paints the axis, grid, bars and labels. */
    abstract void paintChart(Graphics g);
}
