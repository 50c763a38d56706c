/*
 * Edits one report section, or the table data, in pixels, and paints that element's inch-based
 * element list through QbUtil conversions. Selection is kept per panel in groupFormat and
 * selectedObject, while the rubber band is kept on the shared ruler panel, so many methods walk
 * the ruler's visible panels to act across sections. Inserting takes two steps: setInsertObject
 * arms a type, and the mouse adapter later calls insertObject with the clicked or dragged box.
 * Grids and vertical lines are node chains that span sections, and a resize rebuilds a chain
 * through GridLine in place of the old one.
 */
package sellerio.reportdesigner.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import sellerio.common.util.internal.QbUtil;
import sellerio.reportdesigner.ReportElements.BorderSide;
import sellerio.reportdesigner.ReportElements.GuideLine;
import sellerio.reportdesigner.ReportElements.ReportCell;
import sellerio.reportdesigner.ReportElements.ReportColumn;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.ReportElements.ReportGrid;
import sellerio.reportdesigner.ReportElements.ReportImage;
import sellerio.reportdesigner.ReportElements.ReportLine;
import sellerio.reportdesigner.ReportElements.ReportSection;
import sellerio.reportdesigner.ReportElements.ReportTable;
import sellerio.reportdesigner.ReportElements.TableOfContents;
import sellerio.reportdesigner.designer.adapter.AbstractAdapter;
import sellerio.reportdesigner.designer.adapter.RptEltKeyAdapter;
import sellerio.reportdesigner.designer.adapter.RptEltMouseAdapter;
import sellerio.reportdesigner.report.Formula;
import sellerio.reportdesigner.report.ParseException;

/*
 * The design panel of one section of the report (or of the table data): draws
 * the section's elements, the selection and its handles, the rubber band, the
 * dragged outlines and the box of an element about to be inserted. The mouse
 * and key adapters of designer.adapter do their work through its members.
 */

public class ReportElementPanel extends JPanel {
    /** Kinds of element the Insert menu puts in the panels. */
    public static final int INSERT_NONE = 0, INSERT_LABEL = 1, INSERT_COLUMN_HEADER = 2,
        INSERT_FORMULA = 3, INSERT_CHART = 4, INSERT_IMAGE = 5, INSERT_HLINE = 6,
        INSERT_VLINE = 7, INSERT_GRID = 8, INSERT_GUIDE_LINE = 9, INSERT_TOC = 10;

    /**
     * Pixel height taken for the divider between two stacked section panels; withoutDividers
     * subtracts it once for each section crossed.
     */
    private static final int DIVIDER_SIZE = 18;
    /**
     * One-pixel dashed stroke, 4 pixels on and 3 off, used for the dragged outlines, the insert
     * box and the rubber band.
     */
    private static final Stroke DASH = new BasicStroke(1f, BasicStroke.CAP_BUTT,
        BasicStroke.JOIN_MITER, 10f, new float[]{4f, 3f}, 0f);

    public ReportMain reportMain;
    /**
     * Selected elements of this section, in the order they were added; selectedObject is normally
     * one of them and is the one painted with handles.
     */
    public Vector<ReportElement> groupFormat = new Vector<ReportElement>();
    public ReportElement selectedObject;
    /** Outlines, in this panel's pixels, of the elements being dragged or resized. */
    public Vector<Rectangle> draggedObjects = new Vector<Rectangle>();
    /** The group's bounds when a handle was pressed, index for index with groupFormat. */
    public double[] prevX = new double[0], prevY = new double[0], prevW = new double[0], prevH = new double[0];

    /**
     * Package-visible so insertObject can switch it to INSERT mode once an element is placed.
     */
    RptEltMouseAdapter mouseAdapter;
    /**
     * The section or table this panel edits; its size sets the preferred size, and its elements
     * are what gets painted and hit-tested.
     */
    private ReportElement element;

    private int insertType = INSERT_NONE;
    /** Text of the column header or the column of the formula the insert makes. */
    private String insertColumn;
    private boolean insertBoundingBox;
    /**
     * drawDragDashBox records that a drag outline is showing; skipDrawDragged hides the outlines
     * without clearing them.
     */
    private boolean drawDragDashBox, skipDrawDragged;
    /**
     * Pixel outline of the default-size element that follows the cursor while an insert is armed;
     * null when there is none.
     */
    private Rectangle insertBox;

    public ReportElementPanel(ReportMain reportMain, ReportElement element){
        this.reportMain = reportMain;
        this.element = element;
        // Without a layout manager, elements are painted rather than added as components, and the
        // stack sizes each panel from getPreferredSize.
        setLayout(null);
        setBackground(Color.white);
        setFocusable(true);
        // One adapter handles both presses and motion; keys go to a separate adapter, which needs
        // keyboard focus, hence setFocusable.
        mouseAdapter = new RptEltMouseAdapter(this);
        addMouseListener(mouseAdapter);
        addMouseMotionListener(mouseAdapter);
        addKeyListener(new RptEltKeyAdapter(this));
    }

    /**
     * The height stays at least 1 pixel, so an empty section still keeps a row in the stack.
     */
    public Dimension getPreferredSize(){
        return new Dimension(QbUtil.toPixel(element.getWidth()),
                             Math.max(QbUtil.toPixel(element.getHeight()), 1));
    }

    //////////////////////////////////////////
    // The section and its elements
    //////////////////////////////////////////
    public ReportElement getElement(){ return element; }

    public boolean isReportSection(){ return element instanceof ReportSection; }

    public ReportTable getOriginalReportTable(){
        return element instanceof ReportTable ? (ReportTable)element : null;
    }

    /** The elements of the section, in drawing order. */
    public ReportElement[] getElements(){
        // The element must be a ReportSection or a ReportTable; any other kind makes the cast
        // below throw.
        if(element instanceof ReportSection) return ((ReportSection)element).getData();
        return ((ReportTable)element).getTableElements();
    }

    public boolean holds(ReportElement e){
        // Membership uses equals over a fresh list on each call, so every check scans the whole
        // section.
        return Arrays.asList(getElements()).contains(e);
    }

    /** Puts a cell (or line, grid, image) in the section. */
    public void addElement(ReportCell e){
        // A table keeps only ReportImage cells, which include lines and grids; any other cell
        // given to a table is ignored.
        if(element instanceof ReportSection) ((ReportSection)element).addData(e);
        else if(e instanceof ReportImage) ((ReportTable)element).addImage((ReportImage)e);
    }

    public void removeElement(ReportElement e){
        // The element leaves the selection first; an element that is not a ReportCell is only
        // unselected and stays in the section.
        groupFormat.remove(e);
        if(selectedObject == e) selectedObject = null;
        if(!(e instanceof ReportCell)) return;
        if(element instanceof ReportSection) ((ReportSection)element).removeData((ReportCell)e);
        else if(e instanceof ReportImage) ((ReportTable)element).removeImage((ReportImage)e);
    }

    public int getDividerSize(){ return DIVIDER_SIZE; }

    /** The section panels (and what else the ruler panel stacks) shown, top to bottom. */
    public Vector<JPanel> getVisiblePanels(){
        // Only visible panels are counted, so these indexes differ from panelList positions when a
        // section is hidden; getPanel, GridLine and withoutDividers all use these indexes.
        Vector<JPanel> v = new Vector<JPanel>();
        for(JPanel p : reportMain.designPanel.rulerPanel.panelList)
            if(p.isVisible()) v.add(p);
        return v;
    }

    /** Index in getVisiblePanels of the panel holding e, -1 if none. */
    public int getPanel(ReportElement e){
        // The visible list is built once, and each section panel in it is asked whether it holds
        // e.
        Vector<JPanel> v = getVisiblePanels();
        for(int i = 0; i < v.size(); i++)
            if(v.get(i) instanceof ReportElementPanel && ((ReportElementPanel)v.get(i)).holds(e)) return i;
        return -1;
    }

    private ReportElementPanel panelOf(ReportElement e){
        int i = getPanel(e);
        return i < 0 ? null : (ReportElementPanel)getVisiblePanels().get(i);
    }

    public static boolean isGridOrVertLine(Object o){
        return o instanceof ReportGrid || (o instanceof ReportLine && ((ReportLine)o).isVertical());
    }

    public static boolean isVerticalLine(ReportElement e){
        return e instanceof ReportLine && ((ReportLine)e).isVertical();
    }

    /** The first node of the grid or line chain e belongs to; e itself for other elements. */
    public ReportElement getHeadNode(ReportElement e){
        // Follows previous links back to the start; an element outside a chain has no previous
        // link and is returned as it is.
        ReportElement p;
        while(e != null && (p = GridLine.previous(e)) != null) e = p;
        return e;
    }

    /**
     * Bottom of the chain that starts at head, in inches from the top of head's section, the
     * sections it runs through counted without dividers.
     */
    public double getTotalHeight(ReportElement head){
        Vector<JPanel> v = getVisiblePanels();
        double offset = 0, bottom = 0;
        int last = getPanel(head);
        // offset adds up the heights of the panels passed between one node's section and the next.
        // For example, a head in a 2.0-inch section and a second node at y 0, 0.8 high, in the
        // next section give 2.0 + 0 + 0.8 = 2.8.
        for(ReportElement n = head; n != null; n = GridLine.next(n)){
            int i = getPanel(n);
            // Heights come from the panels' current pixel sizes converted to inches, and
            // non-section panels in between are skipped, which is how the dividers drop out; if
            // head is in no visible panel, last is -1 and nothing is added.
            for(int j = last; j >= 0 && j < i; j++)
                if(v.get(j) instanceof ReportElementPanel) offset += QbUtil.toInch(v.get(j).getHeight());
            if(i >= 0) last = i;
            bottom = offset + n.getY() + n.getHeight();
        }
        return bottom;
    }

    //////////////////////////////////////////
    // Selection
    //////////////////////////////////////////
    public ReportElement getSelectedObject(){ return selectedObject; }

    public void setSelectedObject(ReportElement e){ selectedObject = e; }

    /** True when more than one element of this section is selected. */
    public boolean groupFormatFlag(){ return groupFormat.size() > 1; }

    public boolean isShiftMode(){ return reportMain.isShiftMode(); }

    public void buttonPressed(){
        // Takes keyboard focus so the key adapter receives the next key presses.
        requestFocusInWindow();
    }

    /**
     * The element at (x, y) inches, the last drawn first; guide lines come after the elements.
     * With grow, selected elements are found within their handles too. An element whose ID is
     * preferredID wins among those under the point.
     */
    public ReportElement findSelectedObject(double x, double y, boolean grow, Object preferredID){
        // Hit-testing is done in pixels. Each box is grown by 3 pixels on every side, or by 5 when
        // grow is set and the element is selected, so thin lines and handles are easy to hit.
        int px = QbUtil.toPixel(x), py = QbUtil.toPixel(y);
        ReportElement[] elts = getElements();
        ReportElement found = null;
        // Walks from the last-drawn element back, so the topmost hit is kept; only an element with
        // preferredID replaces it, and that one returns at once.
        for(int i = elts.length - 1; i >= 0; i--){
            ReportElement e = elts[i];
            if(e instanceof GuideLine) continue;
            Rectangle r = bounds(e);
            r.grow(3, 3);
            if(grow && groupFormat.contains(e)) r.grow(2, 2);
            if(!r.contains(px, py)) continue;
            if(preferredID != null && preferredID.equals(e.getID())) return e;
            if(found == null) found = e;
        }
        // Guide lines are tried only when no element was hit, and only by their y, since they span
        // the full width.
        return found != null ? found : guideLineAt(py);
    }

    /** The guide line within 2 pixels of py, null if none. */
    private GuideLine guideLineAt(int py){
        for(ReportElement e : getElements())
            if(e instanceof GuideLine && Math.abs(e.getYPos() - py) <= 2) return (GuideLine)e;
        return null;
    }

    /** Snaps e to the guide line of its section that its top lies on. */
    public void snap(ReportElement e){
        // The panel that actually holds e is used, which for a chain head may not be this panel.
        ReportElementPanel p = panelOf(e);
        GuideLine g = p == null ? null : p.guideLineAt(e.getYPos());
        // With no guide line at the element's top, its current snap stays unchanged.
        if(g != null) e.setSnap(g.getNumber());
    }

    /** Selects e (every node of a grid or line chain), or with toggle unselects it when selected. */
    public void select(ReportElement e, boolean toggle){
        if(e == null) return;
        // Whether to unselect is decided from this panel's selection alone, before any chain nodes
        // in other panels are touched.
        boolean off = toggle && groupFormat.contains(e);
        ReportElement n = isGridOrVertLine(e) ? getHeadNode(e) : e;
        // For a chain the loop starts at the head and follows next links, adding or removing each
        // node in the panel that holds it; for any other element the step gives null, so the body
        // runs once.
        for(; n != null; n = isGridOrVertLine(e) ? GridLine.next(n) : null){
            ReportElementPanel p = panelOf(n);
            // An element not yet found in any visible panel goes into this panel's selection.
            if(p == null) p = this;
            if(off) p.groupFormat.remove(n);
            else if(!p.groupFormat.contains(n)) p.groupFormat.add(n);
        }
        selectedObject = off ? null : e;
        // After an unselect, the most recently added remaining element takes the handles.
        if(off && !groupFormat.isEmpty()) selectedObject = groupFormat.lastElement();
        repaint();
    }

    public void unselectAll(){
        // Clears every visible panel; this panel's own lists are then cleared as well, in case it
        // is not among the visible ones.
        for(JPanel o : getVisiblePanels())
            if(o instanceof ReportElementPanel){
                ((ReportElementPanel)o).groupFormat.clear();
                ((ReportElementPanel)o).selectedObject = null;
                o.repaint();
            }
        groupFormat.clear();
        selectedObject = null;
        // Passing null clears the ruler's position marks.
        reportMain.designPanel.rulerPanel.mark(null);
    }

    /** Adds to the selection the elements inside the rubber band, wherever it was drawn. */
    public void selectBoundedObjects(){
        RulerPanel rp = reportMain.designPanel.rulerPanel;
        if(rp.band == null || rp.bandPanel == null) return;
        // The band is stored in its owner panel's coordinates and converted here, so a band
        // dragged across several sections selects each one's enclosed elements.
        Rectangle r = SwingUtilities.convertRectangle(rp.bandPanel, rp.band, this);
        // A band under 2 pixels in both directions counts as a click and selects nothing.
        if(r.width < 2 && r.height < 2) return;
        for(ReportElement e : getElements()){
            if(e instanceof GuideLine) continue;
            Rectangle b = bounds(e);
            // Lines have zero width or height, and Rectangle.contains rejects such a rectangle, so
            // each side is widened to at least 1 pixel.
            b.width = Math.max(b.width, 1);
            b.height = Math.max(b.height, 1);
            // Each newly enclosed element becomes selectedObject in turn, so the last one in
            // drawing order ends up with the handles.
            if(r.contains(b) && !groupFormat.contains(e)){
                groupFormat.add(e);
                selectedObject = e;
            }
        }
        repaint();
    }

    //////////////////////////////////////////
    // Drawing flags
    //////////////////////////////////////////
    public void setDrawBoundingBox(boolean state){
        setDrawBoundingBox(state, 0, 0, 0, 0);
    }

    /** Shows (or hides) the rubber band; a negative width or height extends left or up. */
    public void setDrawBoundingBox(boolean state, int x, int y, int w, int h){
        RulerPanel rp = reportMain.designPanel.rulerPanel;
        if(state){
            // A drag up or to the left is normalised: for example, x 50 with w -20 gives a band
            // that starts at x 30 and is 20 wide.
            rp.band = new Rectangle(w < 0 ? x + w : x, h < 0 ? y + h : y, Math.abs(w), Math.abs(h));
            rp.bandPanel = this;
        }else if(rp.bandPanel == this || rp.bandPanel == null){
            rp.band = null;
            rp.bandPanel = null;
        }
        // Every panel the band lies over draws its own part, so the whole ruler panel repaints.
        rp.repaintPanel();
    }

    public void setDrawDragDashBox(boolean state, int dx, int dy){
        // Each visible panel outlines its own selection moved by the same delta, so a group
        // selected across sections moves together on screen.
        drawDragDashBox = state;
        for(JPanel o : getVisiblePanels())
            if(o instanceof ReportElementPanel){
                ReportElementPanel p = (ReportElementPanel)o;
                p.drawDragDashBox = state;
                p.draggedObjects.clear();
                if(state) p.addDragged(p.groupFormat, dx, dy);
                p.repaint();
            }
    }

    /**
     * Shows the selection dragged by (dx, dy); when dest is another panel, dest shows this
     * panel's selection at the drag point, dy there being destY - pressedY.
     */
    public void setDrawDragDashBox(boolean state, int dx, int dy, ReportElementPanel dest, int destY, int pressedY){
        if(dest == null || dest == this){
            setDrawDragDashBox(state, dx, dy);
            return;
        }
        // Only dest's outlines are rebuilt; this panel's outlines are left as they were.
        drawDragDashBox = state;
        dest.drawDragDashBox = state;
        dest.draggedObjects.clear();
        // The vertical offset runs from the press in this panel to the pointer in dest: pressed at
        // y 40 and now at y 10 in dest, an element at y 35 is outlined at y 5 in dest.
        if(state) dest.addDragged(groupFormat, dx, destY - pressedY);
        reportMain.designPanel.rulerPanel.repaintPanel();
    }

    private void addDragged(List<ReportElement> elts, int dx, int dy){
        for(ReportElement e : elts){
            Rectangle r = bounds(e);
            r.translate(dx, dy);
            draggedObjects.add(r);
        }
    }

    public boolean isDrawDragDashBox(){ return drawDragDashBox; }

    public void skipDrawDraggedObjects(boolean state){
        skipDrawDragged = state;
        repaint();
    }

    public void setResizeElement(boolean state, int dx, int dy){
        repaint();
    }

    public void resetOffScreenImage(){
        insertBox = null;
    }

    public void drawInsertObjectBox(int x, int y){
        // The outline has the size a plain click would insert, so the preview matches the result.
        Dimension d = defaultSize();
        insertBox = new Rectangle(x, y, d.width, d.height);
        repaint();
    }

    public void repaintPanel(){ repaint(); }

    public void repaintFromScratch(){ repaint(); }

    public void updateRulers(){
        // The union of this panel's selected boxes is marked on the ruler; an empty selection
        // leaves u null, which clears the marks.
        Rectangle u = null;
        for(ReportElement e : groupFormat)
            u = u == null ? bounds(e) : u.union(bounds(e));
        reportMain.designPanel.rulerPanel.mark(u);
    }

    public void updateRulers(ReportElement e){
        reportMain.designPanel.rulerPanel.mark(e == null ? null : bounds(e));
    }

    public void updateRulerForGridLine(ReportElement e){
        ReportElement head = getHeadNode(e);
        Rectangle r = bounds(head);
        // The height runs from the head's top to the chain's bottom, so the mark covers every
        // section the chain crosses, measured without dividers.
        r.height = QbUtil.toPixel(getTotalHeight(head)) - r.y;
        reportMain.designPanel.rulerPanel.mark(r);
    }

    //////////////////////////////////////////
    // Insert mode
    //////////////////////////////////////////
    /** Sets what the next press (or drag) in this panel inserts; column names a data column. */
    public void setInsertObject(int type, String column){
        insertType = type;
        insertColumn = column;
        // Only INSERT_NONE drops the outline; arming a new type keeps any old outline until the
        // next drawInsertObjectBox.
        if(type == INSERT_NONE) insertBox = null;
        setCursor(Cursor.getPredefinedCursor(type == INSERT_NONE ? Cursor.DEFAULT_CURSOR : Cursor.CROSSHAIR_CURSOR));
    }

    public boolean isInsertObject(){ return insertType != INSERT_NONE; }
    public boolean isInsertLabel(){ return insertType == INSERT_LABEL; }
    public boolean isInsertColumnHeader(){ return insertType == INSERT_COLUMN_HEADER; }
    public boolean isInsertFormula(){ return insertType == INSERT_FORMULA; }
    public boolean isInsertChart(){ return insertType == INSERT_CHART; }
    public boolean isInsertImage(){ return insertType == INSERT_IMAGE; }
    /**
     * Both line kinds answer true here; the no-argument isVerticalLine then tells them apart.
     */
    public boolean isInsertLine(){ return insertType == INSERT_HLINE || insertType == INSERT_VLINE; }
    public boolean isVerticalLine(){ return insertType == INSERT_VLINE; }
    public boolean isInsertGrid(){ return insertType == INSERT_GRID; }

    public boolean isInsertBoundingBox(){ return insertBoundingBox; }
    public void setInsertBoundingBox(boolean b){ insertBoundingBox = b; }
    /** Paste is not offered, so no press is a paste. */
    public boolean isPasteOp(){ return false; }

    /**
     * Default sizes in inches: 3 by 2 for a chart, 1.5 by 1 for an image, and 1 by 0.3 for every
     * other kind.
     */
    private Dimension defaultSize(){
        if(isInsertChart()) return new Dimension(QbUtil.toPixel(3.0), QbUtil.toPixel(2.0));
        if(isInsertImage()) return new Dimension(QbUtil.toPixel(1.5), QbUtil.toPixel(1.0));
        return new Dimension(QbUtil.toPixel(1.0), QbUtil.toPixel(0.3));
    }

    /** Inserts a label, column header, formula, chart or image with its default size at (x, y). */
    public void insertObject(int x, int y){
        Dimension d = defaultSize();
        insertObject(x, y, d.width, d.height);
    }

    /** Inserts the pending element in the box (x, y, w, h); lines and grids may run on below. */
    public void insertObject(int x, int y, int w, int h){
        // Type and column are read before insert mode is switched off, so any insert refused below
        // still leaves insert mode.
        int type = insertType;
        String column = insertColumn;
        reportMain.setInsertMode(INSERT_NONE, null);
        mouseAdapter.setMode(RptEltMouseAdapter.INSERT); // its release, not the normal adapter's, ends the gesture
        if(type == INSERT_NONE) return;
        ReportCell cell = null;
        // The table data takes only images, lines and grids; labels, formulas, charts and the
        // other kinds are refused with a message.
        if(!isReportSection() && type != INSERT_IMAGE && type != INSERT_HLINE
           && type != INSERT_VLINE && type != INSERT_GRID){
            JOptionPane.showMessageDialog(this, "Only images, lines and grids can be placed in the Table Data section.");
            return;
        }
        if(type == INSERT_TOC && !AbstractAdapter.isReportHeader(element) && !AbstractAdapter.isTableHeader(element)){
            JOptionPane.showMessageDialog(this, "Can only place TableOfContents in Report Header or Table Header section/sub-section.");
            return;
        }
        // The undo point is set before anything changes, so Undo gives back the state without the
        // new element.
        reportMain.markUndoCheckPoint();
        unselectAll();
        // Lines and grids go through GridLine so they can run past this panel's bottom into the
        // following sections.
        if(type == INSERT_HLINE || type == INSERT_VLINE || type == INSERT_GRID){
            GridLine gl = new GridLine(getVisiblePanels());
            boolean vertical = type == INSERT_VLINE;
            // A horizontal line keeps y2 at y; otherwise y2 is the box bottom without dividers,
            // because GridLine counts sections without them. A vertical line keeps x2 at x.
            ReportElement head = gl.set(getVisiblePanels().indexOf(this), x, y,
                                        vertical ? x : x + w, type == INSERT_HLINE ? y : withoutDividers(y + h),
                                        type != INSERT_GRID, vertical, null);
            // When GridLine finds no section to start in, nothing is inserted.
            if(head == null) return;
            // The explorer node goes under the section that received the head, which GridLine may
            // have moved up or down from this one.
            reportMain.explorer.insertIntoNode(panelOf(head).getElement(), head);
            select(head, false);
            snap(head);
        }else if(type == INSERT_GUIDE_LINE){
            // A guide line spans the section's full width at the press height; it is neither
            // selected nor snapped.
            GuideLine g = new GuideLine(QbUtil.toInch(y), element.getWidth());
            addElement(g);
            reportMain.explorer.insertIntoNode(element, g);
        }else{
            switch(type){
                case INSERT_LABEL: cell = new ReportCell("Label"); break;
                case INSERT_COLUMN_HEADER:
                    cell = new ReportCell(column);
                    cell.setColumnHeader(true);
                    break;
                case INSERT_FORMULA:
                    Formula f;
                    try{
                        // The formula only refers to the column: column Price gives the expression
                        // {Price} under the next free name. A parse failure shows its message and
                        // inserts nothing, although insert mode is already off and the undo point
                        // is already set.
                        f = new Formula(nextFormulaName(), "{" + column + "}");
                    }catch(ParseException ex){
                        JOptionPane.showMessageDialog(this, ex.getMessage());
                        return;
                    }
                    // The formula is registered with the report before the cell that uses it is
                    // made.
                    addFormula(f);
                    cell = new ReportCell();
                    cell.setFormulaObj(f);
                    break;
                // Charts and images are both ReportImage cells, told apart by the flag;
                // INSERT_IMAGE reaches the default branch.
                case INSERT_CHART: cell = new ReportImage(null, true); break;
                case INSERT_TOC: cell = new TableOfContents(); cell.setText("Table of Contents"); break;
                default: cell = new ReportImage(null, false);
            }
            // The pixel box is converted to inches, the unit the report elements store.
            cell.setX(QbUtil.toInch(x));
            cell.setY(QbUtil.toInch(y));
            cell.setWidth(QbUtil.toInch(w));
            cell.setHeight(QbUtil.toInch(h));
            addElement(cell);
            reportMain.explorer.insertIntoNode(element, cell);
            select(cell, false);
            snap(cell);
        }
        reportMain.setModified();
        reportMain.designPanel.rulerPanel.repaintPanel();
    }

    /** A y of this panel below its bottom, less the dividers between here and there. */
    private int withoutDividers(int y){
        int bottom = getHeight(), r = y;
        Vector<JPanel> v = getVisiblePanels();
        // Walks the panels below while y still lies past the running bottom, subtracting one
        // divider for each section crossed. With this panel 100 high and the next 80, y 150 lies
        // past 100, so the result becomes 150 - 18 = 132 and the bottom 198, and the loop stops.
        for(int i = v.indexOf(this) + 1; i < v.size() && y > bottom; i++)
            if(v.get(i) instanceof ReportElementPanel){
                r -= getDividerSize();
                bottom += getDividerSize() + v.get(i).getHeight();
            }
        return r;
    }

    /** Grows each visible section to hold its lowest element; the panels below move down. */
    public void fitSections(){
        for(JPanel o : getVisiblePanels())
            if(o instanceof ReportElementPanel){
                ReportElement s = ((ReportElementPanel)o).element;
                // findMaxYd is compared with the section height in pixels and stored back in
                // inches; sections only grow, so one taller than its content keeps its height.
                int bottom = ReportElement.findMaxYd(((ReportElementPanel)o).getElements());
                if(bottom > QbUtil.toPixel(s.getHeight())) s.setHeight(QbUtil.toInch(bottom));
            }
        // Revalidating the ruler panel lays out the stack again, which moves the panels below to
        // their new positions.
        reportMain.designPanel.rulerPanel.revalidate();
    }

    public String nextFormulaName(){
        return reportMain.report.nextFormulaName();
    }

    public void addFormula(Formula f){
        reportMain.report.addFormula(f);
    }

    public void markUndoCheckPoint(){
        reportMain.markUndoCheckPoint();
    }

    //////////////////////////////////////////
    // Resizing by a handle
    //////////////////////////////////////////
    public void setElementPosition(int x, int y){
        // Chains are not moved here; they are moved by rebuilding them through
        // resizeGridOrVertLines.
        if(selectedObject == null || isGridOrVertLine(selectedObject)) return;
        selectedObject.setX(QbUtil.toInch(x));
        selectedObject.setY(QbUtil.toInch(y));
    }

    /** New size in pixels; -1 keeps that side. */
    public void setElementSize(int w, int h){
        // Pixels are converted to inches, and -1 passes through as the keep-this-side marker.
        setElementSize(w < 0 ? -1 : QbUtil.toInch(w), h < 0 ? -1 : QbUtil.toInch(h));
    }

    /** New size in inches; a negative value keeps that side. */
    public void setElementSize(double w, double h){
        if(selectedObject == null || isGridOrVertLine(selectedObject)) return;
        if(w >= 0 && !(selectedObject instanceof ReportLine && ((ReportLine)selectedObject).isVertical()))
            selectedObject.setWidth(w);
        // A horizontal line never takes a height from a handle drag.
        if(h >= 0 && !(selectedObject instanceof ReportLine && !((ReportLine)selectedObject).isVertical()))
            selectedObject.setHeight(h);
    }

    public void setupDraggedResizeGridLines(int dy1, int dy2){
        // Only the top and bottom move; both x deltas are zero.
        setupDraggedResizeGridLines(0, dy1, 0, dy2);
    }

    /** Outlines the selected grids and vertical lines with their corners moved by the deltas. */
    public void setupDraggedResizeGridLines(int dx1, int dy1, int dx2, int dy2){
        // Each chain is outlined once, in its head's panel, from the head's top to the chain's
        // full bottom, so the outline can run past that panel's bottom.
        for(ReportElement head : selectedChains()){
            ReportElementPanel p = panelOf(head);
            if(p == null) continue;
            Rectangle r = bounds(head);
            int bottom = QbUtil.toPixel(getTotalHeight(head));
            // Both corners move, so the width gains dx2 - dx1: a width of 100 with dx1 10 and dx2
            // 30 gives 120, starting 10 pixels further right.
            p.draggedObjects.add(new Rectangle(r.x + dx1, r.y + dy1, r.width + dx2 - dx1, bottom - r.y + dy2 - dy1));
            p.repaint();
        }
    }

    /** Rebuilds each selected grid and vertical line with its corners moved by the pixel deltas. */
    public void resizeGridOrVertLines(int dx1, int dy1, int dx2, int dy2){
        for(ReportElement head : selectedChains()){
            // Locked chains keep their size.
            if(head.isLocked()) continue;
            // Corners are taken in the head panel's pixels, with the bottom from getTotalHeight,
            // which can lie past the head's section; a vertical line keeps both x values at the
            // moved left edge.
            int x1 = head.getXPos(), y1 = head.getYPos();
            int x2 = QbUtil.toPixel(head.getX() + head.getWidth());
            int y2 = QbUtil.toPixel(getTotalHeight(head));
            rebuild(head, x1 + dx1, y1 + dy1, isVerticalLine(head) ? x1 + dx1 : x2 + dx2, y2 + dy2);
        }
        reportMain.designPanel.rulerPanel.repaintPanel();
    }

    /**
     * Scales each selected grid and vertical line from (startX, startY) inches of the first
     * section holding a selection; a negative startY leaves the heights alone.
     */
    public void resizePropGridOrVertLines(double startX, double startY, double ratioW, double ratioH){
        Vector<JPanel> v = getVisiblePanels();
        // first is the topmost visible panel with any selection, and startY is measured from its
        // top.
        int first = -1;
        for(int i = 0; i < v.size() && first < 0; i++)
            if(v.get(i) instanceof ReportElementPanel && !((ReportElementPanel)v.get(i)).groupFormat.isEmpty()) first = i;
        for(ReportElement head : selectedChains()){
            if(head.isLocked()) continue;
            double offset = 0;
            // offset is the height of the sections from first down to the head's panel, which
            // turns the head's y into first's coordinates and back again.
            for(int j = Math.max(first, 0); j < getPanel(head); j++)
                if(v.get(j) instanceof ReportElementPanel) offset += QbUtil.toInch(v.get(j).getHeight());
            double x1 = startX + (head.getX() - startX) * ratioW;
            double x2 = isVerticalLine(head) ? x1 : x1 + head.getWidth() * ratioW;
            double y1 = head.getY(), y2 = getTotalHeight(head);
            if(startY >= 0){
                // For example, with startY 1.0, ratioH 2, and a head at y 0.5 in the next section
                // with offset 2.0: 1.0 + (2.5 - 1.0) * 2 - 2.0 = 2.0.
                y1 = startY + (y1 + offset - startY) * ratioH - offset;
                y2 = startY + (y2 + offset - startY) * ratioH - offset;
            }
            rebuild(head, QbUtil.toPixel(x1), QbUtil.toPixel(y1), QbUtil.toPixel(x2), QbUtil.toPixel(y2));
        }
    }

    private void rebuild(ReportElement head, int x1, int y1, int x2, int y2){
        GridLine gl = new GridLine(getVisiblePanels());
        // The new chain is built first, with the old head as the template for attributes and lock;
        // if GridLine cannot place it, the old chain stays untouched.
        ReportElement n = gl.set(getPanel(head), x1, y1, x2, y2, head instanceof ReportLine,
                                 isVerticalLine(head), head);
        if(n == null) return;
        // The old nodes leave every selection before they leave their sections, so no panel keeps
        // a selected node that is no longer in a section.
        for(JPanel o : getVisiblePanels())
            if(o instanceof ReportElementPanel) removeChain((ReportElementPanel)o, head);
        gl.remove(head);
        reportMain.explorer.deleteNode(head.getID());
        // The explorer node is replaced, and the new head takes the old head's ID.
        n.setID(head.getID());
        reportMain.explorer.insertIntoNode(panelOf(n).getElement(), n);
        select(n, false);
    }

    private static void removeChain(ReportElementPanel p, ReportElement head){
        for(ReportElement n = head; n != null; n = GridLine.next(n)){
            p.groupFormat.remove(n);
            if(p.selectedObject == n) p.selectedObject = null;
        }
    }

    /** Head nodes of the selected grids and vertical lines of all visible panels, each once. */
    private List<ReportElement> selectedChains(){
        // Heads are collected across all visible panels, so a chain with nodes selected in several
        // sections is handled once.
        List<ReportElement> heads = new ArrayList<ReportElement>();
        for(JPanel o : getVisiblePanels())
            if(o instanceof ReportElementPanel)
                for(ReportElement e : ((ReportElementPanel)o).groupFormat)
                    if(isGridOrVertLine(e) && !heads.contains(getHeadNode(e))) heads.add(getHeadNode(e));
        return heads;
    }

    //////////////////////////////////////////
    // Shift mode: what lies right of or below the element follows it
    //////////////////////////////////////////
    public void shiftOnMove(int dx, int dy){
        // A locked selection does not move; neighbours follow by the same delta unless they are
        // locked themselves.
        if(selectedObject == null || selectedObject.isLocked()) return;
        ReportElement[] one = {selectedObject};
        double ix = QbUtil.toInch(dx), iy = QbUtil.toInch(dy);
        // Neighbours are found before the selected element moves, so they are measured from its
        // old position.
        List<ReportElement> right = dx != 0 ? ReportElement.findElementsToRight(one, getElements()) : new Vector<ReportElement>();
        List<ReportElement> below = dy != 0 ? ReportElement.findElementsBelow(one, getElements()) : new Vector<ReportElement>();
        selectedObject.setX(selectedObject.getX() + ix);
        selectedObject.setY(selectedObject.getY() + iy);
        for(ReportElement e : right) if(!e.isLocked()) e.setX(e.getX() + ix);
        for(ReportElement e : below) if(!e.isLocked()) e.setY(e.getY() + iy);
    }

    public void shiftOnResize(int dw, int dh){
        if(selectedObject == null) return;
        // Both deltas are passed in inches, with one call for each axis.
        ReportElement.shift(selectedObject, getElements(), true, QbUtil.toInch(dw));
        ReportElement.shift(selectedObject, getElements(), false, QbUtil.toInch(dh));
    }

    //////////////////////////////////////////
    // Popup menus and editing
    //////////////////////////////////////////
    public void popupMenu(int x, int y){
        JPopupMenu menu = new JPopupMenu();
        if(selectedObject != null){
            final ReportElement e = selectedObject;
            // Text editing is offered only for plain cells: not images, charts, lines or grids,
            // and not formula cells.
            if(e instanceof ReportCell && !(e instanceof ReportImage) && ((ReportCell)e).getFormulaObj() == null){
                JMenuItem text = new JMenuItem("Edit Text...");
                text.addActionListener(a -> editText(e));
                menu.add(text);
            }
            reportMain.addFormatItems(menu, this);
            // The action is fixed from the state of the element with handles when the menu opens,
            // then applied to the whole selection: if that element is unlocked, every selected
            // element becomes locked.
            final boolean lock = !e.isLocked();
            menu.add(MenuBar.item(lock ? "Lock" : "Unlock", a -> {
                markUndoCheckPoint();
                for(ReportElement s : reportMain.designPanel.rulerPanel.getSelection()) s.setLocked(lock);
                reportMain.setModified();
            }));
            JMenuItem delete = new JMenuItem("Delete");
            delete.addActionListener(a -> reportMain.deleteSelected());
            menu.add(delete);
        }else
            reportMain.addFormatItems(menu, this);
        // An empty menu is not shown.
        if(menu.getComponentCount() > 0) menu.show(this, x, y);
    }

    public void popupMenu(int x, int y, final GuideLine guideLine){
        JPopupMenu menu = new JPopupMenu();
        JMenuItem remove = new JMenuItem("Remove Guide Line");
        remove.addActionListener(a -> {
            markUndoCheckPoint();
            removeElement(guideLine);
            reportMain.explorer.deleteNode(guideLine.getID());
            // Elements of this section snapped to the removed guide line go back to snap 0.
            for(ReportElement e : getElements())
                if(e.getSnap() == guideLine.getNumber()) e.setSnap(0);
            reportMain.setModified();
            repaint();
        });
        menu.add(remove);
        menu.show(this, x, y);
    }

    private void editText(ReportElement e){
        String s = JOptionPane.showInputDialog(this, "Text", e.getText());
        // Cancel returns null and changes nothing; an empty string is still applied.
        if(s == null) return;
        markUndoCheckPoint();
        e.setText(s);
        // The explorer tree is rebuilt after the text changes.
        reportMain.explorer.rebuild();
        reportMain.setModified();
        repaint();
    }

    /** Double-click: edits the selected element. */
    public void editElement(){
        if(selectedObject != null) reportMain.editElement(selectedObject);
    }

    //////////////////////////////////////////
    // Painting
    //////////////////////////////////////////
    static Rectangle bounds(ReportElement e){
        // The far edges are converted on their own and the size is taken as the difference, so
        // elements that touch in inches also touch in pixels, with no rounding gap or overlap.
        int x = e.getXPos(), y = e.getYPos();
        return new Rectangle(x, y, QbUtil.toPixel(e.getX() + e.getWidth()) - x,
                             QbUtil.toPixel(e.getY() + e.getHeight()) - y);
    }

    public void paintComponent(Graphics g0){
        if(g0 == null) return;
        super.paintComponent(g0);
        // A copy of the graphics is drawn on, so stroke and colour changes do not leak into
        // Swing's painting; it is disposed at the end.
        Graphics2D g = (Graphics2D)g0.create();
        g.setColor(new Color(235, 235, 235));
        // A light background grid every half inch.
        int step = QbUtil.toPixel(0.5);
        for(int x = step; x < getWidth(); x += step) g.drawLine(x, 0, x, getHeight());
        for(int y = step; y < getHeight(); y += step) g.drawLine(0, y, getWidth(), y);
        // Elements are painted first, then selection frames, then the dashed overlays, so the
        // overlays stay on top.
        for(ReportElement e : getElements()) drawElement(g, e);
        for(ReportElement e : groupFormat) drawSelection(g, e, e == selectedObject);
        g.setStroke(DASH);
        g.setColor(Color.darkGray);
        if(!skipDrawDragged)
            for(Rectangle r : draggedObjects) g.drawRect(r.x, r.y, r.width, r.height);
        // The insert outline shows only while an insert is armed.
        if(insertBox != null && isInsertObject()) g.draw(insertBox);
        RulerPanel rp = reportMain.designPanel.rulerPanel;
        if(rp.band != null && rp.bandPanel != null){
            // Each panel converts the band from its owner's coordinates, so the band looks
            // continuous across sections.
            Rectangle r = SwingUtilities.convertRectangle(rp.bandPanel, rp.band, this);
            g.setColor(Color.blue);
            g.drawRect(r.x, r.y, r.width, r.height);
        }
        g.dispose();
    }

    private void drawElement(Graphics2D g, ReportElement e){
        Rectangle r = bounds(e);
        if(e instanceof GuideLine){
            g.setColor(Color.cyan);
            g.drawLine(0, r.y, getWidth(), r.y);
        }else if(e instanceof ReportLine){
            g.setColor(e.getBorderColor());
            Graphics2D c = (Graphics2D)g.create();
            int t = 1;
            // A line is as thick as its widest border side, and at least 1 pixel.
            for(BorderSide s : BorderSide.values()) t = Math.max(t, e.getBorder(s));
            c.setStroke(new BasicStroke(t));
            if(((ReportLine)e).isVertical()) c.drawLine(r.x, r.y, r.x, r.y + r.height);
            else c.drawLine(r.x, r.y, r.x + r.width, r.y);
            c.dispose();
        }else if(e instanceof ReportGrid){
            drawBorders(g, e, r);
        }else{
            int arc = 2 * e.getRoundCorners();
            if(e.getBgColor() != null){
                g.setColor(e.getBgColor());
                g.fillRoundRect(r.x, r.y, r.width, r.height, arc, arc);
            }
            ReportColumn col = e instanceof ReportColumn ? (ReportColumn)e : null;
            if(col != null && (col.getAlternateRow() > 0 || col.isDualColorOnRowBreak() || col.getDualColorColInfoIndex() != null)){
                // a strip in the second background colour tells that the column has dual colours
                g.setColor(col.getBgColor2());
                // The strip is a fifth of the height, at least 3 pixels, and sits just above the
                // bottom border.
                int h = Math.max(3, r.height / 5);
                g.fillRect(r.x + 1, r.y + r.height - e.getBorder(BorderSide.BOTTOM) - h, r.width - 1, h);
            }
            g.setColor(Color.lightGray);
            g.drawRoundRect(r.x, r.y, r.width, r.height, arc, arc);
            drawBorders(g, e, r);
            String s = e.getText();
            // An image or chart without text shows a placeholder instead.
            if(e instanceof ReportImage && !(s != null && s.length() > 0))
                s = ((ReportImage)e).isChart() ? "[Chart]" : "[Image]";
            // A hidden column keeps its box and borders but draws no text.
            if(col != null && !col.isVisible()) return;
            // The column's first data value, formatted, is added as a sample.
            if(col != null && col.getDataFormat() != null && col.getDataCount() > 0)
                s += " [" + col.getDataFormat().format(col.getData(0)) + "]";
            // The text is clipped to the box plus one pixel, and drawn in a copy rotated about the
            // box centre; bw and bh are the box as the rotated text sees it.
            Graphics2D c = (Graphics2D)g.create(r.x, r.y, r.width + 1, r.height + 1);
            // text rotated by 90 or -90 degrees runs along the height
            boolean turned = Math.abs(e.getRotateAngle()) == 90;
            int bw = turned ? r.height : r.width, bh = turned ? r.width : r.height;
            c.translate(r.width / 2.0, r.height / 2.0);
            c.rotate(Math.toRadians(e.getRotateAngle()));
            c.translate(-bw / 2.0, -bh / 2.0);
            c.setFont(e.getRefFont());
            c.setColor(e.getFontColor());
            java.awt.FontMetrics fm = c.getFontMetrics();
            int w = fm.stringWidth(s), in = 2;
            for(BorderSide b : BorderSide.values()) in = Math.max(in, e.getBorder(b) + 1);
            // Align 0 centres, 2 right-aligns and any other value left-aligns, inset by 2 pixels
            // or one past the widest border: a box 100 wide, text 40 wide and a 3-pixel border,
            // right-aligned, give x 100 - 40 - 4 = 56.
            int tx = e.getAlign() == 0 ? (bw - w) / 2 : e.getAlign() == 2 ? bw - w - in : in;
            // VAlign 1 puts the text at the top, 2 at the bottom, and any other value centres the
            // ascent-minus-descent span in the height.
            int ty = e.getVAlign() == 1 ? fm.getAscent() + in - 1 : e.getVAlign() == 2 ? bh - fm.getDescent() - in + 1
                : (bh + fm.getAscent() - fm.getDescent()) / 2;
            c.drawString(s, tx, ty);
            c.dispose();
        }
    }

    /** Draws each side's border its width wide inside r; round corners as one outline the widest side wide. */
    private static void drawBorders(Graphics2D g, ReportElement e, Rectangle r){
        int left = e.getBorder(BorderSide.LEFT), right = e.getBorder(BorderSide.RIGHT);
        int top = e.getBorder(BorderSide.TOP), bottom = e.getBorder(BorderSide.BOTTOM);
        g.setColor(e.getBorderColor());
        int t = Math.max(Math.max(left, right), Math.max(top, bottom));
        // Round corners cannot be drawn side by side, so one stroke as wide as the widest side is
        // drawn instead, inset by half its width so it stays inside r.
        if(e.getRoundCorners() > 0 && t > 0){
            Graphics2D c = (Graphics2D)g.create();
            c.setStroke(new BasicStroke(t));
            c.drawRoundRect(r.x + t / 2, r.y + t / 2, r.width - t, r.height - t, 2 * e.getRoundCorners(), 2 * e.getRoundCorners());
            c.dispose();
            return;
        }
        // A side with zero width fills nothing.
        g.fillRect(r.x, r.y, left, r.height);
        g.fillRect(r.x + r.width - right, r.y, right, r.height);
        g.fillRect(r.x, r.y, r.width, top);
        g.fillRect(r.x, r.y + r.height - bottom, r.width, bottom);
    }

    private void drawSelection(Graphics2D g, ReportElement e, boolean handles){
        Rectangle r = bounds(e);
        // The element with handles gets a blue frame, and the rest of the group a muted blue one.
        g.setColor(handles ? Color.blue : new Color(90, 90, 200));
        g.drawRect(r.x - 1, r.y - 1, r.width + 2, r.height + 2);
        // Grid and vertical-line nodes always get handles, so each node of a selected chain shows
        // them.
        if(!handles && !isGridOrVertLine(e)) return;
        int[] xs = {r.x, r.x + r.width / 2, r.x + r.width};
        int[] ys = {r.y, r.y + r.height / 2, r.y + r.height};
        // Eight 6-pixel handles, centred on the corners and edge midpoints; the centre point is
        // skipped.
        for(int i = 0; i < 3; i++)
            for(int j = 0; j < 3; j++)
                if(i != 1 || j != 1) g.fillRect(xs[i] - 3, ys[j] - 3, 6, 6);
    }
}
