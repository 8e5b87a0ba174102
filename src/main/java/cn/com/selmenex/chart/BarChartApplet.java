/*
 * Turns applet parameters into settings on a bar chart. createChart builds the chart from a class
 * name by reflection and falls back to a plain BarChart. init copies the inherited chart into the
 * field and runs the base initialization. With automatic repaint off, it then sends each page
 * parameter through initParameter to setParameter, walks the numbered overlay parameters, and sets
 * range parameters on this applet and on each overlay. setParameter matches lower-cased names,
 * maps text values to booleans or integer style codes, and passes unknown names to the base class.
 */
package cn.com.selmenex.chart;

/**
 * 直方图小应用程序
 */

public class BarChartApplet extends ChartApplet {
    /**
     * Holds the inherited theChart, cast to BarChart by init; setParameter returns at once while
     * this is null.
     */
    public BarChart chart;

    /**
     * 由客户的图形子类继承
     */
    protected Chart createChart(String chartClass) {
        Chart chart = null;
        
        // A null or empty name selects the default BarChart class.
        if (chartClass == null || chartClass.equals("")) {
            chartClass = "cn.com.selmenex.chart.BarChart";
        }
        
        try {
            // newInstance needs an accessible no-argument constructor, and the cast throws
            // ClassCastException for a loaded class that is not a BarChart.
            chart = (BarChart) Class.forName(chartClass).newInstance();
        }
        catch (java.lang.ClassNotFoundException e) {
            System.out.println("Class not found: " + chartClass);
        }
        catch (java.lang.InstantiationException e) {
            System.out.println("Could not create an instance of teh class: " + chartClass);
        }
        catch (java.lang.IllegalAccessException e) {
            System.out.println("Illegal access, could not create an instance of class: " + chartClass);
        }
        catch (java.lang.ClassCastException e) {
            System.out.println("The class " + chartClass + ", does not extend from cn.com.selmenex.chart.BarChart");
        }
        
        // Each handler above only prints a message, so this fallback makes sure a non-null chart
        // is returned.
        if (chart == null) {
            chart = new BarChart();
        }
        
        return chart;
    }
    
    /**
     * Skips parameters the page did not supply, so the chart is not pushed to setParameter's
     * fallbacks for a null value, such as bar alignment 1 or bar type 0.
     */
    private void initParameter(String name, String value) {
        if (value != null) {
            setParameter(name, value);
        }
    }
    
    /**
     * 设置参数
     */
    public void setParameter(String name, String value) {
        // A null name, or a call before init assigns chart, changes nothing.
        if (name == null || chart == null) {
            return;
        }
        
        // Matching ignores case: barLabelStyle and BARLABELSTYLE both become barlabelstyle. The
        // lower-cased key, not the original name, is what reaches the base class.
        String key = name.toLowerCase();
        
        if (key.equals("barlabels")) {
            if (value != null && value.length() > 0) {
                value = ChartApplet.convertLineBreaks(value);
                // Line breaks are converted before the string is split into one label per bar; an
                // empty or null value clears the labels.
                String items[] = getStringValues(value);
                chart.setBarLabels(items);
            } else {
                chart.setBarLabels(null);
            }
        } else if (key.equals("barlabelson")) {
            chart.setBarLabelsOn(value != null && value.trim().toLowerCase().equals("true"));
        } else if (key.equals("barlabelstyle")) {
            // Style codes are: floating gives 1, below_and_floating gives 2, and anything else,
            // including null, gives 0.
            if (value != null && value.trim().toLowerCase().equals("floating")) {
                chart.setBarLabelStyle(1);
            } else if (value != null && value.trim().toLowerCase().equals("below_and_floating")) {
                chart.setBarLabelStyle(2);
            } else {
                chart.setBarLabelStyle(0);
            }
        } else if (key.equals("valuelabelstyle")) {
            // inside gives 1, floating gives 2, and any other value, including null, gives 0.
            if (value != null && value.trim().toLowerCase().equals("inside")) {
                chart.setValueLabelStyle(1);
            } else if (value != null && value.trim().toLowerCase().equals("floating")) {
                chart.setValueLabelStyle(2);
            } else {
                chart.setValueLabelStyle(0);
            }
        } else if (key.equals("autolabelspacingon")) {
            chart.setAutoLabelSpacingOn(value != null && value.trim().toLowerCase().equals("true"));
        } else if (key.equals("multicoloron")) {
            chart.setMultiColorOn(value != null && value.trim().toLowerCase().equals("true"));
        } else if (key.equals("multiserieson")) {
            chart.setMultiSeriesOn(value != null && value.trim().toLowerCase().equals("true"));
        } else if (key.equals("baroutlineoff")) {
            // The sense is inverted: true turns the outline off, and any other value, including
            // null, turns it on.
            chart.setBarOutlineOn(!(value != null && value.trim().toLowerCase().equals("true")));
        } else if (key.startsWith("baroutlinecolor")) {
            chart.setBarOutlineColor(null);
            
            if (value != null) {
                chart.setBarOutlineColor(ChartApplet.createColor(value));
            }
        } else if (key.equals("baralignment")) {
            // horizontal gives alignment 0; every other value, including null, gives 1.
            if (value != null && value.trim().toLowerCase().equals("horizontal")) {
                chart.setBarAlignment(0);
            } else {
                chart.setBarAlignment(1);
            }
        } else if (key.equals("bartype")) {
            // stacked gives type 1; every other value gives 0.
            if (value != null && value.trim().toLowerCase().equals("stacked")) {
                chart.setBarType(1);
            } else {
                chart.setBarType(0);
            }
        } else if (key.equals("barwidth")) {
            try {
                if (value != null && value.trim().length() > 0) {
                    // For example, " 0.6 " is trimmed and parsed to 0.6; text such as "wide"
                    // throws NumberFormatException and ends in the handler below.
                    chart.setBarWidth(new Double(value.trim()));
                } else {
                    // An empty value and an unparsable value both fall back to a width
                    // of 0.4.
                    chart.setBarWidth(0.4);
                }
            }
            catch (NumberFormatException e) {
                System.out.println("Invalid barWidth: " + value);
                chart.setBarWidth(0.4);
            }
        } else {
            // Names not matched here, such as sampleValues, the two font names and
            // sampleScrollerOn, go to ChartApplet.setParameter as the lower-cased key.
            super.setParameter(key, value);
        }
    }
    
    /**
     * 刷图.
     */
    protected void refresh() {
        // do the repaint
        chart.repaint();
    }
    
    /**
     * 初始化
     */
    public void init() {
        // theChart is inherited state; the cast gives setParameter a BarChart to configure, and it
        // is assigned before the base init runs.
        chart = (BarChart) theChart;
        super.init();
        
        // Each page parameter below is looked up as this prefix followed by the name.
        String p = this.getParameterPrefix();
        
        // turn off automatic repaints until all parametes are set.
        chart.setAutomaticRepaintOn(false);
        
        // 设置显示的样本值
        initParameter("sampleValues", this.getParameter(p + "sampleValues"));
        // 设置显示样本值的标签
        initParameter("barLabelsOn", this.getParameter(p + "barLabelsOn"));
        // 设置样本值标签显示的样式
        initParameter("barLabelStyle", this.getParameter(p + "barLabelStyle"));
        // 设置样本值标签显示的样式; inside, floating
        initParameter("valueLabelStyle", this.getParameter(p + "valueLabelStyle"));
        // 自动标签图表空白
        initParameter("autoLabelSpacingOn", this.getParameter(p + "autoLabelSpacingOn"));
        // 设置多颜色属性
        initParameter("multiColorOn", this.getParameter(p + "multiColorOn"));
        // 设置成集控制属性
        initParameter("multiSeriesOn", this.getParameter(p + "multiSeriesOn"));
        // 设置是否关闭直方边框
        initParameter("barOutlineOff", this.getParameter(p + "barOutlineOff"));
        // 设置直方边框颜色
        initParameter("barOutlineColor", this.getParameter(p + "barOutlineColor"));
        // 设置显示的对齐方式
        initParameter("barAlignment", this.getParameter(p + "barAlignment"));
        // 设置图表数据类型
        initParameter("barType", this.getParameter(p + "barType"));
        // 设置直方宽度
        initParameter("barWidth", this.getParameter(p + "barWidth"));
        // 设置显示标签的字体
        initParameter("barLabelFont", this.getParameter(p + "barLabelFont"));
        // 设置显示数值标签的字体
        initParameter("valueLabelFont", this.getParameter(p + "valueLabelFont"));
        
        // Bar labels are read after the style and font parameters.
        initParameter("barLabels", this.getParameter(p + "barLabels"));
        initParameter("sampleScrollerOn", this.getParameter(p + "sampleScrollerOn"));
        
        String overlay = getParameter(p + "overlay");
        // Unlike the entries above, the overlay names are passed with the prefix included, then
        // lower-cased and forwarded to the base class.
        initParameter(p + "overlay", this.getParameter(p + "overlay"));
        // Numbering starts at 1 when a plain overlay parameter exists and at 0 otherwise. Example:
        // overlay, overlay1 and overlay2 are present, so i starts at 1, handles 1 and 2, and stops
        // at the missing overlay3.
        int i = (overlay == null) ? 0 : 1;
        
        overlay = getParameter(p + "overlay" + i);
        
        // The scan ends at the first missing number, so when overlay0 and overlay2 exist but
        // overlay1 does not, overlay2 is never read.
        while (overlay != null) {
            initParameter(p + "overlay" + i, this.getParameter(p + "overlay" + i));
            i++;
            overlay = getParameter(p + "overlay" + i);
        }
        
        // The main chart gets true and each overlay applet gets false; null entries in the
        // inherited overlay list are skipped.
        this.setRangeParameters(true);
        
        for (i = 0; i < overlayChartApplets.size(); i++) {
            ChartApplet applet = (ChartApplet) overlayChartApplets.elementAt(i);
            
            if (applet == null) {
                continue;
            }
            
            applet.setRangeParameters(false);
        }
        
        // enable automatic repaint of the chart
        chart.setAutomaticRepaintOn(true);
    }
}
