/*
 * Shows a message in a read-only text area inside a QbDialog, with a row of buttons built from a
 * comma-separated list of labels. Pressing any button closes the dialog, stores that button's
 * label as the last action command, and passes it to fireEvent so listeners learn which button was
 * chosen. When the owning frame is the chart designer, a press on the localized "No" button also
 * clears the designer's file name.
 */
package sellerio.awt;

import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import sellerio.chart.designer.ChartMain;
import sellerio.common.util.internal.LanguageEncoder;
import sellerio.util.internal.QbUtil;

public class MessageDialog extends QbDialog  {
    TextParagraph ta;
    /**
     * When true, closing disposes the dialog rather than only hiding it for reuse.
     */
    private boolean useOnce=false;
    private String lastActionCommand="";

    public MessageDialog(Frame f,String title,boolean modal,boolean once, String button)  {
	super(f,title,modal);
	// A null label list gives a single "OK" button.
	if(button==null)
	    init("OK");
    else
        init(button);
	useOnce=once;
    }
    public MessageDialog(Frame f,String title,boolean modal)  {
	this(f,title,modal,false,null);
    }
    public MessageDialog(Frame f,boolean once)  {
	this(f,"",true,once,null);
    }
    public MessageDialog(Frame f)  {
	this(f,"",true,false,null);
    }
    public MessageDialog(Frame f,String title)  {
	this(f,title,true,false,null);
    }
    /**
     * Unlike the other titled constructors, this one sets once to true, so the dialog is disposed
     * on close.
     */
    public MessageDialog(Frame f,String title, String button)  {
	this(f,title,true,true,button);
    }
    public static void showError(Frame f,boolean modal,String msg)  {
	(new MessageDialog(f,LanguageEncoder.getText("Error"),modal,true,null)).show(msg);
    }
    protected void init(String str)  {
    	setBackground(Color.lightGray);
		setFont( new Font("dummy", Font.PLAIN, 14) );
		GridBagLayout gbl=new GridBagLayout();
		GridBagConstraints gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.BOTH;
		gbc.insets=new Insets(5,5,5,5);
		gbc.weightx=0; gbc.weighty=0;
		ta=new TextParagraph(8,40);
		ta.setEditable(false);
		Panel buttonPanel=new Panel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// Each comma-separated token becomes a button whose action command is its own label, so
		// "Yes,No" gives two buttons. An empty string gives no buttons.
		StringTokenizer st=new StringTokenizer(str,",");
		while(st.hasMoreTokens())  {
		    String label;
		    Button but;
		    buttonPanel.add(but=new Button(label=st.nextToken()));
		    but.addActionListener(this);
		    but.setActionCommand(label);
		}
		gbl=new GridBagLayout();
		setLayout(gbl);
		QbUtil.add(this,ta,gbl,gbc,0,0,1,1);
		QbUtil.add(this,buttonPanel,gbl,gbc,0,1,1,1);
		// The dialog is packed, then fixed at its preferred size and made non-resizable, so the
		// 8x40 text area and the button row set its size.
		pack();
		setSize(getPreferredSize());
		setResizable(false);
    }
    public TextArea getTextArea()  {
	return ta;
    }
    public void show(String s)  {
	ta.setText(s);
	setVisible(true);
    }
    public void show(String s,Frame f)  {
	ta.setText(s);
	display(f);
    }
    public void onClose()  {
	if (useOnce)
	    dispose();
	else
	    setVisible(false);
    }
    public String getLastActionCommand() {
        return lastActionCommand;
    }
    public void actionPerformed(ActionEvent e)  {
	onClose();
            // Class.forName throws when ChartMain is absent. The empty catch treats that as
            // running outside the designer.
            try {
                //check if chartMain class is present
                Class chMain = Class.forName("sellerio.chart.designer.ChartMain");
                if ((chMain != null) && (frame instanceof ChartMain)) {
                      // ok we are inside the designer
                      if (e.getActionCommand().equals(LanguageEncoder.getText("No"))) 
                              ((ChartMain) frame).setFilenameToNull() ;
                } 
            } catch (Exception ex) { } // ignore since we are not inside the designer

        // The command is stored before firing, so listeners can also read it through
        // getLastActionCommand.
        lastActionCommand=e.getActionCommand();
        fireEvent(this,0,e.getActionCommand());
    }
}
