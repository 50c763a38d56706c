/*
 * A modal dialog shifts the formatted group of each design panel by one typed distance, either
 * across or down as chosen at construction. The amount is typed in the report's unit, turned into
 * inches, and checked against the edge of every group before anything moves, so a refused move
 * leaves all panels as they were. For each panel that has a group, it collects the cells of the
 * panel's section or original table that overlap the group's band. It then shifts the group
 * members and the cells lying past the group's far edge, repaints and marks the report modified.
 */
package sellerio.reportdesigner.designer.groupformat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.JMessageDialog;
import sellerio.common.util.internal.LanguageEncoder;
import sellerio.common.util.internal.QbUtil;
import sellerio.reportdesigner.ReportElements.ReportCell;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.ReportElements.ReportSection;
import sellerio.reportdesigner.ReportElements.ReportTable;
import sellerio.reportdesigner.designer.ReportElementPanel;
import sellerio.reportdesigner.designer.ReportMain;

public class GroupMove extends JDialog implements ActionListener {

	private final static Logger LOGGER = Logger.getLogger(GroupMove.class.getName());
    private JButton okButton;
    private JButton cancelButton;
    private ReportMain reportMain;
    private JTextField widthField;
    private JTextField heightField;
    /**
     * Fixes the axis for the whole dialog: true moves along x through widthField, false moves
     * along y through heightField.
     */
    private boolean isHorizontal=true;
    
    /**
     * The dialog is modal and owned by reportMain; init builds the components before setPosition
     * packs and places the dialog.
     */
    public GroupMove(ReportMain reportMain, boolean isHorizontal) {
        super(reportMain, LanguageEncoder.getText("Group Move..."),true);
        this.reportMain=reportMain;
        this.isHorizontal = isHorizontal;
        init();
		setPosition();
    }

    private void setPosition(){
        // pack sets the final size first, so centring on the parent uses the dialog's real size.
        pack();
		setLocationRelativeTo(getParent());
    }
    
    private void init() {
        setBackground(Color.lightGray);
        JPanel p1 = new JPanel();
        p1.setBorder(new TitledBorder(LanguageEncoder.getText("Move ...")));
        p1.setLayout(new BorderLayout());
        
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new GridLayout(0, 1));
        // reportMain.isCm picks the unit in the label and also decides in actionPerformed whether
        // the typed value is divided by 2.54.
        if (!reportMain.isCm) {
        	if(isHorizontal){
        		labelPanel.add(new JLabel(LanguageEncoder.getText("Width Change(in inches)")));
        	}else{
        		labelPanel.add(new JLabel(LanguageEncoder.getText("Height Change(in inches)")));
        	}
        }
        else{
            if(isHorizontal){
            	labelPanel.add(new JLabel(LanguageEncoder.getText("Width Change(in cms)")));
            }else{
            	labelPanel.add(new JLabel(LanguageEncoder.getText("Height Change(in cms)")));
            }
        }

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayout(0, 1));
        // Only the field for the chosen axis is created and the other stays null; actionPerformed
        // reads only the field that matches the same isHorizontal test.
        if(isHorizontal){
        	mainPanel.add(widthField=new JTextField(7));
        }else{
        	mainPanel.add(heightField=new JTextField(7));
        }
        p1.add("Center", labelPanel);
        p1.add("East",mainPanel);

        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton(LanguageEncoder.getText("OK"));
        okButton.addActionListener(this);
        cancelButton = new JButton(LanguageEncoder.getText("Cancel"));
        cancelButton.addActionListener(this);
        p2.add(okButton);
        p2.add(cancelButton);
        
        JPanel contentPane = (JPanel)getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add("Center",p1);
        contentPane.add("South",p2);

        pack();
    }
    
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
        	
        	// The unused axis keeps 0, so its toPixel value adds nothing in the edge check below.
        	double w=0;
        	double h=0;
        	try{
        		if(!reportMain.isCm){
        			if(isHorizontal){
        				w=Double.parseDouble(widthField.getText());
        			}else{
        				h=Double.parseDouble(heightField.getText());
        			}
        		}else{
        			// Centimetres become inches, e.g. 5.08 cm gives w = 2.0; a negative entry
        			// moves left or up.
        			if(isHorizontal){
        				w=Double.parseDouble(widthField.getText())/2.54;
        			}else{
        				h=Double.parseDouble(heightField.getText())/2.54;
        			}
        		}
        	}catch(NumberFormatException ex){
        		// A blank or non-numeric entry ends the click here with a message, and no panel is
        		// touched.
        		LOGGER.log(Level.FINEST, "Dimension & Position: Invalid number", ex);
                new JMessageDialog(this,LanguageEncoder.getText("Error"),
                             LanguageEncoder.getText("Dimension & Position : Numeric Only!"));
                return;
            }
        	
    		// Both loops stop at size-1, so the last entry of panelList is never checked or moved.
    		int size = reportMain.designPanel.rulerPanel.panelList.size();
            // A move that would put a group's left or top edge at 3 pixels or less is refused. Every
            // panel's group is checked before any is moved, so a refused move changes nothing.
            for(int i=0;i<size-1;i++)
            {
                ReportElement[] ret = ((ReportElementPanel)reportMain.designPanel.rulerPanel.panelList.elementAt(i)).groupFormat.toArray(new ReportElement[0]);
                // Empty groups are skipped, so findMinX and findMinY only see non-empty arrays.
                // Example: a group whose leftmost edge is at pixel 10, moved by a w whose toPixel
                // is -8, would end at 2 and is refused.
                if(ret.length!=0&&(isHorizontal&&ReportElement.findMinX(ret)+QbUtil.toPixel(w)<=3||!isHorizontal&&ReportElement.findMinY(ret)+QbUtil.toPixel(h)<=3)){
                    new JMessageDialog(this,LanguageEncoder.getText("Error"),
                            LanguageEncoder.getText("Panel")+i+" :"+LanguageEncoder.getText("Cannot move outside of panel!"));
                    return;
                }
            }
            for(int i=0;i<size-1;i++)
            {	
            	ReportElementPanel panel = (ReportElementPanel)reportMain.designPanel.rulerPanel.panelList.elementAt(i);
            	ReportElement relt = panel.getElement();
                Vector<ReportElement> groupFormat=panel.groupFormat;
                // A panel with no group gets no cell scan, no repaint and no setModified call.
                if (groupFormat.size()!=0){
                	Vector<ReportElement> temp = new Vector<ReportElement>();
	                ReportElement[] ret=new ReportElement[groupFormat.size()];
	                for(int j=0;j<groupFormat.size();j++)
		            	{
		            	ret[j] = groupFormat.elementAt(j);
		            	}
	                // These four values form the group's bounding box in pixels. They are taken
	                // before any move and compared below with the toPixel edges of each cell.
	                int minX = ReportElement.findMinX(ret);
			        int minY = ReportElement.findMinY(ret);
			        int maxXr = ReportElement.findMaxXr(ret);  // maxXr means MaxX right
		        	int maxYd = ReportElement.findMaxYd(ret);
		        	LOGGER.finest("x,y,xr,Yd  "+minX+"  "+minY + "maxXr" + maxXr +"maxYd"+ maxYd);
		        	LOGGER.finest("minx min y "+(minX+QbUtil.toPixel(w))+"  "+(minY+QbUtil.toPixel(h)));
		        	
                    // A section panel scans the section's cells; any other panel scans the
                    // elements of its original table with the same test.
                    if(relt instanceof ReportSection){
                    	ReportCell[] rc = ((ReportSection)relt).getData();
    	        		for(int j=0;j<rc.length;j++){
    	        			ReportElement t = rc[j];
    	        			int xL = QbUtil.toPixel(t.getX());
    	        			int xR = QbUtil.toPixel(t.getX()+t.getWidth());
    	        			int yU = QbUtil.toPixel(t.getY());
    	        			int yD = QbUtil.toPixel(t.getY()+t.getHeight());
    	        			// This picks cells that reach right of (below) the group's left (top)
    	        			// edge and whose top or bottom (left or right edge) lies strictly inside
    	        			// the group's vertical (horizontal) span, or that match that span exactly.
    	        			if ((isHorizontal) && 
    	        				((( xR > minX) && (minY < yU) && (yU < maxYd)) ||
    	        				(( xR > minX) && (minY < yD) && (yD < maxYd)) ||
    	        				(( xR > minX) && (yU == minY) && (yD == maxYd)))){
    	        				temp.addElement(t);
    	        			}else if (!isHorizontal && 
    	        					(((yD > minY) && (minX < xL) && (xL < maxXr)) ||
    	        					((yD > minY) && (minX < xR) && (xR < maxXr)) ||
    	        					(( yD > minY) && (xL == minX) && (xR == maxXr)))){
    	        					temp.addElement(t);
    	        				}
    	        			}
    	        		}      	
                    else{
		        		ReportTable elt=panel.getOriginalReportTable();
			            ReportElement[] rc = elt.getTableElements();
			            for(int j=0;j<rc.length;j++){
			            	ReportElement t=rc[j];
    	    			    int xL = QbUtil.toPixel(t.getX());
    			            int xR = QbUtil.toPixel(t.getX()+t.getWidth());
    				        int yU = QbUtil.toPixel(t.getY());
    				        int yD = QbUtil.toPixel(t.getY()+t.getHeight());
    				        if ((isHorizontal) && 
    				        (((xR > minX) && (minY < yU) && (yU < maxYd)) ||
    		        			    ((xR > minX) && (minY < yD) && (yD < maxYd)) ||
    		        				((xR > minX) && (yU == minY) && (yD == maxYd)))){
    		        			    temp.addElement(t);
    		        		}else if (!isHorizontal && 
    		        			    (((yD > minY) && (minX < xL) && (xL < maxXr)) ||
    		        				((yD > minY) && (minX < xR) && (xR < maxXr)) ||
    		        				((yD > minY) && (xL == minX) && (xR == maxXr)))){
    		        				temp.addElement(t);
    			            }
				        }
			        }
    	        	
    	        	// A collected group member always moves, while a collected cell outside the
    	        	// group moves only if it ends past the group's far edge. Example, for a group
    	        	// spanning pixels 100 to 200 across: a cell in the same row ending at 250
    	        	// shifts by w with the group, and one ending at 150 stays. A cell ending at 90
    	        	// was never collected, because its right edge is not past 100.
    	        	for(int k=0; k<temp.size(); k++){
    	        		ReportElement elmt = temp.elementAt(k);
    	        		if(isHorizontal){
    	        			if(groupFormat.contains(elmt)){
    	        				elmt.setX(elmt.getX()+w);
    	        			} 			
    	        			else if(QbUtil.toPixel(elmt.getX()+elmt.getWidth())>maxXr)
    	        				elmt.setX(elmt.getX()+w);
    	        			
    	        		}else if(!isHorizontal){
    	        			if(groupFormat.contains(elmt)){
    	        				elmt.setY(elmt.getY()+h);
    	        			}
    	        			else if(QbUtil.toPixel(elmt.getY()+elmt.getHeight())>maxYd)
    	        				elmt.setY(elmt.getY()+h);
    	        		} 
    	        	}
    	        	// Repaint and setModified run once for each panel whose group was non-empty.
    	        	reportMain.designPanel.rulerPanel.repaintPanel();
    	        	reportMain.setModified();
                }
            }
        }
        // Only Cancel hides and disposes the dialog; the OK path leaves it showing.
        if (e.getSource() == cancelButton) {
            setVisible(false);
            dispose();
        }
    }
}
