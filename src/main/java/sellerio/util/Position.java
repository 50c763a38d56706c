package sellerio.util;

/**
 * A position given as ratios of the chart's width and height (0 is left/top, 1 is right/bottom).
 */
public class Position {
    float x, y;

    public Position(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
