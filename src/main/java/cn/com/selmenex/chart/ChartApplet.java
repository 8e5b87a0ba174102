package cn.com.selmenex.chart;

import java.applet.Applet;
import java.awt.*;
import java.util.Vector;

/**
 * 图表小应用程序
 */
public abstract class ChartApplet extends Applet {
    /**
     * createChart runs during construction, before a subclass's own field initializers, so it must
     * not rely on them.
     */
    protected Chart theChart = createChart(null);

    Vector overlayChartApplets = new Vector();

    /** The applet that made this overlay, or null. */
    ChartApplet parentApplet;

    /** What this applet's parameter names start with. */
    String parameterPrefix = "";

    /** Creates a chart of the class named. */
    protected abstract Chart createChart(String chartClass);

    /** Repaints the chart. */
    protected abstract void refresh();

    /** The parameter prefix. */
    public String getParameterPrefix() {
        return parameterPrefix;
    }

    /** An overlay asks the applet that made it. */
    public String getParameter(String name) {
        // Overlays have no stub; they read the top applet's parameters under their own prefix.
        return parentApplet == null ? super.getParameter(name) : parentApplet.getParameter(name);
    }

    /** Shows the chart over its hidden scroller; loads sampleValues_0, _1, ... */
    public void init() {
        setLayout(new BorderLayout());
        add(theChart);
        add(theChart.scroller, BorderLayout.SOUTH);
        // The scroller stays hidden until samplescrolleron is true; every scroll repaints the
        // chart.
        theChart.scroller.setVisible(false);
        theChart.scroller.addAdjustmentListener(e -> theChart.repaint());

        // Reads series 0, 1, ... up to the first missing index, so a gap ends the loop.
        for (int i = 0; getParameter(parameterPrefix + "sampleValues_" + i) != null; i++) {
            setParameter("sampleValues_" + i, getParameter(parameterPrefix + "sampleValues_" + i));
        }
    }

    /** Repaints the chart. */
    public void start() {
        refresh();
    }

    /** Sets overlays, sample values, the scroller and fonts by lowercased name. */
    public void setParameter(String name, String value) {
        if (name.startsWith(parameterPrefix + "overlay")) {
            try {
                // An overlay is a fresh applet of this class that is never shown; only its chart
                // joins this one. Any exception while building it is printed, and the overlay is
                // skipped.
                ChartApplet applet = (ChartApplet) getClass().newInstance();
                applet.theChart = createChart(value);
                // The name "overlay" gives the prefix "overlay_".
                applet.parameterPrefix = name + "_";
                applet.parentApplet = this;
                applet.init();
                overlayChartApplets.addElement(applet);
                theChart.overlayCharts.addElement(applet.theChart);
                theChart.changed();
            }
            catch (Exception e) {
                System.out.println("Could not create an overlay: " + e);
            }
        } else if (name.startsWith("samplevalues")) {
            // A null value gives an empty series. An item that does not parse becomes a NaN gap:
            // "10,x,20" gives 10, NaN, 20.
            String items[] = value == null ? new String[0] : getStringValues(value);
            double values[] = new double[items.length];

            for (int i = 0; i < items.length; i++) {
                try {
                    values[i] = Double.parseDouble(items[i]);
                }
                catch (NumberFormatException e) {
                    values[i] = Double.NaN;
                }
            }
            // The series index follows "samplevalues_": "samplevalues_2" sets series 2, and plain
            // "samplevalues" sets series 0. A non-number index throws.
            theChart.setSampleValues(name.length() > 12 ? Integer.parseInt(name.substring(13)) : 0, values);
        } else if (name.equals("samplescrolleron")) {
            // Only "true", in any case and spacing, shows the scroller; validate lays the applet
            // out again so the chart gives up room.
            theChart.scroller.setVisible(value != null && value.trim().toLowerCase().equals("true"));
            validate();
        } else if (name.endsWith("font")) {
            // A null value decodes to the default font.
            theChart.setFont(name, Font.decode(value));
        }
    }

    /** Reads range; without it the page's chart (true) fits its axis; an overlay takes it. */
    void setRangeParameters(boolean page) {
        String range = getParameter(parameterPrefix + "range");

        try {
            theChart.range = range == null ? 0 : Double.parseDouble(range);
        }
        catch (NumberFormatException e) {
            // A bad number keeps the range as it was.
            System.out.println("Invalid range: " + range);
        }
    }

    /** Turns each backslash-n into a line break. */
    public static String convertLineBreaks(String value) {
        // Replaces the two characters backslash and n, as they come in parameter text.
        return value.replace("\\n", "\n");
    }

    /** The comma-separated items of a value. */
    public String[] getStringValues(String value) {
        // The limit -1 keeps trailing empty items, so "10," gives two items, the last a NaN
        // sample.
        return value.split(",", -1);
    }

    /** The colour "#rrggbb" or Color constant named, or null. */
    public static Color createColor(String value) {
        try {
            // A name that does not start with # goes to a public static field of Color, such as
            // red. Any failure prints and gives null.
            return value.trim().startsWith("#") ? Color.decode(value.trim()) : (Color) Color.class.getField(value.trim()).get(null);
        }
        catch (Exception e) {
            System.out.println("Invalid color: " + value);
            return null;
        }
    }
}
