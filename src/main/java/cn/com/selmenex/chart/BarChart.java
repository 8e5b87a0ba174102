package cn.com.selmenex.chart;

import java.awt.*;

/**
 * 直方图
 */
public class BarChart extends Chart {
    static final Color COLORS[] = {Color.cyan, Color.orange, Color.green, Color.pink, Color.yellow, Color.magenta};

    String barLabels[];

    boolean barLabelsOn, autoLabelSpacingOn, barOutlineOn = true, multiSeriesOn, multiColorOn;

    int barLabelStyle, valueLabelStyle, barAlignment = 1, barType;

    /** The part of a sample's slot that its bars fill. */
    double barWidth = 0.4;

    /** The outline colour, or null for a darker shade of the bar's. */
    Color barOutlineColor = Color.black;

    /** Sets the sample labels. */
    public void setBarLabels(String labels[]) {
        barLabels = labels;
        changed();
    }

    /** Shows or hides the bar labels. */
    public void setBarLabelsOn(boolean on) {
        barLabelsOn = on;
        changed();
    }

    /** 0: labels under the axis; 1: beside the bar ends; 2: both. */
    public void setBarLabelStyle(int style) {
        barLabelStyle = style;
        changed();
    }

    /** 0: no value labels; 1: inside the bar ends; 2: past them. */
    public void setValueLabelStyle(int style) {
        valueLabelStyle = style;
        changed();
    }

    /** Draws every n-th label under the axis, n the least that keeps them apart. */
    public void setAutoLabelSpacingOn(boolean on) {
        autoLabelSpacingOn = on;
        changed();
    }

    /** Sets the bar width. */
    public void setBarWidth(double width) {
        barWidth = width;
        changed();
    }

    /** Turns the outlines on or off. */
    public void setBarOutlineOn(boolean on) {
        barOutlineOn = on;
        changed();
    }

    /** Sets the outline colour. */
    public void setBarOutlineColor(Color color) {
        barOutlineColor = color;
        changed();
    }

    /** 1: vertical bars; 0: horizontal. */
    public void setBarAlignment(int alignment) {
        barAlignment = alignment;
        changed();
    }

    /** Draws every series, or series 0. */
    public void setMultiSeriesOn(boolean on) {
        multiSeriesOn = on;
        changed();
    }

    /** 0: series side by side; 1: stacked. */
    public void setBarType(int type) {
        barType = type;
        changed();
    }

    /** Colours each series, or each sample where one is drawn. */
    public void setMultiColorOn(boolean on) {
        multiColorOn = on;
        changed();
    }

    /** The number of series drawn. */
    int series() {
        // Without multiSeriesOn only series 0 is drawn, and none while there are no series, so
        // count(series()) is then 0.
        return multiSeriesOn ? sampleValues.size() : Math.min(1, sampleValues.size());
    }

    /** Widens {least, largest} to the bar ends of samples first to last - 1, overlays' too. */
    void fit(double axis[], int first, int last) {
        // The axis array is only widened, never narrowed, so starting from {0, 0} keeps zero in
        // range.
        for (int i = first; i < last; i++) {
            double sum = 0;

            for (int s = 0; s < series(); s++) {
                if (!Double.isNaN(value(s, i))) {
                    // Stacked bars reach each running total, so every partial top counts; side by
                    // side, each value counts alone. A NaN is skipped and leaves the total as it
                    // was.
                    sum = barType == 1 ? sum + value(s, i) : value(s, i);
                    axis[0] = Math.min(axis[0], sum);
                    axis[1] = Math.max(axis[1], sum);
                }
            }
        }

        for (int i = 0; i < overlayCharts.size(); i++) {
            BarChart overlay = (BarChart) overlayCharts.elementAt(i);

            // An overlay with its own range gets its own scale in paintBars and must not stretch
            // this axis; the others share it.
            if (overlay.range <= 0) {
                overlay.fit(axis, first, last);
            }
        }
    }

    /** Paints the axis, grid, bars and labels. */
    void paintChart(Graphics g) {
        boolean horizontal = barAlignment == 0;
        int count = count(series()), labels = 0, across = 0;
        double axis[] = {0, 0};
        fit(axis, 0, count);
        // With no range and a flat or empty fit, max is min + 1, which keeps max - min above 0 for
        // the log and the scale.
        double min = axis[0], max = range > 0 ? range : axis[1] > min ? axis[1] : min + 1;
        // This is the largest power of ten within the span, halved until it gives at least 4
        // steps: a span of 35 gives 10, then 5, so 7 grid steps.
        double step = Math.pow(10, Math.floor(Math.log10(max - min)));

        while ((max - min) / step < 4) {
            step /= 2;
        }
        g.setFont(getFont("barlabelfont"));

        for (int i = 0; barLabelsOn && barLabels != null && i < barLabels.length; i++) {
            Dimension d = drawText(g, barLabels[i], null, horizontal, 0);
            labels = Math.max(labels, horizontal ? d.width : d.height);
            across = Math.max(across, horizontal ? d.height : d.width);
        }
        g.setFont(getFont("valuelabelfont"));
        // An odd multiple of step past both ends is as wide as any grid label.
        Dimension d = drawText(g, format((2 * Math.floor(Math.min(min, -max) / step / 2) - 1) * step), null, horizontal, 0);
        // Value labels past the bar ends need room beyond the longest bar.
        int values = valueLabelStyle == 2 ? (horizontal ? d.width : d.height) : 0;
        // One margin serves all four sides. It is wide enough for the labels beside the bar ends
        // or for a grid label, plus 10 pixels.
        int margin = Math.max(labels + values, horizontal ? d.height : d.width) + 10;
        Rectangle plot = new Rectangle(margin, margin, getWidth() - 2 * margin, getHeight() - 2 * margin);
        // length runs along the sample axis; scale is pixels per value unit.
        double length = horizontal ? plot.height : plot.width, scale = (horizontal ? plot.width : plot.height) / (max - min);
        // With the scroller shown, each slot gets at least 20 pixels, so 300 pixels show at most
        // 15 samples.
        int shown = scroller.isVisible() ? Math.min(count, (int) length / 20) : count;
        double slot = length / shown;
        // The scroller spans 0 to count with shown visible, so its value stays within 0 to count -
        // shown.
        scroller.setValues(scroller.getValue(), shown, 0, count);

        // The step / 100 slack keeps the line at max when repeated adds overshoot it by rounding.
        for (double grid = Math.ceil(min / step) * step; grid <= max + step / 100; grid += step) {
            Point p = at(plot, horizontal, 0, (grid - min) * scale), q = at(plot, horizontal, length, (grid - min) * scale);
            g.setColor(Color.lightGray);
            g.drawLine(p.x, p.y, q.x, q.y);
            g.setColor(Color.black);
            // Grid labels sit outside the plot: left of it for vertical bars, under it for
            // horizontal ones.
            drawText(g, format(grid), horizontal ? q : p, !horizontal, -1);
        }
        g.drawRect(plot.x, plot.y, plot.width, plot.height);

        if (shown < count) {
            // This applies only while samples are hidden. The copy is clipped to the plot along
            // the sample axis, so shifted bars stay out of the margins. It stays full size along
            // the value axis, so labels past the bar ends still show.
            g = g.create();
            g.clipRect(horizontal ? 0 : margin, horizontal ? margin : 0, horizontal ? getWidth() : plot.width, horizontal ? plot.height : getHeight());
        }
        // An empty rectangle makes at give the bare offset: scroller value slots back along the
        // sample axis.
        Point shift = at(new Rectangle(), horizontal, -scroller.getValue() * slot, 0);
        plot.translate(shift.x, shift.y);
        paintBars(g, plot, horizontal, slot, min, scale);
        g.setFont(getFont("barlabelfont"));

        for (int i = 0; barLabelsOn && barLabels != null && i < Math.min(count, barLabels.length); i++) {
            double end[] = {0, 0};
            // This is the end of the sample's longest or stacked bar, where a label beside the bar
            // end goes, past the value labels.
            fit(end, i, i + 1);

            // n is the least whole number of slots that fits a label plus 4 pixels: labels 30
            // pixels across in 10-pixel slots give every 4th.
            if (barLabelStyle != 1 && (!autoLabelSpacingOn || i % (int) Math.ceil((across + 4) / slot) == 0)) {
                drawText(g, barLabels[i], at(plot, horizontal, (i + 0.5) * slot, 0), horizontal, -1);
            }

            if (barLabelStyle != 0) {
                drawText(g, barLabels[i], at(plot, horizontal, (i + 0.5) * slot, (end[1] - min) * scale + values), horizontal, 1);
            }
        }
    }

    /** Paints the bars and value labels in slots from min at scale pixels a unit, then the overlays'. */
    void paintBars(Graphics g, Rectangle plot, boolean horizontal, double slot, double min, double scale) {
        // Side by side, the series split the bar part of a slot; stacked, each gets all of it. A
        // 50-pixel slot at 0.4 gives two series 10 pixels each.
        double width = slot * barWidth / (barType == 1 ? 1 : series());
        g.setFont(getFont("valuelabelfont"));

        for (int i = 0; i < count(series()); i++) {
            double sum = 0;

            for (int s = 0; s < series(); s++) {
                // The bar part is centred in its slot. Stacked bars start at the running total,
                // side-by-side ones at 0.
                double value = value(s, i), from = barType == 1 ? sum : 0, left = (i + 0.5 - barWidth / 2) * slot + (barType == 1 ? 0 : s * width);

                if (Double.isNaN(value)) {
                    continue;
                }
                sum = from + value;
                // The bar is built from two corners with add, so values below from still give a
                // rectangle of positive size.
                Rectangle bar = new Rectangle(at(plot, horizontal, left, (from - min) * scale));
                bar.add(at(plot, horizontal, left + width, (sum - min) * scale));
                // With multiColorOn, colours go by series when there are several and by sample
                // otherwise, cycling through COLORS.
                Color color = COLORS[(multiColorOn ? (series() > 1 ? s : i) : 0) % COLORS.length];
                g.setColor(color);
                g.fillRect(bar.x, bar.y, bar.width, bar.height);
                g.setColor(barOutlineColor == null ? color.darker() : barOutlineColor);

                if (barOutlineOn) {
                    g.drawRect(bar.x, bar.y, bar.width, bar.height);
                }
                g.setColor(Color.black);

                if (valueLabelStyle != 0) {
                    // Positive values are labelled past the bar end and negative ones before it;
                    // style 1 turns both inward.
                    drawText(g, format(value), at(plot, horizontal, left + width / 2, (sum - min) * scale), horizontal, (value < 0 ? -1 : 1) * (valueLabelStyle == 1 ? -1 : 1));
                }
            }
        }

        for (int i = 0; i < overlayCharts.size(); i++) {
            BarChart overlay = (BarChart) overlayCharts.elementAt(i);
            // An overlay with a range spans the plot from this chart's min to its own range; the
            // others share this scale.
            overlay.paintBars(g, plot, horizontal, slot, min, overlay.range > 0 ? (horizontal ? plot.width : plot.height) / (overlay.range - min) : scale);
        }
    }

    /** The point at sample and value position s and v, from where the axes meet. */
    static Point at(Rectangle plot, boolean horizontal, double s, double v) {
        // Values run right from the left edge for horizontal bars and up from the bottom for
        // vertical ones; positions are truncated to whole pixels.
        return horizontal ? new Point(plot.x + (int) v, plot.y + (int) s) : new Point(plot.x + (int) s, plot.y + plot.height - (int) v);
    }

    /** Draws a text's lines beside p, past it (dir 1) or before (-1) on the value axis; gives their size. */
    static Dimension drawText(Graphics g, String text, Point p, boolean horizontal, int dir) {
        FontMetrics fm = g.getFontMetrics();
        String lines[] = text.split("\n");
        Dimension d = new Dimension(0, lines.length * fm.getHeight());

        for (int i = 0; i < lines.length; i++) {
            d.width = Math.max(d.width, fm.stringWidth(lines[i]));
        }

        // With p null, the text is only measured.
        for (int i = 0; p != null && i < lines.length; i++) {
            // dir picks the side on the value axis; across it, the text is centred on p.
            int x = horizontal ? (dir > 0 ? p.x + 3 : p.x - 3 - d.width) : p.x - d.width / 2;
            int y = !horizontal ? (dir > 0 ? p.y - 3 - d.height : p.y + 3) : p.y - d.height / 2;
            g.drawString(lines[i], x, y + fm.getAscent() + i * fm.getHeight());
        }
        return d;
    }

    /** A value as the labels show it, -0 as 0. */
    static String format(double value) {
        // The float cast drops double rounding noise (0.1 + 0.2 shows 0.3), adding 0f turns -0
        // into 0, and a trailing .0 goes. So 20.0 shows 20, while 1.0E7 stays as it is.
        return String.valueOf((float) value + 0f).replaceAll("\\.0$", "");
    }
}
