/*
 * Moves the selected report elements with the arrow keys, one grid step per press. Each press
 * clears the moved and movedReAdd lists and moves the selection in every visible panel. It then
 * reselects the elements gathered in movedReAdd and repaints. Ordinary elements shift in place.
 * Grids and vertical lines are rebuilt through GridLine, which replaces the old head node with a
 * new element that must be selected again.
 */
package sellerio.reportdesigner.designer.adapter;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import sellerio.common.util.internal.QbUtil;
import sellerio.reportdesigner.ReportElements.ColumnWrap;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.ReportElements.ReportGrid;
import sellerio.reportdesigner.ReportElements.ReportImage;
import sellerio.reportdesigner.ReportElements.ReportLine;
import sellerio.reportdesigner.designer.GridLine;
import sellerio.reportdesigner.designer.ReportElementPanel;

public class RptEltKeyAdapter extends KeyAdapter {
    ReportElementPanel panel;
    /**
     * Step in inches; it stays 0.1 unless the report's gridStepSize is available when the adapter
     * is built, and it is read only then.
     */
    double increment = 0.1; //Default increment of UI keys.
    /**
     * Pixel form of the step, fixed at construction.
     */
    int incrementInPixel = 0;
    
    /**
     * moved holds head nodes already handled in one key press, so a line split across panels moves
     * once; movedReAdd holds the elements to reselect afterwards.
     */
    Vector moved = new Vector();
    Vector movedReAdd = new Vector();
    
    public RptEltKeyAdapter(ReportElementPanel panel){
        this.panel = panel;
        
        if (panel != null && panel.reportMain != null && panel.reportMain.report != null)
            increment = panel.reportMain.report.gridStepSize;//Use preference
        incrementInPixel = QbUtil.toPixel(increment);
    }
          
    public void keyPressed(KeyEvent e) {
        // Both lists belong to a single key press.
        moved.clear(); movedReAdd.clear();
        if (e.getKeyCode() == KeyEvent.VK_LEFT) {
            moveSelectedObjects(-incrementInPixel, 0);            
        } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
            moveSelectedObjects(incrementInPixel, 0);
        } else if (e.getKeyCode() == KeyEvent.VK_UP) {
            moveSelectedObjects(0, -incrementInPixel);
        } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            moveSelectedObjects(0, incrementInPixel);
        }
        
        // Other keys skip the move but still repaint; movedReAdd is then empty after the clear
        // above.
        selectReAddedObjects(panel, true);
        panel.repaintPanel();
    }
    
    //////////////////////////////////////////////
    // For special requests for the grid/vert line resize
    //////////////////////////////////////////////
    private void moveSelectedObjects(int dx, int dy){
        Vector panels = panel.getVisiblePanels();
        Iterator it = null;

        // Nothing moves when NormalAdapter.isNonMovableElement returns true for the panel.
        if (NormalAdapter.isNonMovableElement(panel)) return;
     
        it = panels.iterator();
        
        while (it.hasNext()){
            Object obj = it.next();            
            if (!(obj instanceof ReportElementPanel)) continue;            
            ReportElementPanel p = (ReportElementPanel)obj;
                        
            // From keyPressed this branch runs only when incrementInPixel is zero; it queues grids
            // and vertical lines for reselection without moving them.
            if (dx == 0 && dy == 0){
                reAddGridOrVertLine(p);
            }else{
                moveSelectedObjects(p, dx, dy);
            }
            p.repaintFromScratch();//Repaint all each panel
        }        
    }   
        
    //Special path for re-add
    private void reAddGridOrVertLine(ReportElementPanel p){
        for(int i=0; i<p.groupFormat.size(); i++){
            ReportElement e = p.groupFormat.get(i);
            if (ReportElementPanel.isGridOrVertLine(e)){
                ReportElement headNode = panel.getHeadNode(e);
                // Each head node is queued once, even when several of its segments are selected.
                if (!moved.contains(headNode)){
                    moved.add(headNode);
                    movedReAdd.add(headNode);
                }
            }
        }        
    }
    
    private void moveSelectedObjects(ReportElementPanel p, int dx, int dy){
        ReportElement e = null;
        ReportElement headNode = null;
        // In shift mode, unless groupFormatFlag is set, the panel moves the selection itself
        // through shiftOnMove.
        boolean shift = !p.groupFormatFlag() && p.isShiftMode();

        if (shift){
            p.shiftOnMove(dx, dy);
            return;
        }
        
        for(int i=0; i<p.groupFormat.size(); i++){
            e = p.groupFormat.get(i);

            if (ReportElementPanel.isGridOrVertLine(e)){
                headNode = panel.getHeadNode(e);
                
                if (!moved.contains(headNode)){
                    moved.add(headNode);
                    // The head and its later segments leave the selection before the line is
                    // rebuilt.
                    this.removeFromSelected(headNode);
                    // Steps the index back because removeFromSelected takes entries out of the
                    // groupFormat being walked.
                    i--;
                    ReportElement newLine = moveLine(headNode, dx, dy);
                    // The replacement element is queued so that selectReAddedObjects selects it
                    // after the press.
                    movedReAdd.add(newLine);
                }

            }else{
                // Pixel offsets become inches; dx=10 at 100 pixels per inch adds 0.1 to X.
                e.setX(e.getX() + (double)dx/QbUtil.getPixelPerInch());
                e.setY(e.getY() + (double)dy/QbUtil.getPixelPerInch());
            }
        }
    }
    
    private void selectReAddedObjects(ReportElementPanel p, boolean moved){
        // The moved parameter hides the field; keyPressed passes true, so each reselection
        // triggers repaintPanel.
        for(Object obj : movedReAdd){
            p.select((ReportElement)obj, false);
            if (moved)
                panel.repaintPanel();
            else
                panel.repaintFromScratch();
        }
    }
    
    private ReportElement moveLine(ReportElement headNode, int dx, int dy){ 
        // A locked line comes back unchanged, so it is reselected without moving.
        if (headNode.isLocked()) return headNode;
        
        //Snapped lines keep their vertical position
        if (headNode.getSnap() != 0) dy = 0;
        
        //Quick path for column wrap line
        if (headNode instanceof ColumnWrap){
            // A column wrap line moves only horizontally, in place, with no GridLine rebuild.
            headNode.setX(headNode.getX() + QbUtil.toInch(dx));
            return headNode;
        }
            
        GridLine gl = new GridLine(panel.getVisiblePanels());
        
        boolean isVerticalLine =  false;
        if (headNode instanceof ReportLine){
            isVerticalLine = ((ReportLine)headNode).isVertical();
        }
        // The new geometry, in pixels, runs from the shifted top-left corner to the shifted right
        // edge and the head's total height across panels.
        ReportElement newcell = gl.set(panel.getPanel((ReportImage)headNode),
                                        QbUtil.toPixel(headNode.getX()) + dx, 
                                        QbUtil.toPixel(headNode.getY()) + dy, 
                                        QbUtil.toPixel(headNode.getWidth() + headNode.getX()) + dx, 
                                        QbUtil.toPixel(panel.getTotalHeight(headNode)) + dy, 
                                        (headNode instanceof ReportLine),
                                        isVerticalLine,
                                        headNode);
        // The old head node is removed once its replacement is set.
        gl.remove(headNode);
        
        return newcell;
    }
    
    private void removeFromSelected(ReportElement headNode){
        Vector panels = panel.getVisiblePanels();
        Iterator it = null;

        if (headNode == null) return;
                
         //Remove from selectedGroup
        it = panels.iterator();

        while (it.hasNext()){
            Object obj = it.next();            
            if (!(obj instanceof ReportElementPanel)) continue;            
            ReportElementPanel p = (ReportElementPanel)obj;
            
            // Panels are walked in order; after one segment is removed, the walk follows next(),
            // so the following panel removes the next segment of the same line.
            if (p.groupFormat.contains(headNode)){
                p.groupFormat.remove(headNode);

                if (headNode instanceof ReportLine){
                    headNode = ((ReportLine)headNode).next();

                }else{
                    // Any head node that is not a ReportLine is handled as a ReportGrid.
                    headNode = ((ReportGrid)headNode).next();
                }
            }
        }        
    }    
}
