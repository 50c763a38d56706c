package sellerio.reportdesigner.designer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sellerio.common.util.internal.QbUtil;
import sellerio.reportdesigner.ReportElements.ReportCell;
import sellerio.reportdesigner.ReportElements.ReportColumn;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.util.IFormat;
import sellerio.reportdesigner.util.internal.FormatUtil;

/*
 * The sections of the report stacked top to bottom, each under a bar with its
 * name (the divider), with the space left below them as the last entry of
 * panelList; and the ruler above them.
 */

public class RulerPanel extends JPanel {
    /** The section panels in report order, then the empty panel below them. */
    public Vector<JPanel> panelList = new Vector<JPanel>();
    /** The rubber band and the panel whose pixels it is in. */
    Rectangle band;
    ReportElementPanel bandPanel;

    private ReportMain reportMain;
    private JPanel filler = new JPanel();
    final Ruler ruler = new Ruler();
    private Rectangle marked;

    public RulerPanel(ReportMain reportMain){
        this.reportMain = reportMain;
        setLayout(null);
        setBackground(Color.gray);
        filler.setBackground(Color.gray);
    }

    /** Replaces the sections by one panel a section element. */
    public void setSections(ReportElementPanel[] panels){
        removeAll();
        panelList.clear();
        band = null;
        bandPanel = null;
        marked = null;
        for(ReportElementPanel p : panels){
            JLabel bar = new JLabel(" " + p.getElement().getText());
            bar.setOpaque(true);
            bar.setBackground(new Color(200, 210, 225));
            bar.setFont(bar.getFont().deriveFont(Font.PLAIN, 11f));
            bar.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.gray));
            add(bar);
            add(p);
            panelList.add(p);
        }
        add(filler);
        panelList.add(filler);
        revalidate();
        repaint();
    }

    public void doLayout(){
        int y = 0, i = 0;
        int w = getWidth();
        java.awt.Component[] c = getComponents();
        for(; i + 1 < c.length; i += 2){
            ReportElementPanel p = (ReportElementPanel)c[i + 1];
            Dimension d = p.getPreferredSize();
            c[i].setBounds(0, y, w, p.getDividerSize());
            y += p.getDividerSize();
            p.setBounds(0, y, d.width, d.height);
            y += d.height;
        }
        if(i < c.length) c[i].setBounds(0, y, w, Math.max(getHeight() - y, 0));
    }

    public Dimension getPreferredSize(){
        int w = 0, h = 40;
        for(JPanel p : panelList)
            if(p instanceof ReportElementPanel){
                Dimension d = p.getPreferredSize();
                w = Math.max(w, d.width);
                h += d.height + ((ReportElementPanel)p).getDividerSize();
            }
        return new Dimension(w + 20, h);
    }

    public void repaintPanel(){
        for(JPanel p : panelList) p.repaint();
        ruler.repaint();
    }

    /** Shows on the ruler where r, in a section's pixels, lies (null: nothing). */
    void mark(Rectangle r){
        marked = r;
        ruler.repaint();
    }

    //////////////////////////////////////////
    // The group dialogs: every selected element of the visible sections
    //////////////////////////////////////////
    /** The selected elements of all sections, top section first. */
    public List<ReportElement> getSelection(){
        List<ReportElement> v = new ArrayList<ReportElement>();
        for(JPanel p : panelList)
            if(p instanceof ReportElementPanel && p.isVisible())
                v.addAll(((ReportElementPanel)p).groupFormat);
        return v;
    }

    private ReportElement first(){
        List<ReportElement> v = getSelection();
        return v.isEmpty() ? null : v.get(0);
    }

    /** Width and height of the first selected element, null when none is. */
    public double[] groupFormatInitBounds(){
        ReportElement e = first();
        return e == null ? null : new double[]{e.getWidth(), e.getHeight()};
    }

    /** Sets the width and height (inches) of every selected element; -1 keeps that side. */
    public void groupFormatSetBounds(double w, double h){
        reportMain.markUndoCheckPoint();
        for(ReportElement e : getSelection()){
            if(w >= 0) e.setWidth(w);
            if(h >= 0) e.setHeight(h);
        }
    }

    public int groupFormatInitHAlignment(){
        ReportElement e = first();
        return e == null ? -1 : e.getAlign();
    }

    public int groupFormatInitVAlignment(){
        ReportElement e = first();
        return e == null ? -1 : e.getVAlign();
    }

    public void groupFormatSetAlign(short align){
        reportMain.markUndoCheckPoint();
        for(ReportElement e : getSelection()) e.setAlign(align);
        repaintPanel();
    }

    /** Marks no undo point: its callers set the horizontal alignment first or mark their own. */
    public void groupFormatSetVAlign(short align){
        for(ReportElement e : getSelection()) e.setVAlign(align);
        repaintPanel();
    }

    public int groupFormatInitRotation(){
        ReportElement e = first();
        return e == null ? -1 : (int)e.getRotateAngle();
    }

    public void groupFormatSetRotation(double angle){
        reportMain.markUndoCheckPoint();
        for(ReportElement e : getSelection()) e.setRotateAngle(angle);
    }

    public Color groupFormatInitBackgroundColor(){
        ReportElement e = first();
        return e == null ? null : e.getBgColor();
    }

    /** Sets the background of every selected element; null makes it transparent. */
    public void groupFormatSetBackgroundColor(Color c, boolean dualColor){
        reportMain.markUndoCheckPoint();
        for(ReportElement e : getSelection()){
            if(dualColor && e instanceof ReportColumn) ((ReportColumn)e).setBgColor2(c);
            else e.setBgColor(c);
        }
    }

    /** Sets initFormat on every selected cell and column whose format is of format's kind (or none). */
    public void groupFormatSetDataFormat(IFormat format, IFormat initFormat){
        if(format == null || initFormat == null) return;
        reportMain.markUndoCheckPoint();
        for(ReportElement e : getSelection()){
            if(e instanceof ReportColumn && FormatUtil.isFormatAppliabled(format, ((ReportColumn)e).getDataFormat()))
                ((ReportColumn)e).setDataFormat(initFormat);
            else if(e instanceof ReportCell && FormatUtil.isFormatAppliabled(format, ((ReportCell)e).getDataFormat()))
                ((ReportCell)e).setDataFormat(initFormat);
        }
        repaintPanel();
    }

    /** The first selected column, null when no column is selected. */
    public ReportColumn groupFormatDualColorsInitColumn(){
        for(ReportElement e : getSelection())
            if(e instanceof ReportColumn) return (ReportColumn)e;
        return null;
    }

    /** Sets the dual colours of every selected column. */
    public void groupFormatSetColumnDualColors(int rows, boolean rowBreak, int[] colInfoIndex, Color bgColor,
                                               Color fontColor, Font font, boolean underline){
        reportMain.markUndoCheckPoint();
        for(ReportElement e : getSelection())
            if(e instanceof ReportColumn){
                ReportColumn c = (ReportColumn)e;
                c.setAlternateRow(rows);
                c.setDualColorOnRowBreak(rowBreak);
                c.setDualColorColInfoIndex(colInfoIndex);
                c.setBgColor2(bgColor);
                c.setFontColor2(fontColor);
                c.setFont2(font);
                c.setUnderline2(underline);
            }
    }

    /** The inch (or cm) scale above the sections; the selection's extent is shaded. */
    class Ruler extends JComponent {
        public Dimension getPreferredSize(){
            return new Dimension(RulerPanel.this.getPreferredSize().width, 20);
        }

        protected void paintComponent(Graphics g){
            g.setColor(new Color(245, 245, 230));
            g.fillRect(0, 0, getWidth(), getHeight());
            if(marked != null){
                g.setColor(new Color(180, 200, 240));
                g.fillRect(marked.x, 0, Math.max(marked.width, 1), getHeight());
            }
            g.setColor(Color.black);
            double unit = reportMain.isCm ? 1 / 2.54 : 1.0;
            int n = 0;
            for(double u = 0; QbUtil.toPixel(u) < getWidth(); u += unit / 4, n++){
                int x = QbUtil.toPixel(u);
                int len = n % 4 == 0 ? 10 : n % 2 == 0 ? 6 : 3;
                g.drawLine(x, getHeight() - len, x, getHeight());
                if(n % 4 == 0 && n > 0) g.drawString(String.valueOf(n / 4), x + 2, 10);
            }
            g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
        }
    }
}
