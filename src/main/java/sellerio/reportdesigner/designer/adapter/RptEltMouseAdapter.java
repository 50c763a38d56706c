/*
 * Routes every mouse and mouse-motion event of a report element panel to one of four mode
 * adapters: normal, handle, insert and proportional resize. All four are created once per panel.
 * The adapters switch modes by calling setMode here, and the new adapter receives events from the
 * next dispatch on. After each release the panel's sections are refitted.
 */
package sellerio.reportdesigner.designer.adapter;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import sellerio.common.util.internal.IOUtil;
import sellerio.reportdesigner.designer.ReportElementPanel;

/*
 * This is manager class which has four kinds of mouse adapters 
 * (normal, handle, insert, & resizeProp)
 */

public class RptEltMouseAdapter implements MouseListener, MouseMotionListener {
    /**
     * Mode codes accepted by setMode and reported by mode().
     */
    public static final int NORMAL = 0;
    public static final int HANDLE = 1;
    public static final int INSERT = 2;
    public static final int RESIZEPROP = 3;

    private int mode = NORMAL;

    /**
     * Current target of every delegated event.
     */
    protected AbstractAdapter adapter;
    private AbstractAdapter nAdapter;
    private HandleAdapter hAdapter;
    private AbstractAdapter iAdapter;
    private ResizePropAdapter rAdapter;
    private ReportElementPanel panel;

    public RptEltMouseAdapter(ReportElementPanel panel){
        nAdapter = new NormalAdapter(panel, this);
        hAdapter = new HandleAdapter(panel, this);
        iAdapter = new InsertAdapter(panel, this);
        rAdapter = new ResizePropAdapter(panel, this);
        adapter = nAdapter; //Default!
        this.panel = panel;        
    }

    public void setMode(int mode){
        this.mode = mode;
        switch (mode){
            case NORMAL:    adapter = nAdapter;
                            break;
            case HANDLE:    adapter = hAdapter;
                            break;
            case INSERT:   adapter = iAdapter;
                            break;
            case RESIZEPROP:   adapter = rAdapter;
                            break;
            // An unknown code falls back to the normal adapter, while mode() still reports the
            // code as given.
            default:        adapter = nAdapter;
        }
    }
    public int mode(){
        return mode;
    }
    
    AbstractAdapter getCurrentAdapter(){
        return adapter;
    }
    
    ResizePropAdapter getResizePropAdapter(){
        return rAdapter;
    }
    
    /**
     * Forwarded to the handle adapter whatever the current mode.
     */
    public void setHandleAdapterBounds(Rectangle bound){
        hAdapter.setBounds(bound);
    }
    
    public void setDirection(int direction){
        hAdapter.setDirection(direction);
    }
    
    //////////////////////////////////////////
    //Event Methods. Delegates to one of above adapters.
    //////////////////////////////////////////
    public void mouseClicked(MouseEvent e) {
        adapter.mouseClicked(e);
        
        // Keyboard focus is requested for the panel only when IOUtil.isJava14() returns true.
        if (IOUtil.isJava14()){
            panel.requestFocusInWindow();
        }
    }

    public void mousePressed(MouseEvent e) {
        adapter.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        adapter.mouseReleased(e);
        // A section grows to hold an element inserted, dropped or resized past its bottom.
        panel.fitSections();
    }

    public void mouseEntered(MouseEvent e) {
        adapter.mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        adapter.mouseExited(e);
    }

    public void mouseDragged(MouseEvent e) {
        adapter.mouseDragged(e);
    }

    public void mouseMoved(MouseEvent e) {
        adapter.mouseMoved(e);
    }
}
