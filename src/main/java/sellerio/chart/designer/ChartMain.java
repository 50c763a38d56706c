/*
 * Builds the designer window around a given ChartPanel in init, then keeps the type choice, 3D box
 * and navigation panel in step with whatever chart the panel shows, through setNewChart. Changes
 * to the controls come in through itemStateChanged, which replaces the chart. Buttons and File
 * menu items come in through actionPerformed, which routes Apply and Reset to the registered
 * listeners and opening and saving to the chart file, whose path it keeps in chartFile. setBean
 * must be called before init, and init before any method that reads the controls.
 */
package sellerio.chart.designer;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import sellerio.awt.MessageDialog;
import sellerio.chart.Chart;
import sellerio.chart.ViewPanel3D;
import sellerio.common.util.internal.LanguageEncoder;

/**
 * The chart designer: a window that shows a chart and lets the user change its type and 2D/3D,
 * choose whether the 3D navigation buttons show, and open and save the chart file. Its listeners
 * get action event 0 for Apply and 1 for Reset.
 */
public class ChartMain extends Frame implements ActionListener, ItemListener {
    public ChartPanel chartPanel;
    ViewPanel3D nav;
    Choice typeChoice;
    Checkbox threeD, navBox;
    Button apply, reset;
    MenuItem open, save, saveAs, close;
    /**
     * Path of the last chart file opened or saved. It is null until then or after
     * setFilenameToNull, and null makes Save ask for a name.
     */
    String chartFile;
    boolean bean;
    /**
     * Chain of listeners built by AWTEventMulticaster; null while none is registered. It is not
     * serialized with the frame.
     */
    transient ActionListener listener;

    public ChartMain(ChartPanel panel) {
        super("Chart Designer");
        chartPanel = panel;
    }

    /** In a bean customizer the designer shows Apply and Reset, and closing only hides it. */
    public void setBean(boolean b) {
        bean = b;
    }

    /**
     * Synchronized so that two threads adding at once cannot overwrite each other's chain.
     */
    public synchronized void addActionListener(ActionListener l) {
        listener = AWTEventMulticaster.add(listener, l);
    }

    public void init() {
        setLayout(new BorderLayout());
        Panel top = new Panel(new FlowLayout(FlowLayout.LEFT));
        top.add(new Label(LanguageEncoder.getText("Chart type")));
        typeChoice = new Choice();
        // The selected index is later used to index Chart.TYPES, so TYPE_NAMES and TYPES must list
        // the types in the same order.
        for (String s : Chart.TYPE_NAMES)
            typeChoice.add(LanguageEncoder.getText(s));
        top.add(typeChoice);
        top.add(threeD = new Checkbox(LanguageEncoder.getText("3D")));
        top.add(navBox = new Checkbox(LanguageEncoder.getText("Show navigation buttons"), true));
        typeChoice.addItemListener(this);
        threeD.addItemListener(this);
        navBox.addItemListener(this);
        add("North", top);
        Panel center = new Panel(new BorderLayout());
        center.add("Center", chartPanel);
        nav = new ViewPanel3D(chartPanel);
        center.add("South", nav);
        add("Center", center);
        Panel bottom = new Panel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(apply = new Button(LanguageEncoder.getText("Apply")));
        bottom.add(reset = new Button(LanguageEncoder.getText("Reset")));
        apply.addActionListener(this);
        reset.addActionListener(this);
        // bean is read only here, so calling setBean after init neither shows nor hides Apply and
        // Reset.
        bottom.setVisible(bean);
        add("South", bottom);
        MenuBar mb = new MenuBar();
        Menu m = new Menu(LanguageEncoder.getText("File"));
        for (MenuItem i : new MenuItem[] {open = new MenuItem(LanguageEncoder.getText("Open...")),
            save = new MenuItem(LanguageEncoder.getText("Save")),
            saveAs = new MenuItem(LanguageEncoder.getText("Save As...")),
            close = new MenuItem(LanguageEncoder.getText("Close"))}) {
            m.add(i);
            i.addActionListener(this);
        }
        mb.add(m);
        setMenuBar(mb);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDesigner();
            }
        });
        // setNewChart reads the chart's type, so a panel without a chart gets an empty one first.
        if (chartPanel.getChart() == null)
            chartPanel.setChart(new Chart());
        setNewChart(chartPanel.getChart());
        pack();
    }

    /** Shows the given chart and sets the controls from it. */
    public void setNewChart(Chart c) {
        chartPanel.setChart(c);
        // Before init the controls do not exist yet, so only the panel gets the chart.
        if (typeChoice != null) {
            // Types are matched by identity; a chart whose type is not in Chart.TYPES leaves the
            // previous selection in place.
            for (int i = 0; i < Chart.TYPES.length; i++)
                if (Chart.TYPES[i] == c.getChartType())
                    typeChoice.select(i);
            // Setting a Checkbox or Choice from code fires no item event in AWT, so syncing the
            // controls does not call itemStateChanged again.
            threeD.setState(!c.is2DimChart());
            nav.setChart(c);
        }
    }

    public Chart getChart() {
        return chartPanel.getChart();
    }

    public String getChartFile() {
        return chartFile;
    }

    /**
     * navBox exists only after init.
     */
    public boolean showNavButtons() {
        return navBox.getState();
    }

    /** Forgets the chart file name, so the next save asks for one. */
    public void setFilenameToNull() {
        chartFile = null;
    }

    void closeDesigner() {
        if (bean)
            setVisible(false);
        else
            dispose();
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == navBox) {
            nav.setNavControl(navBox.getState());
            return;
        }
        // Any other change builds a chart of the selected type and dimension and passes the
        // current chart along. For example, ticking 3D passes false as the 2D flag.
        setNewChart(Chart.createChart(chartPanel, Chart.TYPES[typeChoice.getSelectedIndex()],
            !threeD.getState(), getChart(), null));
    }

    public void actionPerformed(ActionEvent e) {
        Object s = e.getSource();
        // Any failure in a handler, file errors included, is shown in an error dialog instead of
        // reaching the AWT event thread.
        try {
            if (s == apply || s == reset) {
                if (listener != null)
                    listener.actionPerformed(new ActionEvent(this, s == apply ? 0 : 1, ""));
            } else if (s == open) {
                String f = askFile(FileDialog.LOAD);
                if (f != null)
                    open(f);
            } else if (s == save) {
                if (chartFile != null) {
                    // "No" in this dialog forgets the file name (MessageDialog does it)
                    MessageDialog d = new MessageDialog(this, LanguageEncoder.getText("Save"),
                        LanguageEncoder.getText("Yes") + "," + LanguageEncoder.getText("No"));
                    d.show(LanguageEncoder.getText("Save the chart to") + " " + chartFile + "?");
                    // chartFile is checked again because answering No clears it while the dialog
                    // is shown. In that case saving falls through to Save As below.
                    if (chartFile != null && d.getLastActionCommand().equals(LanguageEncoder.getText("Yes")))
                        save(chartFile);
                }
                // Reached with no file yet or after No, so the user is asked for a name. Answering
                // Yes leaves chartFile set and skips this.
                if (chartFile == null)
                    saveAs();
            } else if (s == saveAs) {
                saveAs();
            } else if (s == close) {
                closeDesigner();
            }
        } catch (Exception ex) {
            MessageDialog.showError(this, true, ex.getMessage());
        }
    }

    String askFile(int mode) {
        FileDialog fd = new FileDialog(this, LanguageEncoder.getText("Chart file"), mode);
        fd.setFile("*.cht");
        fd.setVisible(true);
        // A cancelled dialog has no file and gives null, which both callers treat as doing
        // nothing.
        return fd.getFile() == null ? null : new java.io.File(fd.getDirectory(), fd.getFile()).getPath();
    }

    void saveAs() throws Exception {
        String f = askFile(FileDialog.SAVE);
        if (f != null)
            save(f);
    }

    /** Writes the chart, with its data, to the chart file and remembers its name. */
    public void save(String file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            getChart().save(out, true);
        }
        // Set only after the write succeeds, so a failed save keeps the previous name.
        chartFile = file;
    }

    /** Reads a chart file into a new chart and shows it. */
    public void open(String file) throws Exception {
        Chart c = new Chart();
        try (InputStream in = new FileInputStream(file)) {
            // Loaded into a separate chart so that a failing read leaves the shown chart and the
            // file name untouched.
            c.load(in);
        }
        chartFile = file;
        // The loaded chart goes to createChart with its own type and 2D flag, and the result is
        // shown with the controls set to match.
        setNewChart(Chart.createChart(chartPanel, c.getChartType(), c.is2DimChart(), c, null));
    }
}
