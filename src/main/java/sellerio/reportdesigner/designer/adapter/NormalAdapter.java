/*
 * Handles mouse input for the report designer's default editing mode. A press selects the element
 * under the pointer, or remembers a guide line. A drag then shows either a dashed preview of the
 * selection's move, which can cross into other stacked section panels, or a rubber-band box. A
 * release commits the move inside one panel, between sections, or between a section and a
 * table-data panel; with nothing selected it selects the elements inside the box. Hovering sets
 * resize cursors and can hand control to the handle or insert adapters through the shared default
 * adapter. The `moved` and `movedReAdd` lists are reset at each release and collect the line and
 * grid chains rebuilt during it.
 */
package sellerio.reportdesigner.designer.adapter;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import sellerio.common.util.internal.LanguageEncoder;
import sellerio.common.util.internal.QbUtil;
import sellerio.reportdesigner.ReportElements.ColumnWrap;
import sellerio.reportdesigner.ReportElements.GuideLine;
import sellerio.reportdesigner.ReportElements.ReportCell;
import sellerio.reportdesigner.ReportElements.ReportColumn;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.ReportElements.ReportGrid;
import sellerio.reportdesigner.ReportElements.ReportImage;
import sellerio.reportdesigner.ReportElements.ReportLine;
import sellerio.reportdesigner.ReportElements.ReportRTFObject;
import sellerio.reportdesigner.ReportElements.ReportSection;
import sellerio.reportdesigner.ReportElements.ReportTable;
import sellerio.reportdesigner.ReportElements.SubReportObject;
import sellerio.reportdesigner.ReportElements.TableOfContents;
import sellerio.reportdesigner.designer.GridLine;
import sellerio.reportdesigner.designer.ReportElementPanel;
import sellerio.reportdesigner.report.Formula;
import sellerio.reportdesigner.report.ParseException;

public class NormalAdapter extends AbstractAdapter {

	/**
	 * Counter shared by all instances: each constructor takes its current value as the new
	 * instance's ID and then increments it, so IDs follow creation order starting at 0.
	 */
	private static final Logger LOGGER = Logger.getLogger(NormalAdapter.class.getName());
	static int lastID = 0;

	int ID;
    /**
     * Guide line hit by the last press; it is kept apart from `selected` so that the release can
     * open the guide line's popup menu instead of moving it.
     */
    GuideLine guideLine;
    /**
     * Panel under the pointer while dragging; each press resets it to this panel, and the release
     * compares it with `panel` to choose the cross-section path.
     */
    ReportElementPanel destPanel;
    /**
     * Head nodes of line or grid chains already handled during the current release, so a chain
     * with several selected members is moved only once.
     */
    Vector<ReportElement> moved = new Vector<ReportElement>();
    /**
     * Elements produced by moving chains (or head nodes recorded unchanged on a zero-offset
     * release); they are reselected and snapped after the move.
     */
    Vector<ReportElement> movedReAdd = new Vector<ReportElement>();

    public NormalAdapter(ReportElementPanel panel, RptEltMouseAdapter defaultAdapter){
        super(panel, defaultAdapter);
        ID = lastID;
        lastID++;
    }

    public void mousePressed(MouseEvent e){
        super.mousePressed(e);
        // findSelectedObject works in inches, so the pixel press point is divided by the pixel
        // density; with 96 pixels per inch, a press at 192 px becomes 2.0.
        double x = (double) pressedX / QbUtil.getPixelPerInch();
        double y = (double) pressedY / QbUtil.getPixelPerInch();
        destPanel = panel;

        // If group select mode is active, make sure the currently
        // selected object is selected during the mouse press.
        ReportElement alreadySelected = panel.getSelectedObject();
        if(alreadySelected != null && (e.getButton() == MouseEvent.BUTTON3))
        	selected = panel.findSelectedObject(x, y, true, alreadySelected.getID());
        else
        	selected = panel.findSelectedObject(x, y, true, null);

        // While a bounding-box insert is pending, the hit element is dropped so that the press
        // starts a box rather than a selection.
        if(panel.isInsertBoundingBox()) selected = null;

        // A guide line is never treated as the selection, so it cannot be dragged like an element.
        if(selected instanceof GuideLine){
            guideLine = (GuideLine)selected;
            selected = null;
        } else
            guideLine = null;

        // With the group-select modifier the press adds to the selection. Without it, a press off
        // the current group clears everything, but a press on a group member keeps the group so
        // all members can be dragged together; a guide-line press leaves the selection untouched.
        boolean ctrlMask = (e.getModifiers() & groupSelectMask) == groupSelectMask;
        //if control key is not pressed then unselect selection
        if( !ctrlMask && guideLine == null )
        	if( selected == null || !panel.groupFormat.contains(selected) )
        		panel.unselectAll();

        panel.buttonPressed();
        panel.select(selected, ctrlMask);
        // Every visible panel is repainted, not only this one, so that selection marks in the
        // other sections are refreshed too.
        repaintAllPanels();
        if(selected != null)
        	panel.updateRulers(selected);
    }

    public void mouseDragged(MouseEvent e){
        super.mouseDragged(e);
        // Masks are read from the modifiers because getButton is not reliable for drag events.
        boolean button1 = (e.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK;
        boolean button3 = (e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK;

        // If the element is not resizable or movable, then return early.
        if (isNonMovableElement(panel))
        	return;
    	
        // A selected element dragged without button 1 switches to resize-property mode: the press
        // point is passed on, the cursor is updated, and this same event is forwarded so the
        // resize starts with this drag.
        if(!button1 && selected != null  && !(selected instanceof ColumnWrap)){
            // did I really select? Maybe I am resizing
            defaultAdapter.setMode(RptEltMouseAdapter.RESIZEPROP);
            defaultAdapter.getResizePropAdapter().setPressed(pressedX, pressedY);
            defaultAdapter.getCurrentAdapter().updateCursor();
            defaultAdapter.mouseDragged(e);
            return;
        }

        if(selected != null){
            destPanel = panel;
        	// Offsets are in this panel's pixels, measured from the press point.
        	int diffX = draggedX - pressedX;
        	int diffY = draggedY - pressedY;
        	int newDiffY = diffY;

        	panel.skipDrawDraggedObjects(false);

			// When the pointer leaves this panel vertically, y is converted into the panel under
			// it. With this panel 100 px high, a 5 px divider and the target directly below, the
			// distance is 105, so a drag to y=130 gives newDiffY=25, which is 25 px into the
			// target. The source panel stops drawing its own preview.
			if(draggedY < 0 || draggedY > panel.getHeight()){
				destPanel = findCurrentPanel(draggedY);
				int distance = distance(panel, destPanel);
				newDiffY = draggedY - distance;
				panel.skipDrawDraggedObjects(true);
			}

            // Previews in every panel are cleared first, so a preview does not linger in a panel
            // the pointer has already left.
            clearAllDraggedObjects(null);
            panel.setDrawDragDashBox(this.selected != null, diffX, diffY, destPanel, newDiffY, pressedY);

        }else{
            // With no selection the drag draws a rubber-band box; its width and height are
            // negative when dragging up or left.
            if(button1 || button3)
                panel.setDrawBoundingBox(true, pressedX, pressedY, draggedX - pressedX, draggedY - pressedY);
        }
    }


    public void mouseReleased(MouseEvent e){
        super.mouseReleased(e);

        // Both lists are per-release bookkeeping, so they are emptied before any move starts.
        moved.clear();
        movedReAdd.clear();

        boolean leftMouseButtonClick = (e.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK;
        boolean rightMouseButtonClick = (e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK;
        // This local flag hides the field of the same name for the rest of the method; the helpers
        // still use the field lists. The flag is true when the pointer ended away from the press
        // point and either an element is selected or the button-1 mask is absent.
        boolean moved = ((pressedX != releasedX ||
                         pressedY != releasedY) &&
                        (selected != null ||
                         !leftMouseButtonClick));
        boolean popupButton = (e.getModifiers() & popupMask) == popupMask;

        // If the element is not resizable or movable, then return early.
        if (!rightMouseButtonClick && isNonMovableElement(panel))
        	return;
    	
        if(selected != null){
            // The undo checkpoint is taken before any change, and only when the position really
            // changed.
            if(moved)
                panel.markUndoCheckPoint();
            // The ruler panel's selection is read before moving; replacement lines are appended to
            // it later and every entry is snapped.
            java.util.List<ReportElement> dropped = panel.reportMain.designPanel.rulerPanel.getSelection();
            clearAllDraggedObjects(null);

            skipAllDrawDraggedObjects(false);

            // Here the pointer ended in a different panel than the one pressed.
            if( destPanel != null && destPanel != panel ){
            	// Drag/Drop from one section to another.
            	if( countSrcPanels() > 1 && !(selected instanceof ReportLine) && !(selected instanceof ReportGrid)){
            		warn(LanguageEncoder.getText("Cannot drag/drop elements from more than one section to a different section."));
            		destPanel.repaint();
            	}
            	else {
	            	// The release y is converted into destination coordinates by the stacked
	            	// distance between the two panels.
	            	int distance = distance(panel, destPanel);
	            	moveSelectedObjects(panel, destPanel,
	            			releasedX - pressedX, releasedY - pressedY,
	            			releasedY - distance, pressedY);
	
	                // Cannot rubberband with multiple panels.
	                panel.groupFormat.clear();
	                panel.setSelectedObject(null);
	                
	            	// Rebuilt lines are selected in the destination panel, because their old
	            	// instances were removed from the selection.
	            	selectReAddedObjects(destPanel, moved);
	            	destPanel.setDrawDragDashBox(false, 0, 0);
            	}
            } else {
            	// Drag/Drop within a section.
            	moveSelectedObjects(releasedX - pressedX, releasedY - pressedY);
	            selectReAddedObjects(panel, moved);
	            panel.setDrawDragDashBox(false, 0, 0);
            }
            // An element dropped with its top on a guide line is snapped to it; moved lines are new elements.
            dropped.addAll(movedReAdd);
            // Snapping happens only after a real move, so a plain click never shifts an element.
            if(moved) for(ReportElement d : dropped) panel.snap(d);
            if(moved)
                panel.repaintPanel();
            else
                panel.repaintFromScratch();
            updateRulers();
        }else{
            // No selection means the release ends a rubber-band box: each panel selects what lies
            // inside it and the box is hidden.
            if(leftMouseButtonClick || rightMouseButtonClick){
                selectBoundedObjects();
                panel.setDrawBoundingBox(false, 0, 0, 0, 0);
            }
        }

        // The guide-line menu is offered only when no element was hit; the guide line is then
        // forgotten so the next popup falls back to the panel menu.
        if(popupButton){
            if(selected == null && guideLine != null){
                panel.popupMenu(releasedX, releasedY, guideLine);
                guideLine = null;
            }else
                panel.popupMenu(releasedX, releasedY);
        }

        if(selected == null)
            if(moved)
                panel.repaintPanel();
            else
                panel.repaintFromScratch();

        // Bounding-box insert lasts for one gesture and is switched off after its release.
        if(panel.isInsertBoundingBox())
            panel.setInsertBoundingBox(false);
    }

    public void mouseClicked(MouseEvent e){
        int count = e.getClickCount();
        // Only a double click edits the element; single and triple clicks do nothing here.
        if(count == 2){
            panel.editElement();
        }
    }

    public void mouseEntered(MouseEvent e){
    }

    public void mouseExited(MouseEvent e){
        boolean button1 = (e.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK;

        // If button 1 is still down on leaving, the box is hidden and painted at once through
        // getGraphics instead of waiting for a queued repaint.
        if(button1){
            panel.setDrawBoundingBox(false);
            panel.paintComponent(panel.getGraphics());
        }
    }

    public void mouseMoved(MouseEvent e){
        // With an insert pending, moving the pointer clears the selection, unless a paste is in
        // progress, and hands further events to insert mode.
        if(panel.isInsertObject()){
            if(!panel.isPasteOp())
                panel.unselectAll();
            defaultAdapter.setMode(RptEltMouseAdapter.INSERT);
        }else
            super.mouseMoved(e);
    }

    protected void updateCursor(){
        // Insert-box mode always shows a crosshair, whatever lies under the pointer.
        if(panel.isInsertBoundingBox()){
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            return;
        }

        // The cursor is left alone while a drag preview is drawn.
        if(panel.isDrawDragDashBox()) return;

        double x = (double) movedX / QbUtil.getPixelPerInch();
        double y = (double) movedY / QbUtil.getPixelPerInch();

        // The element under the pointer decides between resize-handle cursors and the default
        // cursor.
        ReportElement elt = panel.findSelectedObject(x, y, false, null);

        if(elt != null)
            setOnElementCursor(elt, movedX, movedY);
        else
            panel.setCursor(getCursor());
    }

    /**
     * Each visible panel selects the elements inside its own box; the rulers are updated once, and
     * only if some panel ended up with a non-empty group.
     */
    private void selectBoundedObjects(){
        Vector panels = panel.getVisiblePanels();
        Object obj;
        ReportElementPanel p;
        Iterator it = panels.iterator();
        boolean updateRuler = false;
        while(it.hasNext())
            if((obj = it.next()) instanceof ReportElementPanel){
                p = (ReportElementPanel)obj;
                p.selectBoundedObjects();
                if(!updateRuler)
                    if(p.groupFormat.size() > 0) updateRuler = true;
            }
        if(updateRuler)
        	updateRulers();
    }

    /**
     * Builds eight 8x8 handle squares centred on the corners and edge midpoints. For an element at
     * 72 px with a width of 144 px, ul spans 68 to 76, ur spans 212 to 220, and top is centred on
     * 144.
     */
    private void setOnElementCursor(ReportElement e, int x, int y){
        int xi = QbUtil.toPixel(e.getX());
        int yi = QbUtil.toPixel(e.getY());
        int wi = QbUtil.toPixel(e.getWidth());
        int hi = QbUtil.toPixel(e.getHeight());

        Rectangle ul = new Rectangle(xi - 4, yi - 4, 8, 8);
        Rectangle ur = new Rectangle(xi + wi - 4, yi - 4, 8, 8);
        Rectangle ll = new Rectangle(xi - 4, yi + hi - 4, 8, 8);
        Rectangle lr = new Rectangle(xi + wi - 4, yi + hi - 4, 8, 8);

        Rectangle top = new Rectangle(xi + wi/2 - 4, yi - 4, 8, 8);
        Rectangle bottom = new Rectangle(xi + wi/2 - 4, yi + hi - 4, 8, 8);
        Rectangle left = new Rectangle(xi - 4, yi + hi/2 - 4, 8, 8);
        Rectangle right = new Rectangle(xi + wi - 4, yi + hi/2 - 4, 8, 8);

        boolean vertLine = false, horizLine = false;
        // For vertical lines and grids made of chained segments, top handles belong only to the
        // head segment and bottom handles only to the tail; single elements keep both flags true.
        boolean isHead = true, isTail = true;

        if(e instanceof ReportLine){
            ReportLine line = (ReportLine)e;
            if(line.isVertical()){
                vertLine = true;
                isHead = (line.previous() == null);
                isTail = (line.next() == null);
            }else
                horizLine = true;
        }else if(e instanceof ReportGrid){
            ReportGrid grid = (ReportGrid)e;
            isHead = (grid.previous() == null);
            isTail = (grid.next() == null);
        }

        boolean line = (vertLine || horizLine);
        boolean grid = (e instanceof ReportGrid);

        // The hand cursor is the default; any other cursor left after the checks means that a
        // handle was hit.
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        // Resize handles are only active on selected elements; the last argument is the resize direction.
        if(! (e instanceof ColumnWrap) && panel.groupFormat.contains(e) &&
           ((e instanceof ReportLine) || (e instanceof ReportGrid) ||
            panel.getSelectedObject() == e )){
            // Corners are tested before edge midpoints, so on tiny elements an overlapping corner
            // wins. Lines get no corner handles, horizontal lines only left and right, vertical
            // lines only top and bottom; grids have no side handles and get corners only at their
            // head or tail.
            if(!line && (!grid || isHead) && ul.contains(x, y)){
                setOnElementCursor(Cursor.NW_RESIZE_CURSOR, ul, 0);
            }else if(!line && (!grid || isTail) && lr.contains(x, y)){
                setOnElementCursor(Cursor.SE_RESIZE_CURSOR, lr, 4);
            }else if(!line && (!grid || isHead) && ur.contains(x, y)){
                setOnElementCursor(Cursor.NE_RESIZE_CURSOR, ur, 1);
            }else if(!line && (!grid || isTail) && ll.contains(x, y)){
                setOnElementCursor(Cursor.SW_RESIZE_CURSOR, ll, 2);
            }else if(!(line && !vertLine) && top.contains(x, y) && isHead){
                setOnElementCursor(Cursor.N_RESIZE_CURSOR, top, 8);
            }else if(!(line && !vertLine) && bottom.contains(x, y) && isTail){
                setOnElementCursor(Cursor.S_RESIZE_CURSOR, bottom, 16);
            }else if(!(line && !horizLine) && !grid && right.contains(x, y)){
                setOnElementCursor(Cursor.E_RESIZE_CURSOR, right, 32);
            }else if(!(line && !horizLine) && !grid && left.contains(x, y)){
                setOnElementCursor(Cursor.W_RESIZE_CURSOR, left, 64);
            }
        }
        // A hit handle switches to handle mode and makes this element the panel's selected object,
        // so the handle adapter works on it.
        if(panel.getCursor().getType() !=  Cursor.HAND_CURSOR){
            defaultAdapter.setMode(RptEltMouseAdapter.HANDLE);
            panel.selectedObject = e;
        }
    }

    /**
     * Sets the cursor and gives the handle adapter the hit square and its direction code.
     */
    private void setOnElementCursor(int cursorType, Rectangle bounds, int direction){
        panel.setCursor(Cursor.getPredefinedCursor(cursorType));
        defaultAdapter.setHandleAdapterBounds(bounds);
        defaultAdapter.setDirection(direction);
    }

    /**
     * A zero offset does not move anything; it only records chain heads so that they are
     * reselected after the release.
     */
    private void moveSelectedObjects(int dx, int dy){
        Vector panels = panel.getVisiblePanels();
        Object obj;
        ReportElementPanel p;
        Iterator it = panels.iterator();
        while(it.hasNext()){
            if((obj = it.next()) instanceof ReportElementPanel){
                p = (ReportElementPanel)obj;
                if(dx == 0 && dy == 0)
                    reAddGridOrVertLine(p);
                else
                    moveSelectedObjects(p, dx, dy);
                p.repaintFromScratch();
            }
        }
    }

    /**
     * Each chain head is recorded once in both lists; unlike a real move, nothing is taken out of
     * the selection.
     */
    private void reAddGridOrVertLine(ReportElementPanel p){
        for(int i = 0; i < p.groupFormat.size(); i++){
            ReportElement e = p.groupFormat.get(i);
            if(ReportElementPanel.isGridOrVertLine(e)){
                ReportElement headNode = panel.getHeadNode(e);
                if(moved.contains(headNode)) continue;
                moved.add(headNode);
                movedReAdd.add(headNode);
            }
        }
    }
    
    /**
     * Shift mode is used only when the group-format flag is off; shiftOnMove then handles the
     * whole move.
     */
    private void moveSelectedObjects(ReportElementPanel p, int dx, int dy){
        boolean shift = !p.groupFormatFlag() && p.isShiftMode();
        if(shift){
            p.shiftOnMove(dx, dy);
            return;
        }
        // A chain member takes its whole chain out of the selection and rebuilds it, so i steps
        // back one to revisit the freed slot. Other elements move by the pixel offset converted to
        // inches.
        for(int i = 0; i < p.groupFormat.size(); i++){
            ReportElement e = p.groupFormat.get(i);
            if(ReportElementPanel.isGridOrVertLine(e)){
                ReportElement headNode = panel.getHeadNode(e);
                if(moved.contains(headNode)) continue;
                moved.add(headNode);
                removeFromSelected(headNode);
                i--;
                ReportElement newLine = moveLine(headNode, dx, dy);
                movedReAdd.add(newLine);
            }else{
                e.setX(e.getX() + (double) dx / QbUtil.getPixelPerInch());
                e.setY(e.getY() + (double) dy / QbUtil.getPixelPerInch());
            }
        }
    }

    /**
     * A source panel whose element is not a section is treated as a table (table to section);
     * otherwise a destination that is not a section is treated as a table (section to table). Only
     * section-to-section moves reach the loop below.
     */
    private void moveSelectedObjects(ReportElementPanel src, ReportElementPanel dest,
    		int dx, int dy, int destDy, int yOffset){

    	if (!(src.getElement() instanceof ReportSection)) {
    		moveSelectedObjectsTableData((ReportTable)src.getElement(), src.groupFormat, (ReportSection)dest.getElement(), dx, dy, destDy, yOffset);
    		return;
    	}
    	else if (!(dest.getElement() instanceof ReportSection)) {
    		moveSelectedObjectsTableData((ReportSection)src.getElement(), src.groupFormat, (ReportTable)dest.getElement(), dx, dy, destDy, yOffset);
    		return;
    	} 
    	
        Object obj;
        ReportSection srcSection = (ReportSection)src.getElement();
        ReportSection destSection = (ReportSection)dest.getElement();
        // A cell's new y is destDy - yOffset, that is, the release y in the destination minus the
        // press y. With a press at 40, a release at 130 and a distance of 105, destDy is 25 and
        // the cell moves up 15 px in destination coordinates.
        for(int i = 0; i < src.groupFormat.size(); i++){
            obj = src.groupFormat.get(i);
            if(ReportElementPanel.isGridOrVertLine(obj)){
                if(moveSelectedGridOrVertLine(obj, dx, dy)) i--;
            }
            else if ((obj instanceof TableOfContents) 
            		&& (!isReportHeader(dest.getElement()) && !isTableHeader(dest.getElement())) ) {
            	// Prohibit placing TOC in a different section.  Only allow moving TOC
            	// in Report Header or Table Header.
            	warn(LanguageEncoder.getText("Can only place TableOfContents in Report Header or Table Header section/sub-section."));
            }
            else if(obj instanceof ReportCell){
                ReportCell e = (ReportCell)obj;
                if(!(e.isLocked())){
                    e.setX(e.getX() + (double) dx / QbUtil.getPixelPerInch());
                    e.setY(e.getY() + (double) (destDy - yOffset) / QbUtil.getPixelPerInch());
                    // Only unsnapped cells change sections and have their explorer node moved;
                    // snapped cells get new coordinates but stay in the source section.
                    if(e.getSnap() == 0){
                        src.groupFormat.remove(i--);
                        srcSection.removeData(e);
                        destSection.addData(e);
                        panel.reportMain.explorer.moveNode(e.getID(), destSection.getID());
                    }
                }
            }
        }
    }
    
    /**
     * No locked check and no explorer update happen on this path. Elements that are not lines,
     * grids or a table of contents are cast to ReportCell.
     */
    private void moveSelectedObjectsTableData(ReportSection src, Vector<ReportElement> srcGroupFormat, ReportTable dest,
    		int dx, int dy, int destDy, int yOffset) {
    	// For each selected object in the Section source panel, move it into
    	// the Table Data destination panel.  Labels and formulas cannot be
    	// placed there; the user is warned about them.
    	
    	boolean warningDisplayed = false;   // ensure only 1 popup, if possible.
    	
        Object obj;
        
        // Labels and formulas are skipped and stay selected in the source; only images, RTF
        // objects and subreports are transferred.
        for(int i = 0; i < srcGroupFormat.size(); i++){
            obj = srcGroupFormat.get(i);
            if(ReportElementPanel.isGridOrVertLine(obj)){
                if(moveSelectedGridOrVertLine(obj, dx, dy)) i--;
            }
            else if (obj instanceof TableOfContents) {
            	// Don't allow dragging the table of contents into the table data section.
            	warn(LanguageEncoder.getText("Cannot place TableOfContents in Table Data section."));
            }
            else {
            	// Only images, rtf objects and subreport objects are moved into the table data section.
                ReportCell e = (ReportCell)obj;
                if(!isFormulaForTableData(e)){
                    e.setX(e.getX() + (double) dx / QbUtil.getPixelPerInch());
                    e.setY(e.getY() + (double) (destDy - yOffset) / QbUtil.getPixelPerInch());
                    srcGroupFormat.remove(i--);
                    src.removeData(e);
                    addData(dest, e);
                }
                else {
                	if (!warningDisplayed) {
                		warningDisplayed = true;
                		warn(LanguageEncoder.getText("Cannot drag Labels or Formulas to Table Data section."));
               	}
                }                	
            }
        }    	
    }
    
    private void moveSelectedObjectsTableData(ReportTable src, Vector<ReportElement> srcGroupFormat, ReportSection dest,
    		int dx, int dy, int destDy, int yOffset) {
    	
    	// Ask for confirmation before moving a label or formula out of the table data
    	// section, since it cannot be moved back.
    	Object obj;
        // The first pass asks before anything changes: a No on any column or formula-type cell
        // cancels the whole move, and the dialog appears once for each such element until one is
        // refused.
        for(int i = 0; i < srcGroupFormat.size(); i++){
            obj = srcGroupFormat.get(i);
            
            if ((obj instanceof ReportColumn) || ((obj instanceof ReportCell) && isFormulaForTableData((ReportCell)obj))) {
            	int response = JOptionPane.showOptionDialog(null, "Once a Label or Formula is moved out of the table data section, it can not be moved back. \nAre you sure you want to move this element?", LanguageEncoder.getText("Warning"), JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE, null, null, null);
            	if (response != JOptionPane.YES_OPTION)
            		return;
            }
            
        }
    		    	
    	for(int i = 0; i < srcGroupFormat.size(); i++){
            obj = srcGroupFormat.get(i);
            if(ReportElementPanel.isGridOrVertLine(obj)){
                if(moveSelectedGridOrVertLine(obj, dx, dy)) i--;
            }
            else {
            	// addData/removeData on the table handle only images, RTF objects and subreports,
            	// so other cells are added to the section without being removed from the table.
            	if (obj instanceof ReportCell) {
	            	ReportCell e = (ReportCell)obj;
	                e.setX(e.getX() + (double) dx / QbUtil.getPixelPerInch());
	                e.setY(e.getY() + (double) (destDy - yOffset) / QbUtil.getPixelPerInch());
	                srcGroupFormat.remove(i--);
	                removeData(src, e);
	                dest.addData(e);
	                panel.reportMain.explorer.moveNode(e.getID(), dest.getID());
            	}
            	else if (obj instanceof ReportColumn) { 
            		ReportColumn column = (ReportColumn) obj;
            		if (!column.isLocked()) {
            			// Each unlocked column becomes a new formula cell in the section; if the
            			// formula cannot be built, a warning is shown and that column stays
            			// selected and unchanged.
            			panel.reportMain.markUndoCheckPoint();
                		ReportCell formula = null;
                		try {
            				formula = getFormula(column);
            			}
            			catch(IOException | ParseException e) {
            				LOGGER.log(Level.FINE, "Failed to get formula column", e);
            				warn(LanguageEncoder.getText("Cannot make a formula of the column: ") + e.getMessage());
            				continue;
            			}
        				// The column is hidden in three places: the selected object, the table's
        				// own entry with the same ID, and the report's column-info entry.
        				column.setVisible(false);
        				ReportColumn tmpCol = src.getColumnByID(column.getID());
        				if (tmpCol != null) {
        					tmpCol.setVisible(false);
        				}
        				panel.reportMain.report.colInfo[panel.reportMain.report.getColInfoIndex(column)].setVisible(false);
        				formula.setX(column.getX() + (double) dx / QbUtil.getPixelPerInch());
        				formula.setY(column.getY() + (double) (destDy - yOffset) / QbUtil.getPixelPerInch());
        				dest.addData(formula);
        				srcGroupFormat.remove(i--);
        				panel.reportMain.explorer.deleteNode(column.getID());
        				panel.reportMain.explorer.insertIntoNode(dest, formula);
            		}
            	}
            }
        }    	
    }
    
    /**
     * True for every cell type other than images, RTF objects and subreports, which are the only
     * types that table data accepts directly.
     */
    private static boolean isFormulaForTableData(ReportCell cell) {
    	return (!(cell instanceof ReportImage)
                && !(cell instanceof ReportRTFObject)
                && !(cell instanceof SubReportObject));
    }
    
    /**
     * Cell types other than these three are ignored without notice.
     */
    private void removeData(ReportTable table, ReportCell cell) {
    	
        if(cell instanceof ReportImage)
        	table.removeImage((ReportImage)cell);
        else if(cell instanceof ReportRTFObject)
        	table.removeRTFObject((ReportRTFObject)cell);
        else if(cell instanceof SubReportObject)
        	table.removeSubReport((SubReportObject)cell);    	
    }
    
    private void addData(ReportTable table, ReportCell cell) {
        if(cell instanceof ReportImage)
        	table.addImage((ReportImage)cell);
        else if(cell instanceof ReportRTFObject)
        	table.addRTFObject((ReportRTFObject)cell);
        else if(cell instanceof SubReportObject)
        	table.addSubReport((SubReportObject)cell);
    }
    
    /**
     * With table name "orders" and column text "total", the formula text is "{orders.total}"; with
     * an empty or null table name it is "{total}". The formula is registered with the panel before
     * the cell refers to it.
     */
    private ReportCell getFormula(ReportColumn column) throws IOException, ParseException {
    	// To make a formula cell from the column, the column 
    	// text will be used as the formula text.
    	ReportCell formulaCell = new ReportCell();
    	
    	String tablename = column.getDBTableName();
    	String referencename = column.getText();
    	if (tablename != null && tablename.length() > 0) {
    		// Need to use table-qualified column name in the formula
    		referencename = tablename + "." + referencename;
    	}
    	
    	Formula formula = new Formula(nextFormulaName(), "{"+referencename+"}");
    	panel.addFormula(formula);
    	formulaCell.setFormulaObj(formula);
    	formulaCell.applyTemplate(column);

    	return formulaCell;
    }

    private String nextFormulaName(){
        return panel.nextFormulaName();
    }

    /**
     * When the rebuild fails and newLine is null, nothing is reselected, yet the chain is still
     * out of the selection and true is returned.
     */
    private boolean moveSelectedGridOrVertLine(Object obj, int dx, int dy){
        ReportElement headNode;
        ReportElement e = (ReportElement)obj;
        ReportElement newLine;
        headNode = panel.getHeadNode(e);
        // Returns true when the chain was taken out of the selection, which tells the caller to
        // step its index back.
        if(!moved.contains(headNode)){
            moved.add(headNode);
            removeFromSelected(headNode);
            newLine = moveLine(headNode, dx, dy);
            if(newLine != null)
            movedReAdd.add(newLine);
            return true;
        }
        return false;
    }

    /**
     * Signed pixel distance from the top of panel1 to the top of panel2 in visible order, with
     * dividers included. For panels A (100 high), B (50) and C, with 5 px dividers, distance(A,C)
     * is 105+55=160 and distance(C,A) is -160. If neither panel is found, the result is 0.
     */
    private static int distance(ReportElementPanel panel1, ReportElementPanel panel2){

    	if ( panel1 == panel2 ) return 0;

    	Vector panels = panel1.getVisiblePanels();
        Iterator it = panels.iterator();
        Object obj;
        int result = 0;
        ReportElementPanel start = null;
        ReportElementPanel end= null;
        boolean negateResult = false;

        while((it.hasNext())){
            if(!((obj = it.next()) instanceof ReportElementPanel)) continue;
            ReportElementPanel panel = (ReportElementPanel)obj;
            if(start == null){
            	if ( panel1 == panel ){
            		start = panel1;
            		end = panel2;
            		result += start.getHeight() + start.getDividerSize();
            	}else if( panel2 == panel ){
            		start = panel2;
            		end = panel1;
            		negateResult = true;
            		result += start.getHeight() + start.getDividerSize();
            	}
            	continue;
            }
            if(panel == end) break;
            result += panel.getHeight() + panel.getDividerSize();

        }
        if(negateResult) return -result;
        else return result;
    }


    /**
     * Maps a y relative to this panel's top to the panel under it. Upward, y=-30 with a 100 px
     * panel above and a 5 px divider becomes 75, so that panel is returned. Downward, y=130 in a
     * 100 px panel leaves 30, and a 50 px panel below takes it to -25, so that panel is returned.
     * Past the ends, the last panel visited is returned.
     */
    private ReportElementPanel findCurrentPanel(int y){
        Vector panels = panel.getVisiblePanels();
        Object obj;
        boolean start = false;
        ReportElementPanel curPanel = panel;

        if(y < 0){
            for(int i = panels.size() - 1; i >= 0; i--){
                obj = panels.get(i);
                if(!(obj instanceof ReportElementPanel)) continue;
                curPanel = (ReportElementPanel)obj;
                if(start){
                    y += curPanel.getHeight() + panel.getDividerSize();
                }else if(curPanel == panel)
                    start = true;
                if(y >= 0) return curPanel;
            }

        }else if(y > panel.getHeight()){
            y -= panel.getHeight();
            for(int i = 0; i < panels.size(); i++){
                obj = panels.get(i);
                if(!(obj instanceof ReportElementPanel)) continue;
                curPanel = (ReportElementPanel)obj;
                if(start){
                    y -= curPanel.getHeight() + panel.getDividerSize();
                }else if(curPanel == panel)
                    start = true;
                if(y < 0) return curPanel;
            }
        }
        return curPanel;
    }

    /**
     * A null argument clears the previews in every panel.
     */
    void clearAllDraggedObjects(ReportElementPanel skip){
        Vector panels = panel.getVisiblePanels();
        Iterator it = panels.iterator();
        Object obj;
        ReportElementPanel p;
        while(it.hasNext()){
            if(!((obj = it.next()) instanceof ReportElementPanel)) continue;
            p = (ReportElementPanel)obj;
            if(skip != p) p.draggedObjects.clear();
        }
    }

    private void skipAllDrawDraggedObjects(boolean state){
    	Vector panels = panel.getVisiblePanels();
        Iterator it = panels.iterator();
        Object obj;
        ReportElementPanel p;
        while(it.hasNext()){
            if(!((obj = it.next()) instanceof ReportElementPanel)) continue;
            p = (ReportElementPanel)obj;
            p.skipDrawDraggedObjects(state);
        }
    }

    /**
     * Counts visible panels that hold at least one selected element.
     */
    private int countSrcPanels(){
        Vector panels = panel.getVisiblePanels();
        Iterator it = panels.iterator();
        Object obj;
        ReportElementPanel p;
        int count = 0;
        while(it.hasNext()){
            if(!((obj = it.next()) instanceof ReportElementPanel)) continue;
            p = (ReportElementPanel)obj;
            if(p.groupFormat.size() > 0) count++;
        }
        return count;
    }

    /**
     * A locked head is returned unchanged, so the caller still reselects it. A snapped head keeps
     * its vertical position, and a column wrap only shifts horizontally.
     */
    private ReportElement moveLine(ReportElement headNode, int dx, int dy){
        if(headNode.isLocked()) return headNode;
        if(headNode.getSnap() != 0) dy = 0;
        if(headNode instanceof ColumnWrap){
            headNode.setX(headNode.getX()+QbUtil.toInch(dx));
            return headNode;
        }
        GridLine gl = new GridLine(panel.getVisiblePanels());
        boolean isVerticalLine = false, onlyNode = false;
        if(headNode instanceof ReportLine && ((ReportLine)headNode).isVertical())
            isVerticalLine = true;
        if(headNode instanceof ReportGrid)
            onlyNode = (((ReportGrid)headNode).next() == null);
        else if(headNode instanceof ReportLine)
            onlyNode = (((ReportLine)headNode).next() == null);

        // The replacement spans the element's own bottom when it is a single node; otherwise it
        // spans the panel's total height for the chain.
        ReportElement newcell = gl.set(panel.getPanel((ReportImage)headNode),
                            QbUtil.toPixel(headNode.getX()) + dx,
                            QbUtil.toPixel(headNode.getY()) + dy,
                            QbUtil.toPixel(headNode.getWidth() + headNode.getX()) + dx,
                            onlyNode?
                            QbUtil.toPixel(headNode.getHeight() + headNode.getY()) + dy :
                            QbUtil.toPixel(panel.getTotalHeight(headNode)) + dy,
                            headNode instanceof ReportLine,
                            isVerticalLine, headNode);
        // On success the old element is removed and its explorer node is replaced; the new element
        // takes the old ID, so lookups by ID still find it.
        if(newcell == null) return null;
        gl.remove(headNode);
        panel.reportMain.explorer.deleteNode(headNode.getID());
        newcell.setID(headNode.getID());
        ReportElement destSection = ((ReportElementPanel)panel.getVisiblePanels().get(panel.getPanel((ReportImage)newcell))).getElement();
        panel.reportMain.explorer.insertIntoNode(destSection, newcell);
        return newcell;
    }

    /**
     * Visits the panels in order; in each panel that contains the current chain node, that node is
     * removed and the walk moves on to the next node.
     */
    private void removeFromSelected(ReportElement headNode){
        ReportElementPanel p;
        Object obj;
        Vector panels = panel.getVisiblePanels();
        Iterator it;
        if(headNode == null) return;

        it = panels.iterator();
        while(it.hasNext()){
            if(!((obj = it.next()) instanceof ReportElementPanel)) continue;
            p = (ReportElementPanel)obj;
            if(p.groupFormat.contains(headNode)){
                p.groupFormat.remove(headNode);
                if(headNode instanceof ReportLine)
                    headNode = ((ReportLine)headNode).next();
                else
                    headNode = ((ReportGrid)headNode).next();
            }
        }

    }

    void repaintAllPanels(){
        Vector panels = panel.getVisiblePanels();
        Object obj;
        ReportElementPanel p;
        Iterator it = panels.iterator();
        while(it.hasNext()){
            if(!((obj = it.next()) instanceof ReportElementPanel)) continue;
            p = (ReportElementPanel)obj;
            p.repaintFromScratch();
        }
    }

    /**
     * Each element is selected without the group modifier; the pressed panel is repainted once per
     * element.
     */
    private void selectReAddedObjects(ReportElementPanel p, boolean moved){
        for(Object obj : movedReAdd){
            p.select((ReportElement)obj, false);
        	if(moved)
        		panel.repaintPanel();
            else
                panel.repaintFromScratch();
        }
    }

    private void updateRulers(){
        // For a line or grid selection, the first panel whose selected object is also a line or
        // grid updates the rulers; if no panel matches, the default update below runs.
        if(ReportElementPanel.isGridOrVertLine(selected)){
            Vector panels = panel.getVisiblePanels();
            Object obj;
            ReportElementPanel p;
            Iterator it = panels.iterator();
            while(it.hasNext()){
                if(!((obj = it.next()) instanceof ReportElementPanel)) continue;
                p = (ReportElementPanel)obj;
                if(ReportElementPanel.isGridOrVertLine(p.selectedObject)){
                	p.updateRulers();
                	return;
                }
            }
        }else if(selected == null){
        	ReportElement nonGridVertLine = null;
        	ReportElement gridVertLine = null;
        	ReportElement e;
        	for(Object o : panel.groupFormat){
        		e = (ReportElement)o;
				if(!ReportElementPanel.isGridOrVertLine(e)){
					nonGridVertLine = e;
				}else{
					gridVertLine = e;
				}
        	}
        	// After a rubber-band selection holding only grids or vertical lines, the rulers
        	// follow the last one found.
        	if(nonGridVertLine == null && gridVertLine != null){
        		panel.updateRulerForGridLine(gridVertLine);
        		return;
        	}
        }
    	panel.updateRulers();
    }

    public static boolean isCrossTabReport(ReportElementPanel reportElementPanel) {
        return reportElementPanel.reportMain.report.isCrossTab();
    }

    /**
     * In cross-tab reports, elements are fixed everywhere except report and page headers and
     * footers, unless the designer allows cross-tab moves.
     */
    public static boolean isNonMovableElement(ReportElementPanel reportElementPanel) {
    	ReportElement element = reportElementPanel.getElement();
    	return isCrossTabReport(reportElementPanel) && (!isReportHeader(element) && !isReportFooter(element) && !isPageHeader(element) && !isPageFooter(element)) && !reportElementPanel.reportMain.isAllowCrosstabElementMove();
    }
}
