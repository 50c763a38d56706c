/*
 * Drives a full designer window, opened by ReportMain.main, with synthetic mouse and key events
 * dispatched on the Swing event thread and through its format dialogs, then checks the model. The
 * checks cover which section panel holds an element, positions in inches, each panel's selection
 * list groupFormat, undo, snap and lock. Each test gets its own window from open and disposes it
 * in close. Sections are addressed by index into the ruler panel's list. The helper y converts a y
 * between panels so a drag can end in another section. Dialogs are found by polling
 * Window.getWindows, either answered from a background thread (answer) or opened and awaited by
 * title.
 */
package sellerio.reportdesigner.designer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTabbedPane;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import sellerio.common.util.internal.QbUtil;
import sellerio.reportdesigner.ReportElements.GuideLine;
import sellerio.reportdesigner.ReportElements.ReportCell;
import sellerio.reportdesigner.ReportElements.ReportColumn;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.ReportElements.ReportLine;
import sellerio.reportdesigner.designer.adapter.RptEltMouseAdapter;

/** Drives the real mouse and key adapters on a designer opened by ReportMain.main. */
class ReportDesignerTest {
    /**
     * Extended modifier masks, passed as the mods of the synthetic events: B1 marks the left
     * button as held, CTRL adds to a selection.
     */
    static final int B1 = InputEvent.BUTTON1_DOWN_MASK, CTRL = InputEvent.CTRL_DOWN_MASK;
    ReportMain m;

    @BeforeEach
    void open() throws Exception {
        // main shows the window asynchronously, so this polls Frame.getFrames every 100 ms, up to
        // 100 times. The empty invokeAndWait then lets already queued startup events run before
        // the test sends its own.
        ReportMain.main(new String[0]);
        for (int i = 0; m == null && i < 100; i++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames())
                if (f instanceof ReportMain && f.isShowing()) m = (ReportMain) f;
        }
        SwingUtilities.invokeAndWait(() -> {});
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> m.dispose());
    }

    /**
     * Index i is the i-th section panel in the ruler panel's list; index 0 is the Report Header
     * and 1 the Page Header.
     */
    ReportElementPanel p(int i) { return (ReportElementPanel) m.designPanel.rulerPanel.panelList.get(i); }

    /** The event is made on the event thread: made here, its class could load while that thread holds the AWT lock. */
    void send(Component c, java.util.function.Supplier<AWTEvent> e) throws Exception {
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(e.get()));
    }

    void mouse(ReportElementPanel p, int id, int x, int y, int mods) throws Exception {
        // Every event uses button 1 with a click count of 1 and no popup trigger; whether the
        // button is held comes only from mods.
        send(p, () -> new MouseEvent(p, id, 0, mods, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** Moves to a, presses, drags to b in steps (b in a's panel pixels) and releases. */
    void drag(ReportElementPanel p, int ax, int ay, int bx, int by, int mods) throws Exception {
        // A move comes before the press, as a real pointer would send, so the adapter knows the
        // position before the button goes down.
        mouse(p, MouseEvent.MOUSE_MOVED, ax, ay, 0);
        mouse(p, MouseEvent.MOUSE_PRESSED, ax, ay, B1 | mods);
        // Four intermediate drags at quarter steps with integer division; for example, 30 to 78
        // passes 42, 54, 66 and 78. The release carries mods without B1, because the button is no
        // longer down.
        for (int k = 1; k <= 4; k++)
            mouse(p, MouseEvent.MOUSE_DRAGGED, ax + (bx - ax) * k / 4, ay + (by - ay) * k / 4, B1 | mods);
        mouse(p, MouseEvent.MOUSE_RELEASED, bx, by, mods);
    }

    /**
     * A click is a zero-length drag, so it takes the same move, press, drag and release path.
     */
    void click(ReportElementPanel p, int x, int y, int mods) throws Exception { drag(p, x, y, x, y, mods); }

    /** A y of panel `to` in the pixels of panel `from`. */
    int y(int from, int to, int y) { return SwingUtilities.convertPoint(p(to), 0, y, p(from)).y; }

    /** Clicks the button of that text in the next dialog that shows. */
    void answer(String button) {
        // Must be started before the action that opens the dialog, because a modal dialog blocks
        // the thread that opened it. It polls every 50 ms for up to 5 s, clicks on the event
        // thread, and ends quietly if no such button shows.
        new Thread(() -> {
            for (int i = 0; i < 100; i++) {
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing()) {
                        AbstractButton b = find(w, button);
                        if (b != null) { SwingUtilities.invokeLater(b::doClick); return; }
                    }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        }).start();
    }

    static AbstractButton find(Component c, String text) {
        // Depth-first by exact text, so the first match in component order wins.
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
        if (c instanceof java.awt.Container)
            for (Component k : ((java.awt.Container) c).getComponents()) {
                AbstractButton b = find(k, text);
                if (b != null) return b;
            }
        return null;
    }

    ReportCell label(int section, int x, int y) throws Exception {
        // A zero-length drag in label insert mode places the new label at the point, and the
        // helper assumes it is appended last to the panel's elements.
        SwingUtilities.invokeAndWait(() -> m.setInsertMode(ReportElementPanel.INSERT_LABEL, null));
        drag(p(section), x, y, x, y, 0);
        ReportElement[] e = p(section).getElements();
        return (ReportCell) e[e.length - 1];
    }

    @Test
    void insertsAtTheClickAndByDragThenReturnsToNormal() throws Exception {
        // At 96 pixels per inch, a press at x 96 gives an X of exactly 1 inch, and insert mode
        // ends after one insertion.
        ReportCell l = label(0, 96, 10);
        assertEquals("Label", l.getText());
        assertEquals(1.0, l.getX(), 1e-9);
        assertEquals(RptEltMouseAdapter.NORMAL, p(0).mouseAdapter.mode());
        // The click selects the first label; the next insert at 384 pixels lands at 4 in while the
        // selected label stays put.
        click(p(0), 100, 10, 0);
        assertEquals(4.0, label(0, 384, 2).getX(), 1e-9, "the press that inserts moves nothing");
        SwingUtilities.invokeAndWait(() -> m.setInsertMode(ReportElementPanel.INSERT_VLINE, null));
        // A vertical line dragged from the first panel down into the third is split into a chain,
        // one part per section, linked through next.
        drag(p(0), 300, 5, 300, y(0, 2, 10), 0);
        ReportLine line = (ReportLine) p(0).getElements()[2];
        assertTrue(line.isVertical());
        assertSame(line.next(), p(1).getElements()[0]);
        assertTrue(Arrays.asList(p(2).getElements()).contains(line.next().next()));
        assertFalse(p(0).isInsertObject());
        assertEquals(RptEltMouseAdapter.NORMAL, p(0).mouseAdapter.mode());
    }

    @Test
    void selectsByClickCtrlClickAndRubberBandOverSections() throws Exception {
        // Label a goes in the Report Header and b at y 0 in the Page Header. A plain click selects
        // only a. A ctrl-click in another section adds b and keeps a. A click on empty space in
        // panel 4 clears every section, and a rubber band from panel 0 into panel 1 selects in
        // both.
        ReportCell a = label(0, 20, 5), b = label(1, 200, 0);
        click(p(0), 30, 10, 0);
        assertEquals(Arrays.asList(a), p(0).groupFormat);
        assertTrue(p(1).groupFormat.isEmpty());
        click(p(1), 210, 10, CTRL);
        assertEquals(Arrays.asList(a), p(0).groupFormat);
        assertEquals(Arrays.asList(b), p(1).groupFormat);
        click(p(4), 10, 10, 0);
        assertTrue(p(0).groupFormat.isEmpty() && p(1).groupFormat.isEmpty());
        drag(p(0), 10, 2, 400, y(0, 1, 40), 0);
        assertEquals(Arrays.asList(a), p(0).groupFormat);
        assertEquals(Arrays.asList(b), p(1).groupFormat);
    }

    @Test
    void movesWithinAndAcrossSectionsAndUndoes() throws Exception {
        ReportCell a = label(0, 20, 5);
        // A 48-pixel drag moves a from 20 to 68 pixels, so X is 68 pixels converted to inches.
        drag(p(0), 30, 10, 78, 10, 0);
        assertEquals(QbUtil.toInch(68), a.getX(), 1e-9);
        // Dropping into panel 5 moves the label to that section, and the explorer tree's node for
        // section 5 gains the child; one undo puts it back in panel 0.
        drag(p(0), 80, 10, 80, y(0, 5, 10), 0);
        assertTrue(Arrays.asList(p(5).getElements()).contains(a));
        assertFalse(Arrays.asList(p(0).getElements()).contains(a));
        assertEquals(1, m.explorer.getModel().getChildCount(m.explorer.getModel().getChild(m.explorer.getModel().getRoot(), 5)));
        SwingUtilities.invokeAndWait(() -> m.undo());
        assertEquals(1, p(0).getElements().length);
        assertEquals(0, p(5).getElements().length);
    }

    @Test
    void moveRules() throws Exception {
        label(0, 20, 5);
        // Answers are queued before each drag that raises a dialog. Dropping a label on table data
        // (panel 3) is refused with OK. Dragging a column to panel 4 and answering Yes hides the
        // column and adds a cell whose formula is the column text in braces. A selection spanning
        // two sections is refused when dropped in panel 6.
        answer("OK");
        drag(p(0), 30, 10, 30, y(0, 3, 5), 0);
        assertEquals(1, p(0).getElements().length, "labels stay out of table data");
        ReportColumn col = (ReportColumn) p(3).getElements()[0];
        answer("Yes");
        drag(p(3), 30, 10, 30, y(3, 4, 5), 0);
        assertFalse(col.isVisible());
        ReportCell f = (ReportCell) p(4).getElements()[0];
        assertEquals("{" + col.getText() + "}", f.getFormulaObj().getText());
        label(1, 20, 0);
        click(p(0), 30, 10, 0);
        click(p(1), 30, 10, CTRL);
        answer("OK");
        drag(p(0), 30, 10, 30, y(0, 6, 5), 0);
        assertEquals(0, p(6).getElements().length, "several source sections refused");
    }

    @Test
    void resizesByHandleAndMovesByArrowKey() throws Exception {
        ReportCell a = label(0, 20, 5);
        click(p(0), 30, 10, 0);
        // The press lands on the lower right corner of the selected label, taken as 1 in wide and
        // 0.3 in high. Dragging it 48 pixels right adds 0.5 in of width, and the right arrow then
        // moves X by one grid step.
        int rx = 20 + QbUtil.toPixel(1.0), by = 5 + QbUtil.toPixel(0.3);
        drag(p(0), rx, by, rx + 48, by + 4, 0);
        assertEquals(1.5, a.getWidth(), 1e-9);
        send(p(0), () -> new KeyEvent(p(0), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
        assertEquals(QbUtil.toInch(20 + QbUtil.toPixel(m.report.gridStepSize)), a.getX(), 1e-9);
    }

    // Element and group format dialogs, opened as the designer opens them

    /** Runs open on the event thread and waits for the dialog whose title holds title. */
    JDialog open(Runnable open, String title) throws Exception {
        // invokeLater rather than invokeAndWait, because open may show a modal dialog that would
        // block until closed. An empty title matches any showing JDialog.
        SwingUtilities.invokeLater(open);
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().contains(title)) return (JDialog) w;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /**
     * Collects depth-first in component order, which the fixed indexes used with it, such as
     * get(2) for the size combo, rely on.
     */
    static <T extends Component> List<T> all(Container c, Class<T> k, List<T> v) {
        for (Component x : c.getComponents()) {
            if (k.isInstance(x)) v.add(k.cast(x));
            if (x instanceof Container) all((Container) x, k, v);
        }
        return v;
    }

    void press(Container c, String text) throws Exception {
        AbstractButton b = find(c, text);
        SwingUtilities.invokeAndWait(() -> b.doClick());
    }

    /** What the format tabs change, as text. */
    static String state(ReportElement e) {
        // Joins as text every attribute the format tabs can change, so a before-and-after
        // comparison shows whether a tab's Apply changed anything. Columns add their alternate row
        // and data format; cells add a data format when one is set.
        String s = String.format("%.3f %.3f %s %s %d %d %s %s %.0f %d %d %d", e.getX(), e.getWidth(), e.getBgColor(), e.getRefFont(),
            e.getAlign(), e.getVAlign(), e.getFontColor(), e.getBorderColor(), e.getRotateAngle(), e.getRoundCorners(),
            e.getBorder(sellerio.reportdesigner.ReportElements.BorderSide.LEFT), e.getBorder(sellerio.reportdesigner.ReportElements.BorderSide.BOTTOM));
        if (e instanceof ReportColumn) s += ((ReportColumn) e).getAlternateRow() + ((ReportColumn) e).getDataFormat().getTextFormat();
        return s + (e instanceof ReportCell && ((ReportCell) e).getDataFormat() != null ? ((ReportCell) e).getDataFormat().getTextFormat() : "");
    }

    /** Fills a tab (element or group form) with values that differ from the defaults and presses Apply. */
    void apply(String title, Container t) throws Exception {
        // Fills the fields on the event thread with values unlike the defaults. The Bounds value
        // of 1.75 is what later tests read back as X.
        SwingUtilities.invokeAndWait(() -> {
            List<javax.swing.JTextField> f = all(t, javax.swing.JTextField.class, new ArrayList<>());
            switch (title) {
                case "Bounds": case "Set Bounds": f.get(0).setText("1.75"); f.get(1).setText(".1"); break;
                case "Background Color": all(t, javax.swing.JCheckBox.class, new ArrayList<>()).get(0).setSelected(false);
                    all(t, sellerio.common.swing.ColorButton.class, new ArrayList<>()).get(0).setColor(java.awt.Color.yellow); break;
                case "Alignment": find(t, "Right Alignment").setSelected(true); break;
                case "Font Style and Size": all(t, javax.swing.JComboBox.class, new ArrayList<>()).get(2).setSelectedItem(24); break;
                case "Rotation": find(t, "Clockwise").setSelected(true); break;
                case "Dual Colors": find(t, "Enable Dual Colors").doClick(); find(t, "Row Index").doClick(); f.get(0).setText("2"); break;
                case "Data Format": all(t, javax.swing.JSpinner.class, new ArrayList<>()).get(0).setValue(2); break;
                default: for (javax.swing.JTextField x : f) x.setText("3"); // the border tabs
            }
        });
        press(t, "Apply");
    }

    @Test
    void elementFormatTabsApplyToEachKind() throws Exception {
        ReportCell a = label(0, 20, 5);
        SwingUtilities.invokeAndWait(() -> m.setInsertMode(ReportElementPanel.INSERT_HLINE, null));
        drag(p(1), 300, 12, 400, 12, 0);
        ReportElement line = p(1).getElements()[0];
        ReportColumn col = (ReportColumn) p(3).getElements()[3];
        // A label, a table column and a horizontal line each open their Attributes dialog; every
        // tab's Apply must change the element's state. Columns show 8 tabs and lines show 2.
        for (ReportElement e : Arrays.asList(a, col, line)) {
            JDialog d = open(() -> m.editElement(e), "Attributes");
            JTabbedPane tabs = all(d, JTabbedPane.class, new ArrayList<>()).get(0);
            if (e == col) assertEquals(8, tabs.getTabCount(), "dual colours and data format too");
            if (e == line) assertEquals(2, tabs.getTabCount(), "bounds and border");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                String before = state(e);
                apply(tabs.getTitleAt(i), (Container) tabs.getComponentAt(i));
                assertNotEquals(before, state(e), tabs.getTitleAt(i) + " on " + e.getID());
            }
            if (e == col) {
                // Tab 6 of a column is Dual Colors. A non-integer row count, and then the
                // column-value mode with no column chosen, each raise an error answered with OK.
                // The alternate row keeps the 2 set earlier, and no column index is stored.
                Container dual = (Container) tabs.getComponentAt(6);
                SwingUtilities.invokeAndWait(() -> all(dual, javax.swing.JTextField.class, new ArrayList<>()).get(0).setText("x"));
                answer("OK");
                press(dual, "Apply");
                SwingUtilities.invokeAndWait(() -> find(dual, "Column Value Change").doClick());
                answer("OK");
                press(dual, "Apply");
                assertEquals(2, col.getAlternateRow(), "a non-integer row count and no column refused");
                assertNull(col.getDualColorColInfoIndex());
            }
            press(d, "Close");
        }
        // drawn: the 3 pixel black border inside the yellow label
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(p(0).getWidth(), p(0).getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Unselecting first keeps selection handles out of the image. One pixel inside a's left
        // edge falls within the 3-pixel border set by the border tab and is opaque black; ten
        // pixels in is the yellow background.
        SwingUtilities.invokeAndWait(() -> { p(0).unselectAll(); p(0).paint(img.getGraphics()); });
        assertEquals(0xff000000, img.getRGB(a.getXPos() + 1, a.getYPos() + 5));
        assertEquals(0xffffff00, img.getRGB(a.getXPos() + 10, a.getYPos() + 5));
        // Built directly rather than through a dialog. A non-numeric X raises an error and leaves
        // X at the 1.75 applied before.
        SetBoundsPanel bounds = new SetBoundsPanel(m, a, true);
        SwingUtilities.invokeAndWait(() -> bounds.fields[0].setText("x"));
        answer("OK");
        press(bounds, "Apply");
        assertEquals(1.75, a.getX(), 1e-9, "non-numeric bounds refused");
    }

    /** A label in Report Header and one in Page Header, both selected; gives the first. */
    ReportCell twoSelectedLabels() throws Exception {
        // The labels sit in two sections, so group actions must reach elements in both panels.
        ReportCell a = label(0, 20, 5);
        label(1, 200, 0);
        click(p(0), 30, 10, 0);
        click(p(1), 210, 10, CTRL);
        return a;
    }

    @Test
    void groupDialogsApplyToEverySelectedElement() throws Exception {
        ReportCell a = twoSelectedLabels(), b = (ReportCell) p(1).getElements()[0];
        // Every tab of the group dialog for labels must change both selected labels, not only the
        // first.
        JDialog d = open(() -> new sellerio.reportdesigner.designer.groupformat.GroupFormatDialog(m, ReportElement.LABEL).setVisible(true), "Group");
        JTabbedPane tabs = all(d, JTabbedPane.class, new ArrayList<>()).get(0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String sa = state(a), sb = state(b);
            apply(tabs.getTitleAt(i), (Container) tabs.getComponentAt(i));
            assertNotEquals(sa, state(a), tabs.getTitleAt(i));
            assertNotEquals(sb, state(b), tabs.getTitleAt(i));
        }
        press(d, "Close");
        d = open(() -> new sellerio.reportdesigner.designer.groupformat.GroupAlignmentDialog(m).setVisible(true), "Group Alignment");
        press(d, "Group Left Alignment");
        press(d, "Apply");
        // Checks both alignments in one assertion through their product.
        assertEquals(1, a.getAlign() * b.getAlign());
        double ax = a.getX(), by = b.getY();
        // Rounds 0 and 1 open GroupMove horizontally and then vertically, and round 2 opens
        // SetWholeGroupBounds; each sets its first field to 0.5, presses OK and closes with
        // Cancel. The copy kind is needed because the lambda can only capture an effectively final
        // value.
        for (int k = 0; k < 3; k++) {
            final int kind = k;
            d = open(() -> (kind < 2 ? new sellerio.reportdesigner.designer.groupformat.GroupMove(m, kind == 0)
                : new sellerio.reportdesigner.designer.groupformat.SetWholeGroupBounds(m, true)).setVisible(true), "");
            JDialog g = d;
            SwingUtilities.invokeAndWait(() -> all(g, javax.swing.JTextField.class, new ArrayList<>()).get(0).setText("0.5"));
            press(d, "OK");
            press(d, "Cancel");
        }
        assertEquals(ax + 0.5, a.getX(), 1e-9);
        assertEquals(by + 0.5, b.getY(), 1e-9);
        assertEquals(0.5, a.getWidth(), 1e-9);
        assertEquals(0.5, b.getWidth(), 1e-9);
        // Numeric Format, then Select, opens the format dialog; a spinner value of 1 gives both
        // labels the text format shown. Disposing before undo keeps the dialog out of the way, and
        // undo removes the format from the first label.
        d = open(() -> new sellerio.reportdesigner.designer.groupformat.SetWholeGroupDataFormat(m).setVisible(true), "");
        JDialog w = d;
        press(d, "Numeric Format");
        JDialog f = open(() -> find(w, "Select").doClick(), "Set Format");
        SwingUtilities.invokeAndWait(() -> all(f, javax.swing.JSpinner.class, new ArrayList<>()).get(0).setValue(1));
        press(f, "OK");
        assertEquals("0:1:false:false:", a.getDataFormat().getTextFormat());
        assertEquals("0:1:false:false:", b.getDataFormat().getTextFormat());
        SwingUtilities.invokeAndWait(() -> { w.dispose(); m.undo(); });
        assertNull(((ReportCell) p(0).getElements()[0]).getDataFormat(), "undo");
    }

    @Test
    void undoOfTheGroupAlignmentTabPutsBackBothAlignments() throws Exception {
        ReportCell a = twoSelectedLabels();
        int align = a.getAlign();
        JDialog g = open(() -> new sellerio.reportdesigner.designer.groupformat.GroupFormatDialog(m, ReportElement.LABEL).setVisible(true), "Group");
        JTabbedPane t = all(g, JTabbedPane.class, new ArrayList<>()).get(0);
        // Applies only the Alignment tab, so the undo that follows must restore the original
        // alignment.
        apply("Alignment", (Container) t.getComponentAt(t.indexOfTab("Alignment")));
        SwingUtilities.invokeAndWait(() -> { g.dispose(); m.undo(); });
        assertEquals(align, p(0).getElements()[0].getAlign(), "undo of the alignment tab");
    }

    @Test
    void imageDraggedOutOfTableDataLandsInTheSection() throws Exception {
        SwingUtilities.invokeAndWait(() -> m.setInsertMode(ReportElementPanel.INSERT_IMAGE, null));
        // The image is inserted near the right of the table data section, then dragged down into
        // panel 4, which must then hold it.
        click(p(3), 770, 2, 0);
        SwingUtilities.invokeAndWait(() -> {}); // the table grows to hold the image
        ReportElement[] e = p(3).getElements();
        drag(p(3), 780, 10, 780, y(3, 4, 10), 0);
        assertTrue(p(4).holds(e[e.length - 1]));
    }

    @Test
    void upAtTheTopKeepsTheLine() throws Exception {
        SwingUtilities.invokeAndWait(() -> m.setInsertMode(ReportElementPanel.INSERT_VLINE, null));
        // The line starts at the top of the section, so Up has nowhere to go: Y stays 0 and the
        // height stays 30 pixels.
        drag(p(0), 300, 0, 300, 30, 0);
        send(p(0), () -> new KeyEvent(p(0), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
        ReportElement line = p(0).getElements()[0];
        assertEquals(0, line.getY(), 1e-9);
        assertEquals(QbUtil.toInch(30), line.getHeight(), 1e-9);
    }

    @Test
    void groupRotationTabStartsFromTheAngle() throws Exception {
        ReportCell a = twoSelectedLabels();
        // Only the first selected label is turned 90 degrees, and the group rotation tab must
        // start from that angle.
        a.setRotateAngle(90);
        a.setAlign((short) 0);
        JDialog d = open(() -> new sellerio.reportdesigner.designer.groupformat.GroupFormatDialog(m, ReportElement.LABEL).setVisible(true), "Group");
        assertTrue(find(d, "Clockwise").isSelected());
    }

    // Sections grow to hold their elements; guide lines, snap and lock reached from the menus and popups

    @Test
    void aChartInsertedInALowSectionMakesItTaller() throws Exception {
        // A chart inserted at y 5 makes the section 5 pixels plus 2 in tall, and the next panel
        // moves down by that height less the 0.3 in the section started with.
        int below = p(6).getY();
        SwingUtilities.invokeAndWait(() -> m.setInsertMode(ReportElementPanel.INSERT_CHART, null));
        click(p(5), 20, 5, 0);
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(QbUtil.toInch(5) + 2.0, p(5).getElement().getHeight(), 1e-9);
        assertEquals(below + 5 + QbUtil.toPixel(2.0) - QbUtil.toPixel(0.3), p(6).getY(), "the panels below move down");
    }

    @Test
    void guideLineSnapsInsertedAndDroppedElementsAndALockedLabelKeepsItsSection() throws Exception {
        SwingUtilities.invokeAndWait(() -> m.setInsertMode(ReportElementPanel.INSERT_GUIDE_LINE, null));
        // A guide line at y 20 pixels. A label inserted at y 21 takes the guide line's number as
        // its snap, one at y 30 has snap 0, and dragging it up 9 pixels to a top of 21 snaps it
        // too.
        click(p(0), 300, 20, 0);
        GuideLine g = (GuideLine) p(0).getElements()[0];
        assertEquals(QbUtil.toInch(20), g.getY(), 1e-9);
        assertEquals(g.getNumber(), label(0, 20, 21).getSnap(), "inserted with its top on the guide line");
        ReportCell b = label(0, 200, 30);
        assertEquals(0, b.getSnap());
        drag(p(0), 210, 35, 210, 26, 0);
        assertEquals(g.getNumber(), b.getSnap(), "dropped with its top on the guide line");
        answer("OK");
        // Inserting a table of contents in panel 5 raises an error, which is answered with OK.
        SwingUtilities.invokeAndWait(() -> m.setInsertMode(ReportElementPanel.INSERT_TOC, null));
        click(p(5), 20, 5, 0);
        assertEquals(0, p(5).getElements().length, "no table of contents in Page Footer");
        ReportCell c = label(1, 20, 5);
        // Right button with the popup trigger set on both press and release, so the popup opens
        // whichever event the platform uses; Lock is then clicked in any showing window that has
        // it.
        send(p(1), () -> new MouseEvent(p(1), MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 30, 10, 1, true, MouseEvent.BUTTON3));
        send(p(1), () -> new MouseEvent(p(1), MouseEvent.MOUSE_RELEASED, 0, 0, 30, 10, 1, true, MouseEvent.BUTTON3));
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w, "Lock") != null) find(w, "Lock").doClick();
        });
        assertTrue(c.isLocked());
        drag(p(1), 30, 10, 30, y(1, 5, 10), 0);
        assertTrue(Arrays.asList(p(1).getElements()).contains(c));
        assertEquals(0, p(5).getElements().length, "a locked label not moved across sections");
    }

    @Test
    void resizePropMeasuresTheSelectionFromItsTopElement() throws Exception {
        // a sits at y 12 and the second label at y 0, both selected; box is measured from y 0 to
        // a's bottom. A right-button drag of box/2 scales a's height by (box + box/2)/box. For
        // example, box 40 and a drag of 20 give 1.5 times the height.
        ReportCell a = label(0, 20, 12);
        label(0, 200, 0);
        click(p(0), 30, 20, 0);
        click(p(0), 210, 5, CTRL);
        int box = 12 + a.getHeightOfElement(), b3 = InputEvent.BUTTON3_DOWN_MASK;
        double h = a.getHeight();
        mouse(p(0), MouseEvent.MOUSE_PRESSED, 30, 20, b3);
        mouse(p(0), MouseEvent.MOUSE_DRAGGED, 30, 20 + box / 2, b3);
        mouse(p(0), MouseEvent.MOUSE_RELEASED, 30, 20 + box / 2, 0);
        assertEquals(h * (box + box / 2) / box, a.getHeight(), 1e-9, "the box runs from the upper label's top");
    }

    /** Group Move Vertically by inches, answering its error message if one shows. */
    void moveGroupDown(String inches, boolean refused) throws Exception {
        // OK is clicked later because a refusal shows a modal error that would block this thread.
        // The error is then closed with OK, and Cancel closes the move dialog.
        JDialog d = open(() -> new sellerio.reportdesigner.designer.groupformat.GroupMove(m, false).setVisible(true), "");
        SwingUtilities.invokeAndWait(() -> all(d, javax.swing.JTextField.class, new ArrayList<>()).get(0).setText(inches));
        SwingUtilities.invokeLater(find(d, "OK")::doClick);
        if (refused) press(open(() -> {}, "Error"), "OK");
        press(d, "Cancel");
    }

    @Test
    void groupMoveTakesACellAsWideAsTheGroupAlongAndRefusesAsAWhole() throws Exception {
        // a and c share a column in the Report Header, 38 pixels apart, with a third label in the
        // Page Header. Moving only a down by 0.5 in takes c with it; after the Page Header label
        // is added, a move of -0.1 in is refused for the whole group.
        ReportCell a = label(0, 20, 2), c = label(0, 20, 40);
        label(1, 200, 10);
        click(p(0), 30, 5, 0);
        double ay = a.getY(), cy = c.getY();
        moveGroupDown("0.5", false);
        assertEquals(ay + 0.5, a.getY(), 1e-9);
        assertEquals(cy + 0.5, c.getY(), 1e-9, "the cell below, as wide as the group, keeps its gap");
        click(p(1), 210, 15, CTRL);
        moveGroupDown("-0.1", true);
        assertEquals(ay + 0.5, a.getY(), 1e-9, "Page Header's label can't move up, so none moves");
    }

    @Test
    void aClickAwayFromAGuideLineClearsTheSelection() throws Exception {
        // The label is selected first; a click on the guide line leaves that selection of one,
        // while a click on empty space clears it.
        SwingUtilities.invokeAndWait(() -> m.setInsertMode(ReportElementPanel.INSERT_GUIDE_LINE, null));
        click(p(0), 300, 20, 0);
        label(0, 400, 2);
        click(p(0), 410, 5, 0);
        click(p(0), 300, 20, 0);
        assertEquals(1, p(0).groupFormat.size(), "a click on a guide line keeps the selection");
        click(p(0), 100, 40, 0);
        assertTrue(p(0).groupFormat.isEmpty());
    }

    @Test
    void dualColorsPanelIsMadeWithNoReport() throws Exception {
        // Passes if the panel can be built while the designer has no report; finally puts the
        // report back for close and any later code.
        sellerio.reportdesigner.report.Report r = m.report;
        m.report = null;
        try {
            SwingUtilities.invokeAndWait(() -> new sellerio.reportdesigner.designer.groupformat.GroupSetDualColorsPanel(m));
        } finally {
            m.report = r;
        }
    }

    @Test
    void aLockedLineIsNotSelectedAgainByALaterArrowKey() throws Exception {
        // The locked line is selected by a click. Each round sends a right arrow, then clicks the
        // label at its current X: the second arrow moves the label by one grid step, so the click
        // follows it. The selection ends as the label alone, without the line.
        SwingUtilities.invokeAndWait(() -> m.setInsertMode(ReportElementPanel.INSERT_VLINE, null));
        drag(p(0), 300, 0, 300, 30, 0);
        ReportElement line = p(0).getElements()[0];
        line.setLocked(true);
        ReportCell a = label(0, 20, 5);
        click(p(0), 300, 15, 0);
        assertEquals(Arrays.asList(line), p(0).groupFormat);
        for (int k = 0; k < 2; k++) {
            send(p(0), () -> new KeyEvent(p(0), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
            click(p(0), 30 + k * QbUtil.toPixel(m.report.gridStepSize), 10, 0);
        }
        assertEquals(Arrays.asList(a), p(0).groupFormat);
    }
}
