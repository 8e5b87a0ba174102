package cn.com.selmenex.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * Paints the unregistered-version notice or the roaming watermark.
 */
class Chart2 implements Serializable {
    static final long serialVersionUID = -694187893287951439L;
    
    /**
     * True selects the full white notice and false selects the corner square with the moving text.
     */
    boolean copyright;
    
    /**
     * Paints left before the mark moves; it is 0 when the object is created.
     */
    int counter;
    
    String version;
    
    /**
     * Baseline position of the moving text, kept between paints along with y.
     */
    int x;
    
    int y;
    
    final void paint(Graphics g, Dimension bounds) {
        if (g == null || bounds == null) {
            return;
        }
        
        if (copyright) {
            // Centre of the area. Each line is centred by subtracting half its width: a 200-pixel
            // string in a 400-pixel-wide area starts at x 100.
            int y1 = bounds.height / 2, x1 = bounds.width / 2;
            g.setColor(Color.white);
            g.fillRect(0, 0, bounds.width, bounds.height);
            g.setColor(Color.black);
            g.setFont(new Font("Dialog", Font.BOLD, 20));
            
            FontMetrics fm = g.getFontMetrics();
            String s = "webGraph " + version;
            g.drawString(s, x1 - fm.stringWidth(s) / 2, y1 - 20);
            g.setFont(new Font("Dialog", Font.PLAIN, 10));
            fm = g.getFontMetrics();
            s = "(注册后广告条将被移走！)";
            g.drawString(s, x1 - fm.stringWidth(s) / 2, y1 - 5);
            s = "Copyright 2002-2003";
            g.drawString(s, x1 - fm.stringWidth(s) / 2, y1 + 10);
            s = "Acme Charts, Inc. - 版权所有";
            g.drawString(s, x1 - fm.stringWidth(s) / 2, y1 + 25);
            s = "www.chartvendor.example";
            g.drawString(s, x1 - fm.stringWidth(s) / 2, y1 + 40);
            
            g.setColor(Color.black);
            // Subtracting 1 from width and height keeps the right and bottom edges of the border
            // inside the area.
            g.drawRect(0, 0, bounds.width - 1, bounds.height - 1);
        } else {
            g.setColor(Color.red.darker());
            // An 8 by 8 raised square sits flush with the bottom-left corner.
            g.fill3DRect(0, bounds.height - 8, 8, 8, true);
            g.setColor(Color.gray);
            
            // move the watermark to a new random spot every 20 paints
            if (counter <= 0) {
                // Random coordinates fall inside the area, but the text width is not subtracted,
                // so the text can run past the right edge.
                x = (int)(Math.random() * bounds.width);
                y = (int)(Math.random() * bounds.height);
            }
            g.setFont(new Font("Dialog", Font.BOLD, 12));
            g.drawString("chartvendor.example", x, y);
            counter--;
            
            // Counter starts at 0, so the first paint picks a spot. After that it counts 19 down
            // to 0, so a new spot comes every 20 paints.
            if (counter < 0) counter = 19;
        }
    }
}
