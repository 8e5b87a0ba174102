// Stand-in for the browser that hosts an applet: no registry serves one and JDK 17 has no appletviewer.
import java.applet.*;
import java.awt.Dimension;
import java.lang.reflect.Proxy;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import javax.swing.JFrame;

public class AppletViewer {
    public static void main(String args[]) throws Exception {
        Hashtable tag = new Hashtable(), params = new Hashtable();
        Matcher tags = Pattern.compile("<(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(Files.readString(Path.of(args[0])));

        while (tags.find()) {
            Matcher attribute = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"").matcher(tags.group(2));

            while (attribute.find()) {
                tag.put(attribute.group(1).toLowerCase(), attribute.group(2));
            }

            if (tags.group(1).equalsIgnoreCase("param")) {
                params.put(tag.remove("name").toString().toLowerCase(), tag.remove("value"));
            }
        }
        Applet applet = (Applet) Class.forName(tag.get("code").toString()).newInstance();
        // Every AppletStub call looks its first argument up among the param names; a real host
        // also gives the document base, code base, context and active state, which this stub does
        // not.
        applet.setStub((AppletStub) Proxy.newProxyInstance(null, new Class[] {AppletStub.class}, (proxy, method, names) -> params.get(names[0].toString().toLowerCase())));
        applet.setPreferredSize(new Dimension(Integer.parseInt(tag.get("width").toString()), Integer.parseInt(tag.get("height").toString())));
        JFrame frame = new JFrame(args[0]);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(applet);
        applet.init();
        frame.pack();
        frame.setVisible(true);
        applet.start();

        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            String pair[] = in.nextLine().split("=", 2);
            applet.getClass().getMethod("setParameter", String.class, String.class).invoke(applet, pair[0], pair.length < 2 || pair[1].isEmpty() ? null : pair[1]);
        }
    }
}
