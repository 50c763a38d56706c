/*
 * Scales the current selection in proportion as its lower-right corner is dragged, across every
 * visible panel that holds selected elements. On the first drag event, setup measures one bounding
 * box around all selected elements. It stacks the panels from the first to the last that hold a
 * selection. Later drags preview that box grown by the drag. The release scales positions and
 * sizes by the width and height ratios and, in shift mode, also moves neighbouring elements. The
 * fields that setup writes are shared by the drag and release handlers, and setup runs again on
 * the first drag after each release.
 */
package sellerio.reportdesigner.designer.adapter;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import sellerio.common.util.internal.QbUtil;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.ReportElements.ReportGrid;
import sellerio.reportdesigner.ReportElements.ReportLine;
import sellerio.reportdesigner.ReportElements.ReportSection;
import sellerio.reportdesigner.designer.ReportElementPanel;

public class ResizePropAdapter extends AbstractAdapter {
    /**
     * One south-east resize cursor shared by all instances.
     */
    private static Cursor cursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
    
    /**
     * True until the first drag of a gesture, so the box is measured once per gesture.
     */
    private boolean setup = true;
    /**
     * First and last visible panels holding a selection. When they differ, ordinary elements are
     * not scaled vertically.
     */
    private ReportElementPanel startPanel, endPanel;
    /**
     * Bounding box of the selection in pixels, with Y and height measured from the top of
     * startPanel.
     */
    private int startX, startY, startW, startH;
    /**
     * Count of distinct selected elements and the last one seen, used to keep a lone line's
     * thickness fixed during the drag.
     */
    private int count;
    private ReportElement lastElement;

    public ResizePropAdapter(ReportElementPanel panel, RptEltMouseAdapter defaultAdapter) {
        super(panel, defaultAdapter);
    }
    
    public void mouseDragged(MouseEvent e) {
        //Called from RptEltMouseAdapter
        
        super.mouseDragged(e);
        
        if (setup){
            setup();
            setup = false;
        }
        
        // The preview size is the measured box plus the drag so far, clamped at zero; startW=100
        // dragged 30 pixels left gives w=70.
        int w = startW + draggedX - pressedX,
            h = startH + draggedY - pressedY;

        if (w < 0) w = 0;
        if (h < 0) h = 0;
                
        // A single selected line keeps its thickness: its width (vertical line) or height
        // (horizontal line) comes from the element, not from the drag.
        if (count == 1 && (lastElement instanceof ReportLine)){//Fix the line's W or H
            if (ReportElementPanel.isVerticalLine(lastElement)){
                w = QbUtil.toPixel(lastElement.getWidth());
            }else{
                h = QbUtil.toPixel(lastElement.getHeight());
            }                
        }
        // The preview is drawn on startPanel from the box's upper-left corner.
        startPanel.setDrawBoundingBox(true, startX, startY, w, h);
    }

    public void mouseReleased(MouseEvent e) {
        //Called from RptEltMouseAdapter
        
        super.mouseReleased(e);
        // The undo checkpoint is marked before resizeProp changes any element.
        panel.markUndoCheckPoint();
        resizeProp();
        startPanel.setDrawBoundingBox(false, 0, 0, 0, 0);
        // Makes the next drag measure the selection afresh.
        setup = true;        
        defaultAdapter.setMode(RptEltMouseAdapter.NORMAL);
        this.useDefaultCursor();
        
        panel.reportMain.setModified();
    }
    
    private void setup() {
        startPanel = null;
        endPanel = null;
        // Starting at MAX_VALUE lets the first element seen set the minimum.
        startX = Integer.MAX_VALUE;
        startY = Integer.MAX_VALUE;
        startW = 0;
        startH = 0;
        Iterator it = null;
        
        // Distance from startY down to the top of the panel being scanned; it places a later
        // panel's elements in the box's coordinates.
        int prevSectionsH = 0;
        count = 0;
        lastElement = null;
        
        Vector panels = panel.getVisiblePanels();
        it = panels.iterator();
        
        while (it.hasNext()) {
            Object obj = it.next();            
            if (!(obj instanceof ReportElementPanel)) continue;
            ReportElementPanel p = (ReportElementPanel) obj;

            // A panel without a selection only adds its height to prevSectionsH, and only after
            // startPanel is found.
            if (p.groupFormat.size() > 0) {
                if (startPanel == null) startPanel = p;
                endPanel = p;

                Iterator ite = p.groupFormat.iterator();

                while (ite.hasNext()) {
                    ReportElement e = (ReportElement) ite.next();
                    // A vertical line is split into segments that share a head node, so
                    // consecutive segments of one line count once.
                    if (ReportElementPanel.isVerticalLine(e)) {
                        ReportElement head = p.getHeadNode(e);
                        if (lastElement != head) {
                            lastElement = head;
                            count++;
                        }
                    } else {
                        lastElement = e;
                        count++;
                    }

                    if (startX > e.getXPos())
                        startX = e.getXPos();

                    // Only startPanel's elements set the top edge.
                    if (startPanel == p && startY > e.getYPos()) {
                        // The box measured so far grows by the rise of its top.
                        if (startY != Integer.MAX_VALUE)
                            startH += startY - e.getYPos();
                        startY = e.getYPos();
                        // A panel of height 100 with divider 5 and its top element at y=30 gives
                        // prevSectionsH=75, the offset of the next panel's top below startY.
                        prevSectionsH = p.getHeight() - startY + p.getDividerSize();
                    }

                    // At this point startW holds the largest absolute right edge; it becomes a
                    // width only when startX is subtracted at the end.
                    if (startW < (e.getXPos() + QbUtil.toPixel(e
                                    .getWidth()))){
                        startW = (e.getXPos() + QbUtil.toPixel(e.getWidth()));
                    }
                    
                    if (startPanel == p) {
                        if (startH < e.getYPos() + QbUtil.toPixel(e.getHeight()) - startY)
                            startH = e.getYPos() + QbUtil.toPixel(e.getHeight()) - startY;
                    } else {
                        // An element in a later panel reaches prevSectionsH plus its own bottom;
                        // continuing the example, y=10 and height 15 in the next panel give
                        // startH=100.
                        if (startH < prevSectionsH + e.getYPos() + QbUtil.toPixel(e.getHeight()))
                            startH = prevSectionsH + e.getYPos() + QbUtil.toPixel(e.getHeight());
                    }
                }
            }

            // Runs after the panel is scanned, so each later panel sees only the heights of the
            // panels before it.
            if (startPanel != null && startPanel != p)
                prevSectionsH += p.getHeight() + p.getDividerSize();
        }
        
        startW -= startX;
        // A box that spans panels gets one extra pixel of height.
        if (startPanel != endPanel)
            startH += 1;
    }
    
    //////////////////////////////////////////
    //Common Methods
    //////////////////////////////////////////
    void setPressed(int x, int y){
        // Lets code in this package seed the press point before this adapter receives the drag.
        this.pressedX = x;
        this.pressedY = y;
    }
    
    protected Cursor getCursor(){
        return cursor;
    }
    
    protected void updateCursor(){
        setAllCursor(this.getCursor());
    }
    
    private void useDefaultCursor(){
        // Restores the cursor that AbstractAdapter supplies, bypassing this class's override.
        setAllCursor(super.getCursor());
    }


    //////////////////////////////////////////
    //Resize Funcs
    //////////////////////////////////////////
    private void resizeProp() {
        // The final size repeats the preview computation, using the release point.
        int endW = startW + releasedX - pressedX;
        int endH = startH + releasedY - pressedY;
        if (endW < 0) endW = 0;
        if (endH < 0) endH = 0;
                
        //Calc. the ratio
        double ratioW = (endW == 0) ? 0 :  ((double)endW / (double)startW);
        double ratioH = (endH == 0) ? 0 :  ((double)endH / (double)startH);
                
        // The box origin is converted to inches, the unit the elements store.
        double startXD = QbUtil.toInch(startX);
        double startYD = QbUtil.toInch(startY);
        boolean singlePanel = (startPanel == endPanel);
        this.clearAllDraggedObjects(null);

        // The panel rescales grids and vertical lines. The Y origin and height ratio are passed as
        // -1 when the selection spans panels and also holds other kinds.
        if (singlePanel || onlyVertLineOrGrid()){
            panel.resizePropGridOrVertLines(startXD, startYD, ratioW, ratioH);
        }else{
            panel.resizePropGridOrVertLines(startXD, -1, ratioW, -1);
        }
        
        Vector panels = panel.getVisiblePanels();
        Iterator it = panels.iterator();

        //Resize objects according to the ratio(s)
        while (it.hasNext()) {
            Object obj = it.next();            
            if (!(obj instanceof ReportElementPanel)) continue;
            ReportElementPanel p = (ReportElementPanel) obj;
            
            if (p.groupFormat.size() == 0) continue;
            
            // Shift-mode neighbours are moved before the selection in this panel is scaled.
            shiftElements(p, singlePanel);
            
            boolean repaintPanel = false;

            //Collect all elements of the report table for crosstab fixed field. 
            //That kind of table resizes the cells itself.
            Vector resizeItems = new Vector();
            
            Iterator ite = p.groupFormat.iterator();
            ReportElement e = null;

            while (ite.hasNext()) {
                e = (ReportElement) ite.next();

                // Grids and vertical lines were already rescaled above; here they only choose
                // repaintPanel.
                if (ReportElementPanel.isGridOrVertLine(e)){
                    repaintPanel = true;
                    
                }else if (p.reportMain.report.isCrossTabFixedField()){
                    // In a crosstab with fixed fields, these elements are gathered and their owner
                    // resizes them together below.
                    resizeItems.addElement(e);
                    
                }else{

                    // Each element keeps its offset from the box's left edge, scaled by ratioW;
                    // startXD=1.0, x=2.0 and ratioW=1.5 give x=2.5.
                    double offset = e.getX() - startXD;
                    e.setX(startXD + offset * ratioW);
    
                    if (!(e instanceof ReportLine) || !ReportElementPanel.isVerticalLine(e))
                        e.setWidth(e.getWidth() * ratioW);
                    //Adjust position & width
                    
                    if (singlePanel) {//Changes into y also
                        // Y is scaled from startYD the same way, but only within one panel;
                        // horizontal lines keep their height as thickness.
                        offset = e.getY() - startYD;
                        e.setY(startYD + offset * ratioH);
                        
                        if (!(e instanceof ReportLine) || ReportElementPanel.isVerticalLine(e))
                            e.setHeight(e.getHeight() * ratioH);
                    }
                }
            }
            
            //For crosstab manipulating, need all items updated member & positions
            if (resizeItems.size() > 0){
                // Section panels pass the items to their ReportSection, other panels to their
                // original report table.
                if (p.getElement() instanceof ReportSection){
                    ((ReportSection)p.getElement()).resizeForCrossTabFixedField(resizeItems, ratioW, ratioH, startXD, startYD);
                }else{
                    p.getOriginalReportTable().resizeForCrossTabFixedField(resizeItems, ratioW, ratioH, startXD, startYD);
                }
            }
            
            if (repaintPanel)   p.repaintPanel();
            else                p.repaintFromScratch();
            p.updateRulers();
        }
    }
    
    private void shiftElements(ReportElementPanel p, boolean singlePanel){
        // Does nothing unless the panel is in shift mode.
        if (!panel.isShiftMode())   return;
        
        ReportElement[] relt;
        if (p.isReportSection()){
            relt = ((ReportSection)p.getElement()).getData();
        }else{
            relt = p.getOriginalReportTable().getTableElements();
        }
        
        // The selection is copied into an array for the find helpers.
        ReportElement[] group = new ReportElement[p.groupFormat.size()];
        Iterator it = p.groupFormat.iterator();
        ReportElement t;
        int j=0;
        while (it.hasNext()){
            t = (ReportElement)it.next();            
            group[j] = t;
            j++;
        }
        
        //The list will contain pointers pointing at obj of relt.
        Vector toRight = ReportElement.findElementsToRight(group, relt);
        Iterator iter = toRight.iterator();
        
        while (iter.hasNext()){
            t = (ReportElement)iter.next();
            // Elements to the right move by the horizontal drag, converted to inches.
            t.setX(t.getX() + QbUtil.toInch(releasedX - pressedX));
        }
        
        // Elements below move only when the resize stays within one panel.
        if (singlePanel){
            Vector vec = ReportElement.findElementsBelow(group, relt);
            iter = vec.iterator();
            
            while (iter.hasNext()){
                t = (ReportElement)iter.next();
                t.setY(t.getY() + QbUtil.toInch(releasedY - pressedY));
            }            
        }
    }
    /**
     * True when every selected element in every visible panel is a grid or a vertical line, and
     * also when nothing is selected.
     */
    private boolean onlyVertLineOrGrid(){
        Vector panels = panel.getVisiblePanels();
        Iterator it = panels.iterator();
        
        while (it.hasNext()){
            Object obj = it.next();            
            if (!(obj instanceof ReportElementPanel)) continue;            
            ReportElementPanel p = (ReportElementPanel)obj;
            
            if (p.groupFormat.size() == 0)  continue;
                        
            Iterator iter = p.groupFormat.iterator();
            
            while(iter.hasNext()){
                ReportElement e = (ReportElement)iter.next();

                if (!(e instanceof ReportLine) && !(e instanceof ReportGrid))
                    return false;
                if (e instanceof ReportLine)
                    if (!((ReportLine)e).isVertical())  return false;
            }
        }
        return true;
    }
}
