/*
 * Handles the mouse while a new report element is being placed. Fixed-size kinds (label, column
 * header, formula, chart, image) are inserted at the press point. Other kinds are sized by
 * dragging: the drag shows a bounding box preview and the element is inserted on release. Lines
 * preview as one-pixel-thick boxes along their axis. Every release hands control back to normal
 * mode through the owning RptEltMouseAdapter.
 */
package sellerio.reportdesigner.designer.adapter;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import sellerio.common.util.internal.QbUtil;
import sellerio.reportdesigner.designer.ReportElementPanel;

/*
 * 'Insert' mode mouse event adapter. 
 */

public class InsertAdapter extends AbstractAdapter{
    /**
     * Crosshair cursor built once in the constructor and returned by getCursor while in insert
     * mode.
     */
    private Cursor cursor;

    public InsertAdapter(ReportElementPanel panel, RptEltMouseAdapter defaultAdapter){
        super(panel, defaultAdapter);
        cursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    }
    

    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);

        //Don't change size here, because draw for this has special flow.
        if (isDragSizeObjects()){
        } else {
            // Fixed-size kinds need no drag, so they are placed at the press point straight away.
            panel.insertObject(pressedX, pressedY);
        }
    }

    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);

        if (!panel.isInsertObject()) {
            return;
        }

        if (panel.isInsertLine()) {
            if (panel.isVerticalLine()) {
                // A vertical line keeps the drag's current X and spans the vertical distance;
                // press at y=100 and drag to y=40 give ulY=40, h=60.
                int ulY = pressedY < draggedY ? pressedY : draggedY;
                int h = Math.abs(draggedY - pressedY);

                panel.setDrawBoundingBox(true, draggedX,  ulY, 1, h);
            } else {
                int ulX = pressedX < draggedX ? pressedX : draggedX;
                int w = Math.abs(draggedX - pressedX);

                panel.setDrawBoundingBox(true, ulX, draggedY,  w, 1);
            }
        } else {
            // Other drag-sized kinds preview from the press point with the signed drag extents.
            panel.setDrawBoundingBox(true, pressedX, pressedY, draggedX - pressedX, draggedY - pressedY);
        }
    }


    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);

        // The hover preview follows the pointer only for fixed-size kinds, before any click.
        if (panel.isInsertObject() && !isDragSizeObjects()){
            panel.drawInsertObjectBox(movedX, movedY);
        }
    }

    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);

        // Resets the off-screen image and repaints once the pointer leaves the panel.
        panel.resetOffScreenImage();
        panel.repaint();
    }

    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);

        if (panel.isInsertObject()) {
            panel.setDrawBoundingBox(false, 0, 0, 0, 0);

            // The upper-left corner takes the smaller coordinate on each axis, so dragging up or
            // left works; press (80,100) and release (50,40) give (50,40) with w=30, h=60.
            int ulX = pressedX < releasedX ? pressedX : releasedX;
            int ulY = pressedY < releasedY ? pressedY : releasedY;

            if (panel.isInsertLine()) {
                // A line takes the release position on its fixed axis: X for a vertical line, Y
                // for a horizontal one.
                if (panel.isVerticalLine())
                    ulX = releasedX;
                else
                    ulY = releasedY;
            }

            int w = Math.abs(releasedX - pressedX);
            int h = Math.abs(releasedY - pressedY);

            // A box smaller than 20 pixels on an axis falls back to 1.0 inch wide or 0.3 inch
            // high; lines and grids keep the dragged size.
            if (!panel.isInsertLine() && !panel.isInsertGrid()) {
                if (w < 20)     //Minimum width in pixels
                    w = QbUtil.toPixel(1.0); //In inches
                if (h < 20)
                    h = QbUtil.toPixel(0.3);            
            }

            panel.insertObject(ulX, ulY, w, h);
        }
        // Runs even when nothing was inserted, so any release ends insert mode.
        defaultAdapter.setMode(RptEltMouseAdapter.NORMAL);
    }
    
    protected Cursor getCursor(){
        // When the panel is no longer inserting, the mode drops to normal, yet this call still
        // returns the crosshair.
        if (!panel.isInsertObject())
            defaultAdapter.setMode(RptEltMouseAdapter.NORMAL);
        return cursor;
    }

    //This size is specified by actual drag op only.
    private boolean isDragSizeObjects(){
        // Drag-sized objects are every kind that isFixedSizeObjects does not list.
        return !isFixedSizeObjects();
    }

    //This size is determined by fixed width/height
    private boolean isFixedSizeObjects(){
        return 
            (panel.isInsertLabel() ||
            panel.isInsertColumnHeader() ||
            panel.isInsertFormula() ||
            panel.isInsertChart() ||
            panel.isInsertImage()
            );
    }
}
