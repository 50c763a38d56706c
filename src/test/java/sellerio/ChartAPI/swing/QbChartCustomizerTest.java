/*
 * Checks that QbChartCustomizer edits a copy of the bean's chart in its designer. An action event
 * from the designer with id 0 copies the designer's chart onto the bean and fires one property
 * change. An event with id 1 resets the designer to the bean's chart and leaves the bean
 * unchanged.
 */
package sellerio.ChartAPI.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import sellerio.chart.Chart;

/** Opens windows: run under Xvfb. */
class QbChartCustomizerTest {
    @Test
    void designerEventsApplyAndReset() throws Exception {
        QbChart bean = QbChartTest.chart(QbChart.COL);
        QbChartCustomizer cu = new QbChartCustomizer();
        cu.setObject(bean);
        AtomicInteger changes = new AtomicInteger();
        cu.addPropertyChangeListener(e -> changes.incrementAndGet());
        // The designer works on its own chart, not the bean's.
        assertNotSame(bean.chart, cu.designer.getChart());
        cu.designer.setNewChart(Chart.createChart(cu.designer.chartPanel, QbChart.PIE, false, cu.designer.getChart(), null));
        cu.actionPerformed(new ActionEvent(cu.designer, 0, ""));
        assertEquals(QbChart.PIE, bean.getType());
        // After applying, the bean is expected to be a pie chart in the 3D view with its 3D panel
        // shown.
        assertEquals(QbChart.VIEW3D, bean.getDimension());
        assertTrue(bean.vpanel3d.isVisible());
        assertEquals(1, changes.get());
        cu.designer.setNewChart(Chart.createChart(cu.designer.chartPanel, QbChart.LINE, true, cu.designer.getChart(), null));
        cu.actionPerformed(new ActionEvent(cu.designer, 1, ""));
        // The designer's LINE chart is thrown away and the designer goes back to the bean's PIE.
        assertEquals(QbChart.PIE, cu.designer.getChart().getChartType());
        assertEquals(QbChart.PIE, bean.getType());
        // Disposing the designer closes the window it opened.
        cu.designer.dispose();
    }
}
