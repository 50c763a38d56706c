/*
 * Checks that MessageDialog forwards each button's command to its listeners in order and remembers
 * the last one. When the dialog is owned by the chart designer, Yes leaves the designer's file
 * path alone while No clears it.
 */
package sellerio.awt;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import sellerio.chart.Chart;
import sellerio.chart.designer.ChartMain;
import sellerio.chart.designer.ChartPanel;

/** Opens windows: run under Xvfb. */
class MessageDialogTest {
    @Test
    void buttonsSendTheirCommandAndNoForgetsTheDesignersFile() throws Exception {
        ChartMain designer = new ChartMain(new ChartPanel(new Chart()));
        designer.init();
        File f = File.createTempFile("chart", ".cht");
        f.deleteOnExit();
        // Saving sets the designer's chart file, which is the precondition for seeing No clear it.
        designer.save(f.getPath());
        assertEquals(f.getPath(), designer.getChartFile());
        MessageDialog d = new MessageDialog(designer, "Save", false, false, "Yes,No");
        List<String> got = new ArrayList<>();
        d.addActionListener(e -> got.add(e.getActionCommand()));
        // Calling actionPerformed directly, instead of clicking, makes each command reach the
        // listener synchronously and in order.
        d.actionPerformed(new ActionEvent(new Button("Yes"), ActionEvent.ACTION_PERFORMED, "Yes"));
        assertEquals(f.getPath(), designer.getChartFile());
        d.actionPerformed(new ActionEvent(new Button("No"), ActionEvent.ACTION_PERFORMED, "No"));
        assertEquals(List.of("Yes", "No"), got);
        assertEquals("No", d.getLastActionCommand());
        assertNull(designer.getChartFile());
        designer.dispose();
    }
}
