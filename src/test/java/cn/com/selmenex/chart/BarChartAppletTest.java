/*
 * Starts BarChartApplet as a page would, with parameters from a Hashtable behind a proxy stub, and
 * paints its chart onto a 400 by 300 image. Each check takes the bounding box of the pixels in one
 * palette colour and compares bars by place and size; some first call setParameter as a script
 * would.
 */
package cn.com.selmenex.chart;

import static org.junit.Assert.*;

import java.applet.AppletStub;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import org.junit.Test;

/** Starts BarChartApplet as a page does and looks at its chart. */
public class BarChartAppletTest {
    static BarChartApplet applet(String... params) {
        Hashtable page = new Hashtable();

        for (int i = 0; i < params.length; i += 2) {
            page.put(params[i], params[i + 1]);
        }
        BarChartApplet applet = new BarChartApplet();
        // Each stub call returns the page value for its first argument, so a missing name gives
        // null; keys must match case exactly.
        applet.setStub((AppletStub) Proxy.newProxyInstance(null, new Class[] {AppletStub.class}, (proxy, method, names) -> page.get(names[0])));
        applet.init();
        return applet;
    }

    static Rectangle box(BarChartApplet applet, Color color) {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // Negative sizes make the first add a 0 by 0 box at that pixel; an unseen colour keeps
        // width -1, which the tests read as no bar.
        Rectangle box = new Rectangle(-1, -1);
        applet.chart.setSize(400, 300);
        applet.chart.paint(image.getGraphics());

        for (int x = 0; x < 400 * 300; x++) {
            // Exact match only, so black outlines and labels don't count toward a bar.
            if (image.getRGB(x % 400, x / 400) == color.getRGB()) {
                box.add(x % 400, x / 400);
            }
        }
        return box;
    }

    static Rectangle bar(BarChartApplet applet, int i) {
        // With multiColorOn, colour i marks sample i when one series is drawn, else series i.
        return box(applet, BarChart.COLORS[i]);
    }

    @Test
    public void largerValueGivesLongerBar() {
        BarChartApplet applet = applet("sampleValues", "10,20", "multiColorOn", "true");
        assertEquals(2 * bar(applet, 0).height, bar(applet, 1).height, 2);
    }

    @Test
    public void seriesSideBySideOrStacked() {
        BarChartApplet applet = applet("sampleValues_0", "10", "sampleValues_1", "10", "multiSeriesOn", "true", "multiColorOn", "true");
        assertTrue(bar(applet, 1).x > bar(applet, 0).getMaxX());
        applet.setParameter("barType", "stacked");
        assertTrue(bar(applet, 1).getMaxY() < bar(applet, 0).y);
        applet.setParameter("multiSeriesOn", "false");
        assertTrue(bar(applet, 1).width < 0);
    }

    @Test
    public void noticeUntilThereAreValues() {
        assertEquals(new Rectangle(399, 299), box(applet(), Color.black));
        assertTrue(box(applet("sampleValues", "5"), Color.red.darker()).width > 0);
    }

    @Test
    public void parsingRules() {
        BarChartApplet applet = applet("sampleValues", "10,x,20", "multiColorOn", "true", "barWidth", "wide");
        // "x" parses to NaN, so sample 1 draws nothing.
        assertTrue(bar(applet, 0).width > 0 && bar(applet, 1).width < 0 && bar(applet, 2).width > 0);
        assertEquals(0.4, applet.chart.barWidth, 0);
        assertNull(ChartApplet.createColor("no such colour"));
    }

    @Test
    public void overlayOnFittedAxis() {
        BarChartApplet applet = applet("sampleValues", "10,10", "overlay", "cn.com.selmenex.chart.BarChart", "overlay_sampleValues", "0,40", "multiColorOn", "true", "overlay_multiColorOn", "true");
        // The overlay, with no range, widens the fitted axis to 40; its orange bar covers the main
        // orange one and must be near four times the cyan bar of 10.
        assertTrue(bar(applet, 1).y > 0 && bar(applet, 1).height > 3.5 * bar(applet, 0).height);
        // Range 80 puts the axis top at 80, not the fitted 20, quartering the bar.
        assertEquals(bar(applet("sampleValues", "20"), 0).height / 4, bar(applet("sampleValues", "20", "range", "80"), 0).height, 2);
    }

    @Test
    public void scriptChangesChart() {
        BarChartApplet applet = applet("sampleValues", "10,20", "multiColorOn", "true");
        applet.setParameter("sampleValues", "5,50");
        applet.setParameter("barAlignment", "horizontal");
        assertTrue(bar(applet, 1).width > 9 * bar(applet, 0).width && bar(applet, 1).getMaxX() < 400);
    }

    @Test
    public void scrollerShowsLateSamples() {
        // Every bar is cyan here, so the box spans only the bars in view: ones at first, then the
        // 40. The Scrollbar clamps 40 to its maximum less the visible amount set at the last
        // paint.
        BarChartApplet applet = applet("sampleValues", "1,".repeat(40) + "40", "sampleScrollerOn", "true");
        assertTrue(bar(applet, 0).y > 200);
        applet.chart.scroller.setValue(40);
        assertTrue(bar(applet, 0).y < 100);
    }

    public static class CustomerChart extends BarChart {
    }

    @Test
    public void customerChartClass() {
        assertTrue(applet().createChart(CustomerChart.class.getName()) instanceof CustomerChart);

        for (String name : new String[] {"no.such.Chart", "java.lang.String", ""}) {
            assertEquals(BarChart.class, applet().createChart(name).getClass());
        }
    }
}
