package sellerio.reportdesigner.designer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sellerio.common.util.internal.QbUtil;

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
        for(ReportElementPanel p : panels){
            JLabel bar = new JLabel(" " + p.getTitle());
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

    /** Shows on the ruler where r, in p's pixels, lies. */
    void mark(ReportElementPanel p, Rectangle r){
        marked = r;
        ruler.repaint();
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
