package sellerio.util;

/**
 * One data point of a chart: its series, category and value (for coordinate charts, the x value
 * as category and the y value as value).
 */
public class PickData {
    public Object series;
    public Object category;
    public Object value;

    public PickData(Object series, Object category, Object value) {
        this.series = series;
        this.category = category;
        this.value = value;
    }

    public PickData(PickData p) {
        this(p.series, p.category, p.value);
    }

    public String toString() {
        return series + "," + category + "," + value;
    }
}
