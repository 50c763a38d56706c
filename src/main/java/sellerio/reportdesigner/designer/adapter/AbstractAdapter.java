/*
 * Implements every MouseListener and MouseMotionListener method with bookkeeping only: press,
 * drag, release and move record their coordinates in the fields, and move also refreshes the panel
 * cursor through getCursor, which subclasses can override. Static helpers test which kind of
 * section an element is, and others reach every visible panel of the designer to set a cursor or
 * clear dragged outlines.
 */
package sellerio.reportdesigner.designer.adapter;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.ReportElements.ReportSection;
import sellerio.reportdesigner.designer.ReportElementPanel;

/*
 * Base of the four mouse adapters: keeps the press/drag/release/move points,
 * the grabbed element and the cursor of the panel the events come from.
 */

public abstract class AbstractAdapter implements MouseListener, MouseMotionListener {
    /** Modifier that adds to the selection (ctrl-click). */
    protected int groupSelectMask = InputEvent.CTRL_MASK;
    /** Modifier of the popup (right) button. */
    protected int popupMask = InputEvent.BUTTON3_MASK;

    protected ReportElementPanel panel;
    protected RptEltMouseAdapter defaultAdapter;
    protected ReportElement selected;

    protected int pressedX, pressedY;
    protected int draggedX, draggedY;
    protected int releasedX, releasedY;
    protected int movedX, movedY;

    public AbstractAdapter(ReportElementPanel panel, RptEltMouseAdapter defaultAdapter){
        this.panel = panel;
        this.defaultAdapter = defaultAdapter;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
        // A press resets the drag and release points to the press point, so a click without
        // dragging gives zero distance between press and drag or release.
        pressedX = draggedX = releasedX = e.getX();
        pressedY = draggedY = releasedY = e.getY();
    }

    public void mouseReleased(MouseEvent e) {
        releasedX = e.getX();
        releasedY = e.getY();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        draggedX = e.getX();
        draggedY = e.getY();
    }

    public void mouseMoved(MouseEvent e) {
        movedX = e.getX();
        movedY = e.getY();
        // The cursor is recomputed on every move, so an override of getCursor can vary it by
        // position using movedX and movedY.
        updateCursor();
    }

    protected void updateCursor(){
        panel.setCursor(getCursor());
    }

    protected Cursor getCursor(){
        return Cursor.getDefaultCursor();
    }

    /** Gives every visible section panel the cursor. */
    protected void setAllCursor(Cursor cursor){
        for(Iterator it = panel.getVisiblePanels().iterator(); it.hasNext();)
            ((java.awt.Component)it.next()).setCursor(cursor);
    }

    /** Drops the dragged outlines of every visible panel but skip. */
    void clearAllDraggedObjects(ReportElementPanel skip){
        Vector panels = panel.getVisiblePanels();
        for(Iterator it = panels.iterator(); it.hasNext();){
            Object obj = it.next();
            // Entries that are not ReportElementPanel are passed over, and skip keeps its own
            // outlines.
            if(obj instanceof ReportElementPanel && obj != skip)
                ((ReportElementPanel)obj).draggedObjects.clear();
        }
    }

    protected void warn(String message){
        // A modal warning with the panel as parent; it blocks until dismissed.
        JOptionPane.showMessageDialog(panel, message, LanguageEncoder.getText("Warning"), JOptionPane.WARNING_MESSAGE);
    }

    public static boolean isReportHeader(ReportElement e){
        return isSection(e, ReportSection.REPORT_HEADER);
    }

    static boolean isReportFooter(ReportElement e){
        return isSection(e, ReportSection.REPORT_FOOTER);
    }

    static boolean isPageHeader(ReportElement e){
        return isSection(e, ReportSection.PAGE_HEADER);
    }

    static boolean isPageFooter(ReportElement e){
        return isSection(e, ReportSection.PAGE_FOOTER);
    }

    public static boolean isTableHeader(ReportElement e){
        return isSection(e, ReportSection.TABLE_HEADER);
    }

    private static boolean isSection(ReportElement e, int type){
        // False for any element that is not a ReportSection, null included, since instanceof is
        // false for null; otherwise the section's type code must equal the given constant.
        return e instanceof ReportSection && ((ReportSection)e).getType() == type;
    }
}
