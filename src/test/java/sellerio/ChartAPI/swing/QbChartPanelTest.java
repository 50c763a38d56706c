/*
 * Tests that a mouse click on a QbChart reaches every registered action listener as an ActionEvent
 * whose id is the click kind. It also tests that setPanelBorder ignores values that are not
 * borders, and that Resource keeps the first value added under each name.
 */
package sellerio.ChartAPI.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.Test;

class QbChartPanelTest {
    @Test
    void aClickOnTheChartReachesEveryActionListenerAndTheBorderTakesOnlyBorders() throws Exception {
        QbChart chart = QbChartTest.chart(QbChart.COL);
        List<ActionEvent> got = new ArrayList<>();
        chart.addActionListener(got::add);
        // Registering the same listener twice gives two deliveries, so two events are expected.
        chart.addActionListener(got::add);
        // The event is dispatched on the Swing event thread with the right button and a click
        // count of 2.
        javax.swing.SwingUtilities.invokeAndWait(() -> chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_CLICKED, 0,
            MouseEvent.BUTTON3_DOWN_MASK, 10, 10, 2, false, MouseEvent.BUTTON3)));
        assertEquals(2, got.size());
        assertSame(chart, got.get(0).getSource());
        assertEquals(3, got.get(0).getID()); // right double click

        Border b = new LineBorder(java.awt.Color.red);
        chart.setPanelBorder(b);
        // A value that is not a Border is ignored, so the red border stays; null then clears the
        // border.
        chart.setPanelBorder("not a border");
        assertSame(b, chart.getBorder());
        chart.setPanelBorder(null);
        assertNull(chart.getBorder());
    }

    @Test
    @SuppressWarnings("deprecation")
    void resourceGivesTheFirstValueAddedUnderAName() {
        Resource r = new Resource();
        r.add(1, "first");
        // A second add under name 1 does not replace "first".
        r.add(1, "second", "arg");
        assertEquals("first", r.get(1));
        assertNull(r.get(2));
        r.clear();
        assertNull(r.get(1));
    }
}
