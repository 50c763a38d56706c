package sellerio.reportdesigner.designer;

import java.util.Vector;

import sellerio.common.util.internal.QbUtil;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.ReportElements.ReportGrid;
import sellerio.reportdesigner.ReportElements.ReportImage;
import sellerio.reportdesigner.ReportElements.ReportLine;

/*
 * Builds and removes grids and vertical lines that may run through several
 * sections: one node a section, linked by next()/previous(). Coordinates are
 * pixels from the top of the start panel, the sections counted one after the
 * other without the dividers between them.
 */

public class GridLine {
    private Vector panels;

    public GridLine(Vector panels){
        this.panels = panels;
    }

    /**
     * Makes a line (isLine) or a grid from (x1,y1) to (x2,y2), starting in the panel at index
     * panelIndex of the visible panels, with the attributes of template (may be null). Returns the
     * head node; a start above the first section or past the last is kept inside it.
     */
    public ReportElement set(int panelIndex, int x1, int y1, int x2, int y2, boolean isLine,
                             boolean isVertical, ReportElement template){
        if(y2 < y1){ int t = y1; y1 = y2; y2 = t; }
        if(x2 < x1){ int t = x1; x1 = x2; x2 = t; }
        int i = panelIndex;
        // Walks up while the start lies above the panel, down while below it.
        while(i >= 0 && i < panels.size() && y1 < 0){
            i = previousPanel(i);
            if(i < 0){ i = nextPanel(-1); y2 -= y1; y1 = 0; break; }
            int h = ((ReportElementPanel)panels.get(i)).getHeight();
            y1 += h; y2 += h;
        }
        while(i >= 0 && i < panels.size() && panels.get(i) instanceof ReportElementPanel
              && y1 >= ((ReportElementPanel)panels.get(i)).getHeight()){
            int h = ((ReportElementPanel)panels.get(i)).getHeight();
            int n = nextPanel(i);
            if(n < 0){ y1 = h - 1; y2 = Math.max(y2 - h, y1); break; }
            y1 -= h; y2 -= h; i = n;
        }
        if(i < 0 || i >= panels.size() || !(panels.get(i) instanceof ReportElementPanel)) return null;

        if(isLine && !isVertical){
            ReportLine line = new ReportLine(false);
            copy(template, line);
            bounds(line, x1, y1, x2 - x1, 0);
            add(i, line);
            return line;
        }
        ReportImage head = null, last = null;
        while(i >= 0){
            ReportElementPanel p = (ReportElementPanel)panels.get(i);
            int n = nextPanel(i);
            int bottom = (n < 0 || y2 <= p.getHeight()) ? Math.min(y2, Math.max(p.getHeight(), y1)) : p.getHeight();
            ReportImage node = isLine ? new ReportLine(true) : new ReportGrid();
            copy(template, node);
            bounds(node, x1, y1, isLine ? 0 : x2 - x1, bottom - y1);
            add(i, node);
            if(head == null) head = node;
            else link(last, node);
            last = node;
            if(n < 0 || y2 <= p.getHeight()) break;
            y2 -= p.getHeight();
            y1 = 0;
            i = n;
        }
        return head;
    }

    /** Removes every node of the chain that starts at head from the sections holding them. */
    public void remove(ReportElement head){
        while(head != null){
            ReportElement next = next(head);
            for(int i = 0; i < panels.size(); i++)
                if(panels.get(i) instanceof ReportElementPanel)
                    ((ReportElementPanel)panels.get(i)).removeElement(head);
            head = next;
        }
    }

    static ReportElement next(ReportElement e){
        if(e instanceof ReportLine) return ((ReportLine)e).next();
        if(e instanceof ReportGrid) return ((ReportGrid)e).next();
        return null;
    }

    static ReportElement previous(ReportElement e){
        if(e instanceof ReportLine) return ((ReportLine)e).previous();
        if(e instanceof ReportGrid) return ((ReportGrid)e).previous();
        return null;
    }

    private static void link(ReportImage a, ReportImage b){
        if(a instanceof ReportLine) ((ReportLine)a).setNext((ReportLine)b);
        else ((ReportGrid)a).setNext((ReportGrid)b);
    }

    private void add(int i, ReportImage node){
        ((ReportElementPanel)panels.get(i)).addElement(node);
    }

    private static void bounds(ReportElement e, int x, int y, int w, int h){
        e.setX(QbUtil.toInch(x));
        e.setY(QbUtil.toInch(y));
        e.setWidth(QbUtil.toInch(w));
        e.setHeight(QbUtil.toInch(h));
    }

    private static void copy(ReportElement from, ReportElement to){
        if(from == null) return;
        to.copyAttributes(from);
        to.setLocked(from.isLocked());
    }

    private int nextPanel(int i){
        for(i++; i < panels.size(); i++)
            if(panels.get(i) instanceof ReportElementPanel) return i;
        return -1;
    }

    private int previousPanel(int i){
        for(i--; i >= 0; i--)
            if(panels.get(i) instanceof ReportElementPanel) return i;
        return -1;
    }
}
