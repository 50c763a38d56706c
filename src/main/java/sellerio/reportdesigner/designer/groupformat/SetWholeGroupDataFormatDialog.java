package sellerio.reportdesigner.designer.groupformat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.designer.DateTimeSamplePanel;
import sellerio.reportdesigner.designer.LogicalPanel;
import sellerio.reportdesigner.designer.NumericSamplePanel;
import sellerio.reportdesigner.designer.ReportMain;
import sellerio.reportdesigner.designer.StringPanel;
import sellerio.reportdesigner.util.DateTimeFormat;
import sellerio.reportdesigner.util.IFormat;
import sellerio.reportdesigner.util.LogicalFormat;
import sellerio.reportdesigner.util.NumericFormat;
import sellerio.reportdesigner.util.StringFormat;

/**
* A dialog to set the data format of a particular group. This dialog also 
* shows
 * sample preview of how the format properties are applied to the text
*/
public class SetWholeGroupDataFormatDialog extends JDialog implements ActionListener{
  
  private  JButton okButton,cancelButton;
  private ReportMain reportMain;
  private IFormat initFormat;
  private int type;
  private JPanel formatPanel;
/**
   * To creates a SetWholeGroupDataFormatDialog dialog containing 
   * JPanel object representing which ever is 
   * appropriate ,String,Logic,Time or a numerical data type.
   *@param report The reportMain to which the dialog is to be set
   *@param initFormat The initial data format
   *@param type The Data type of the text field
   */
  public SetWholeGroupDataFormatDialog(ReportMain report,IFormat initFormat,int type){
    super(report,LanguageEncoder.getText("Set Format ..."),true);
    this.reportMain=report;
    this.initFormat=initFormat;
    this.type=type;
    init();
    setPosition();
    // The modal dialog is shown from the constructor, so new blocks until OK or Cancel. Callers do
    // not need to keep the reference.
    setVisible(true);
  }
  private void setPosition(){
    pack();
    setLocationRelativeTo(getParent());
  }
  private void init(){
    // 7 gives the string panel, 0 the logical panel, and 8, 9 and 10 the date-time panel with
    // different flags. Any other value falls back to the numeric panel.
    if(type==7){
      formatPanel=new StringPanel(reportMain,initFormat);
    }
    else if(type==0){
      // initFormat must be a LogicalFormat here, or the cast throws ClassCastException.
      formatPanel=new LogicalPanel(true);
      ((LogicalPanel)formatPanel).setFormat(((LogicalFormat)initFormat).getformat());//set logical format
    }
    else if(type==9){
      formatPanel=new DateTimeSamplePanel(reportMain,initFormat,false,true,true);
    }
    else if(type==8){
      formatPanel=new DateTimeSamplePanel(reportMain,initFormat,true,false,true);
    }
    else if(type==10){
      formatPanel=new DateTimeSamplePanel(reportMain,initFormat,true,true,true);
    }
    else{
      formatPanel=new NumericSamplePanel(reportMain,initFormat);
    }

    JPanel p2 =new JPanel();
    p2.setLayout(new FlowLayout(FlowLayout.RIGHT));
    okButton=new JButton(LanguageEncoder.getText("OK"));
    okButton.addActionListener(this);
    cancelButton=new JButton(LanguageEncoder.getText("Cancel"));
    cancelButton.addActionListener(this);
    p2.add(okButton);
    p2.add(cancelButton);
    
    JPanel contentPane=(JPanel)getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add("Center",formatPanel);
    contentPane.add("South",p2);
    pack();
    }
  /**
   * Returns the format chosen on OK. Otherwise it is the format passed to the constructor.
   */
  public IFormat getFormat(){
    return initFormat;
  }

  public void actionPerformed(ActionEvent e){
    if(e.getSource()==okButton){
      // The branch follows the panel's class, not type, so codes 8, 9 and 10 all take the
      // DateTimeSamplePanel branch.
      if(formatPanel instanceof NumericSamplePanel){
        initFormat=((NumericSamplePanel)formatPanel).getformat();
        // A fresh instance of the matching format class is passed together with the chosen format.
        // The group is updated only in design mode, but the report is marked modified and undo is
        // enabled in either mode.
        if(reportMain.isDesignMode)
          reportMain.designPanel.rulerPanel.groupFormatSetDataFormat(new NumericFormat(),initFormat);
      }
      else if(formatPanel instanceof DateTimeSamplePanel){
        initFormat=((DateTimeSamplePanel)formatPanel).getFormat();
        if(reportMain.isDesignMode)
          reportMain.designPanel.rulerPanel.groupFormatSetDataFormat(new DateTimeFormat(),initFormat);
      }
      else if(formatPanel instanceof LogicalPanel){
        initFormat=new LogicalFormat(((LogicalPanel)formatPanel).getFormatInt());
        if(reportMain.isDesignMode)
          reportMain.designPanel.rulerPanel.groupFormatSetDataFormat(new LogicalFormat(1),initFormat);
      }
      else if(formatPanel instanceof StringPanel){
        initFormat=((StringPanel)formatPanel).getFormat();
       if(reportMain.isDesignMode)
          reportMain.designPanel.rulerPanel.groupFormatSetDataFormat(new StringFormat(),initFormat);
      }
     reportMain.setModified();
     reportMain.setIsUndoEnabled(true);
    }
    // Both OK and Cancel close and dispose the dialog.
    setVisible(false);
    dispose();
  }
}
