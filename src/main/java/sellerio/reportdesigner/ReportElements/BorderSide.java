package sellerio.reportdesigner.ReportElements;

/**
 * The four sides of an element's border.
 */
public enum BorderSide {
    LEFT, RIGHT, TOP, BOTTOM
}
