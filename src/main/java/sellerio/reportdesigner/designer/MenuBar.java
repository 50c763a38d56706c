/*
 * Builds the designer's menu bar; each item is a small lambda that forwards to ReportMain, so the
 * bar keeps almost no state of its own. The Insert column submenus are filled once, from the
 * report's column list at construction, so they show the columns present then. The Format menu is
 * instead emptied and refilled every time it opens, from whichever panel has a selected element.
 * Undo starts disabled and changes only through setUndoEnabled; the Options check box keeps its
 * selected state in the package-visible shift field.
 */
package sellerio.reportdesigner.designer;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import sellerio.chart.ColData;
import sellerio.reportdesigner.ReportElements.ReportElement;

/*
 * The designer's menus: File, Edit (Undo, Delete), Insert (each element the insert
 * mode knows), Format and Options.
 */

public class MenuBar extends JMenuBar {
    private ReportMain reportMain;
    private JMenuItem undo;
    JMenu format;
    JCheckBoxMenuItem shift;

    public MenuBar(ReportMain reportMain){
        this.reportMain = reportMain;
        JMenu file = new JMenu("File");
        file.add(item("Open Data File...", e -> reportMain.openDataFile()));
        file.add(item("Exit", e -> reportMain.dispose()));
        add(file);

        JMenu edit = new JMenu("Edit");
        undo = item("Undo", e -> reportMain.undo());
        // Ctrl+Z reaches Undo even while the menu is closed, but Swing fires it only while the
        // item is enabled.
        undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
        undo.setEnabled(false);
        edit.add(undo);
        edit.add(item("Delete", e -> reportMain.deleteSelected()));
        add(edit);

        JMenu insert = new JMenu("Insert");
        insert.add(item("Label", e -> reportMain.setInsertMode(ReportElementPanel.INSERT_LABEL, null)));
        JMenu header = new JMenu("Column Header");
        JMenu formula = new JMenu("Formula");
        // Each data column gets two items, a column-header insert and a formula insert, and both
        // capture the column name when the bar is built.
        for(ColData c : reportMain.report.colInfo){
            final String name = c.getName();
            header.add(item(name, e -> reportMain.setInsertMode(ReportElementPanel.INSERT_COLUMN_HEADER, name)));
            formula.add(item(name, e -> reportMain.setInsertMode(ReportElementPanel.INSERT_FORMULA, name)));
        }
        insert.add(header);
        insert.add(formula);
        insert.add(item("Chart", e -> reportMain.setInsertMode(ReportElementPanel.INSERT_CHART, null)));
        insert.add(item("Image", e -> reportMain.setInsertMode(ReportElementPanel.INSERT_IMAGE, null)));
        insert.add(item("Horizontal Line", e -> reportMain.setInsertMode(ReportElementPanel.INSERT_HLINE, null)));
        insert.add(item("Vertical Line", e -> reportMain.setInsertMode(ReportElementPanel.INSERT_VLINE, null)));
        insert.add(item("Grid", e -> reportMain.setInsertMode(ReportElementPanel.INSERT_GRID, null)));
        insert.add(item("Guide Line", e -> reportMain.setInsertMode(ReportElementPanel.INSERT_GUIDE_LINE, null)));
        insert.add(item("Table of Contents", e -> reportMain.setInsertMode(ReportElementPanel.INSERT_TOC, null)));
        add(insert);

        format = new JMenu("Format");
        // The listener rebuilds the menu on each open, so its items always follow the current
        // selection.
        format.addMenuListener(new javax.swing.event.MenuListener(){
            public void menuSelected(javax.swing.event.MenuEvent e){
                format.removeAll();
                ReportElement sel = null;
                // Every panel in the ruler's list is scanned, hidden ones too, and a later panel's
                // selection replaces an earlier one, so with selections in several sections the
                // last such panel decides the items.
                for(javax.swing.JPanel p : reportMain.designPanel.rulerPanel.panelList)
                    if(p instanceof ReportElementPanel && ((ReportElementPanel)p).selectedObject != null)
                        sel = ((ReportElementPanel)p).selectedObject;
                for(JMenuItem m : reportMain.formatItems(sel)) format.add(m);
                // When formatItems gives nothing, a single disabled hint is added so the menu does
                // not open empty.
                if(format.getItemCount() == 0) format.add(new JMenuItem("(select an element)")).setEnabled(false);
            }
            public void menuDeselected(javax.swing.event.MenuEvent e){}
            public void menuCanceled(javax.swing.event.MenuEvent e){}
        });
        add(format);

        JMenu options = new JMenu("Options");
        shift = new JCheckBoxMenuItem("Shift Elements on Move/Resize");
        options.add(shift);
        add(options);
    }

    public void setUndoEnabled(boolean b){
        undo.setEnabled(b);
    }

    /**
     * Shared helper that makes an item with one listener; ReportElementPanel also uses it for its
     * popup menu.
     */
    static JMenuItem item(String text, ActionListener l){
        JMenuItem m = new JMenuItem(text);
        m.addActionListener(l);
        return m;
    }
}
