/*
 * Describes the QbChart component to JavaBeans introspection: a fixed bean descriptor, named
 * properties, four standard AWT listener event sets, the public methods shown to builder tools,
 * and 16x16 and 32x32 color icons from the shared images path. Each descriptor getter builds a
 * fresh array on every call by reflecting on QbChart. If any single entry's lookup throws, the
 * exception is printed and that getter returns null instead of a partial array. The main method
 * prints property names, method names and event sets so the descriptors can be checked by hand.
 */
package sellerio.ChartAPI.swing;

import java.awt.Image;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.io.OutputStream;

import sellerio.common.client.ServerMessage;

public class QbChartBeanInfo extends SimpleBeanInfo {

    /**
     * Built once in the constructor, so getBeanDescriptor hands back the same instance on every
     * call.
     */
    BeanDescriptor beanDesc;

    public QbChartBeanInfo() {
        beanDesc = new QbChartBeanDescriptor();
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        return beanDesc;
    }

     /**
      * Index 0 picks the first entry of each array: "visible" among the properties and the "mouse"
      * set among the events.
      */
     @Override
    public int getDefaultPropertyIndex(){
        return 0;
    }

    @Override
    public int getDefaultEventIndex(){
        return 0;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Stays null if any descriptor throws; a null from a BeanInfo getter tells the
        // Introspector to fall back on automatic analysis of QbChart.
        PropertyDescriptor[] pdesc=null;
        try{

            // The two-argument form requires QbChart to have accessors that follow the bean naming
            // pattern, for example isPrintKeyEnabled or getPrintKeyEnabled plus
            // setPrintKeyEnabled. The four-argument forms name the accessors directly: "template"
            // reads through getTemplateFile and writes through applyTemplateFile, and
            // "preferredSize" passes a null write method, which makes it read-only.
            pdesc = new PropertyDescriptor[]
        {
            new PropertyDescriptor("visible", QbChart.class ),
            new PropertyDescriptor("applet", QbChart.class ),
            new PropertyDescriptor("dimension", QbChart.class ),
            new PropertyDescriptor("size", QbChart.class ),
            new PropertyDescriptor("type", QbChart.class ),
            new PropertyDescriptor("printKeyEnabled", QbChart.class ),
            new PropertyDescriptor("hiLowAsCandleStick", QbChart.class ),
            new PropertyDescriptor("template", QbChart.class, "getTemplateFile", "applyTemplateFile" ),
            new PropertyDescriptor("file", QbChart.class, "getFile", "loadFile" ),
            new PropertyDescriptor("preferredSize", QbChart.class, "getPreferredSize", null)
        };
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return pdesc;
    }

    @Override
    public EventSetDescriptor[] getEventSetDescriptors() {
        EventSetDescriptor[] edesc=null;
        try{

            // Each set names the listener interface, the listener methods it delivers, and
            // QbChart's add and remove methods. For example, "key" routes KeyListener calls
            // through addKeyListener and removeKeyListener.
            edesc = new EventSetDescriptor[]
        {
            new EventSetDescriptor(QbChart.class, "mouse", MouseListener.class,
                                new String[] { "mousePressed", "mouseReleased",
						"mouseClicked", "mouseEntered", "mouseExited" },
                                "addMouseListener", "removeMouseListener"),

            new EventSetDescriptor(QbChart.class, "mouseMotion", MouseMotionListener.class,
                                new String[] { "mouseDragged", "mouseMoved"
                             },
                                "addMouseMotionListener","removeMouseMotionListener"),

            new EventSetDescriptor(QbChart.class, "key", KeyListener.class,
                                new String[] {  "keyPressed", "keyReleased", "keyTyped"
                             },
                                "addKeyListener", "removeKeyListener"),

            new EventSetDescriptor(QbChart.class, "focus", FocusListener.class,
                                new String[] {  "focusGained", "focusLost"
                             },
                                "addFocusListener", "removeFocusListener"),

            };
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return edesc;
    }


    @Override
    public MethodDescriptor[] getMethodDescriptors() {
        MethodDescriptor[] mdesc=null;
        // getMethod finds only public methods, inherited ones included, whose parameter types
        // match exactly; a NoSuchMethodException for any one name discards the whole array.
        Class c=QbChart.class;
        try{
            // A MethodDescriptor wraps exactly one Method, so each export overload needs its own
            // entry keyed by its parameter list.
            mdesc = new MethodDescriptor[]
        {
            new MethodDescriptor(c.getMethod("refresh",new Class[]{})),
            new MethodDescriptor(c.getMethod("repaint",new Class[]{})),
            new MethodDescriptor(c.getMethod("export",new Class[]{})),
            new MethodDescriptor(c.getMethod("export",new Class[]{int.class, String.class})),
            new MethodDescriptor(c.getMethod("export",new Class[]{int.class, String.class, int.class, int.class})),
            new MethodDescriptor(c.getMethod("export",new Class[]{int.class, String.class, String.class})),
            new MethodDescriptor(c.getMethod("export",new Class[]{int.class, String.class, String.class, int.class, int.class})),
            new MethodDescriptor(c.getMethod("export",new Class[]{int.class, OutputStream.class})),
            new MethodDescriptor(c.getMethod("export",new Class[]{int.class, OutputStream.class, int.class, int.class})),
            new MethodDescriptor(c.getMethod("gethCanvas",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethXRuler",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethYRuler",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethMainTitle",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethLegend",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethChartPlot",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethXAxis", new Class[]{})),
            new MethodDescriptor(c.getMethod("gethYAxis",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethZAxis",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethHyperLinks",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethTrendLines",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethDataLines",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethControlRanges",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethDropBars",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethAnnotations",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethFloatingText",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethFloatingLines",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethInputData",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethDataPoints",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethBubbleProperties",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethGanttProperties",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethLineProperties",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethOverlayProperties",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethPieProperties",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethRadarProperties",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethDialProperties",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethSurfaceProperties",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethBoxProperties",new Class[]{})),
            new MethodDescriptor(c.getMethod("geth3DProperties",new Class[]{})),
            new MethodDescriptor(c.getMethod("geth3DControlPanel",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethSecondaryChart",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethZoomInfo",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethHistogramInfo",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethMouseEvents",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethPopupMenu",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethNoDataToPlotMessage",new Class[]{})),
            new MethodDescriptor(c.getMethod("gethTable",new Class[]{})),

        };
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return mdesc;
    }

    @Override
    public Image getIcon(int iconKind ) {
        Image image = null;
        // Any other iconKind, such as the monochrome kinds, matches no case and returns null,
        // which BeanInfo treats as no icon being available.
        switch (iconKind ) {
        case ICON_COLOR_16x16 :
            // loadImage resolves the name as a resource through this class; the leading slash
            // makes the lookup start at the classpath root, so imagesPath must be given relative
            // to that root.
            image = loadImage( "/" + ServerMessage.imagesPath + "ICON_16.gif" );
	    break;
        case ICON_COLOR_32x32 :
            image = loadImage( "/" + ServerMessage.imagesPath + "ICON_32.gif" );
	    break;
        }
        return image;
    }


     /**
      * Prints every property name, then every method name, then the event sets, with separator
      * lines between the groups.
      */
     public static void main(String[] args){
        QbChartBeanInfo x=new QbChartBeanInfo();

        PropertyDescriptor[] p = x.getPropertyDescriptors();
        for(int i=0;i<p.length;i++)
        System.out.println(p[i].getName());
        System.out.println("*********");

        MethodDescriptor[] m = x.getMethodDescriptors();
        for(int j=0;j<m.length;j++)
        System.out.println(m[j].getName());
        System.out.println("*********");

        // Arrays.toString prints the text "null" when the event descriptor array is null.
        System.out.println(java.util.Arrays.toString(x.getEventSetDescriptors()));

    }
}
