package sellerio.reportdesigner.designer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.designer.elementformat.ElementFormatDialog;
import sellerio.reportdesigner.designer.groupformat.GroupAlignmentDialog;
import sellerio.reportdesigner.designer.groupformat.GroupFormatDialog;
import sellerio.reportdesigner.designer.groupformat.GroupMove;
import sellerio.reportdesigner.designer.groupformat.SetWholeGroupBounds;
import sellerio.reportdesigner.designer.groupformat.SetWholeGroupDataFormat;
import sellerio.reportdesigner.report.Report;

/*
 * The report designer's main window: the report's sections as design panels,
 * the explorer beside them, the menus, and undo back to the last check point.
 * main opens the report of a data file (the sample data when none is given).
 */

public class ReportMain extends JFrame {
    /** The data file the designer opens when none is given. */
    static final String SAMPLE_DATA = "/sellerio/data/sample.dat";

    public Report report;
    public DesignPanel designPanel;
    public Explorer explorer;
    public MenuBar menuBar;
    /** Whether lengths are shown and typed in centimetres rather than inches. */
    public boolean isCm = false;
    /** True while the report is designed (not previewed). */
    public boolean isDesignMode = true;

    private Report undoReport;
    private boolean allowCrosstabElementMove;
    private Vector<Color> recentColors = new Vector<Color>();

    public ReportMain(Report report){
        super("Report Designer");
        this.report = report;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        designPanel = new DesignPanel(this);
        explorer = new Explorer(this);
        menuBar = new MenuBar(this);
        setJMenuBar(menuBar);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(explorer), designPanel);
        split.setDividerLocation(190);
        getContentPane().add(split, BorderLayout.CENTER);
        showReport();
        setSize(1100, 760);
    }

    /** Makes one design panel a section of the report and fills the explorer. */
    private void showReport(){
        ReportElement[] sections = report.getSections();
        ReportElementPanel[] panels = new ReportElementPanel[sections.length];
        for(int i = 0; i < sections.length; i++)
            panels[i] = new ReportElementPanel(this, sections[i]);
        designPanel.rulerPanel.setSections(panels);
        explorer.rebuild();
        designPanel.revalidate();
        designPanel.repaint();
    }

    public static void main(String[] args) throws IOException {
        final Report report = Report.createReport(args.length > 0 ? args[0] : sampleFile());
        SwingUtilities.invokeLater(() -> new ReportMain(report).setVisible(true));
    }

    /** The sample data file, copied out of the class path. */
    static String sampleFile() throws IOException {
        File f = File.createTempFile("sample", ".dat");
        f.deleteOnExit();
        try(InputStream in = ReportMain.class.getResourceAsStream(SAMPLE_DATA)){
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f.getPath();
    }

    void openDataFile(){
        JFileChooser fc = new JFileChooser();
        if(fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
        try{
            new ReportMain(Report.createReport(fc.getSelectedFile().getPath())).setVisible(true);
        }catch(IOException e){
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    //////////////////////////////////////////
    // State the panels and dialogs change
    //////////////////////////////////////////
    public void setModified(){
        if(!getTitle().endsWith("*")) setTitle(getTitle() + " *");
    }

    public boolean isAllowCrosstabElementMove(){ return allowCrosstabElementMove; }

    public boolean isShiftMode(){ return menuBar.shift.isSelected(); }

    /** Keeps the colours last chosen, the latest first, ten at most. */
    public void addRecentColor(Color c){
        if(c == null) return;
        recentColors.remove(c);
        recentColors.add(0, c);
        if(recentColors.size() > 10) recentColors.setSize(10);
    }

    /** Puts every panel in insert mode for type (INSERT_NONE ends it) and their adapters too. */
    public void setInsertMode(int type, String column){
        for(JPanel p : designPanel.rulerPanel.panelList)
            if(p instanceof ReportElementPanel){
                ((ReportElementPanel)p).setInsertObject(type, column);
                ((ReportElementPanel)p).mouseAdapter.setMode(type == ReportElementPanel.INSERT_NONE ?
                    sellerio.reportdesigner.designer.adapter.RptEltMouseAdapter.NORMAL :
                    sellerio.reportdesigner.designer.adapter.RptEltMouseAdapter.INSERT);
            }
    }

    /** Removes the selected elements of every section (a grid or line with all its nodes). */
    public void deleteSelected(){
        boolean any = false;
        for(JPanel p : designPanel.rulerPanel.panelList)
            any |= p instanceof ReportElementPanel && !((ReportElementPanel)p).groupFormat.isEmpty();
        if(!any) return;
        markUndoCheckPoint();
        for(JPanel o : designPanel.rulerPanel.panelList){
            if(!(o instanceof ReportElementPanel)) continue;
            ReportElementPanel p = (ReportElementPanel)o;
            for(ReportElement e : new Vector<ReportElement>(p.groupFormat)){
                if(e.isLocked()) continue;
                if(e instanceof sellerio.reportdesigner.ReportElements.ReportColumn){
                    ((sellerio.reportdesigner.ReportElements.ReportColumn)e).setVisible(false);
                    p.groupFormat.remove(e);
                }else if(ReportElementPanel.isGridOrVertLine(e))
                    new GridLine(p.getVisiblePanels()).remove(p.getHeadNode(e));
                else
                    p.removeElement(e);
            }
            p.selectedObject = null;
        }
        explorer.rebuild();
        setModified();
        designPanel.rulerPanel.repaintPanel();
    }

    /** Opens the format dialog of an element (double-click). */
    public void editElement(ReportElement e){
        new ElementFormatDialog(this, e).setVisible(true);
    }

    /** Adds the format items that apply to the selection to a popup menu. */
    void addFormatItems(JPopupMenu menu, ReportElementPanel panel){
        for(JMenuItem m : formatItems(panel.selectedObject)) menu.add(m);
    }

    /** Format... for the element; the group dialogs when two or more elements are selected. */
    java.util.List<JMenuItem> formatItems(ReportElement selected){
        java.util.List<JMenuItem> v = new java.util.ArrayList<JMenuItem>();
        if(selected != null) v.add(MenuBar.item("Format...", a -> editElement(selected)));
        java.util.List<ReportElement> group = designPanel.rulerPanel.getSelection();
        if(group.size() < 2) return v;
        int type = ReportElement.findElementType(group.get(0));
        for(ReportElement e : group)
            if(ReportElement.findElementType(e) != type) type = ReportElement.LABEL;
        final int t = type;
        v.add(MenuBar.item("Group Format...", a -> new GroupFormatDialog(this, t).setVisible(true)));
        v.add(MenuBar.item("Group Alignment...", a -> new GroupAlignmentDialog(this).setVisible(true)));
        v.add(MenuBar.item("Group Move Horizontally...", a -> new GroupMove(this, true).setVisible(true)));
        v.add(MenuBar.item("Group Move Vertically...", a -> new GroupMove(this, false).setVisible(true)));
        v.add(MenuBar.item("Set Whole Group Width...", a -> new SetWholeGroupBounds(this, true).setVisible(true)));
        v.add(MenuBar.item("Set Whole Group Height...", a -> new SetWholeGroupBounds(this, false).setVisible(true)));
        v.add(MenuBar.item("Set Whole Group Data Format...", a -> new SetWholeGroupDataFormat(this).setVisible(true)));
        return v;
    }

    //////////////////////////////////////////
    // Undo
    //////////////////////////////////////////
    /** Remembers the report as it is now; Undo goes back to it. */
    public void markUndoCheckPoint(){
        markUndoCheckPoint(createBackupReport());
    }

    public void markUndoCheckPoint(Report backup){
        undoReport = backup;
        setIsUndoEnabled(true);
    }

    public void setIsUndoEnabled(boolean b){
        menuBar.setUndoEnabled(b && undoReport != null);
    }

    /** Puts back the report as it was at the last check point. */
    public void undo(){
        if(undoReport == null) return;
        report = undoReport;
        undoReport = null;
        menuBar.setUndoEnabled(false);
        showReport();
        setModified();
    }

    /** A deep copy of the report (sections, elements, columns, formulas), written and read back. */
    public Report createBackupReport(){
        try{
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try(ObjectOutputStream out = new ObjectOutputStream(bytes)){
                out.writeObject(report);
            }
            try(ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))){
                return (Report)in.readObject();
            }
        }catch(IOException | ClassNotFoundException e){
            throw new IllegalStateException("Cannot copy the report", e);
        }
    }
}
