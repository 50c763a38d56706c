package sellerio.common.util.internal;

/**
 * Conversions between the report's inches and the pixels of the screen and of exported images.
 */
public class QbUtil {

    /**
     * Pixels per inch of the design view and of exported images, fixed so a report lays out the
     * same on every screen.
     */
    private static int pixelPerInch = 96;

    public static int getPixelPerInch() {
        return pixelPerInch;
    }

    /**
     * Inches to screen pixels, rounded: 1.5 inch gives 144 at 96 pixels per inch.
     */
    public static int toPixel(double inch) {
        return (int) Math.round(inch * pixelPerInch);
    }

    public static double toInch(int pixel) {
        return (double) pixel / pixelPerInch;
    }

    /**
     * Inches to pixels of an exported image. Exported images are made at the design resolution,
     * so this equals toPixel.
     */
    public static int toPixel_export(double inch) {
        return toPixel(inch);
    }

    /**
     * A font size given in points, as pixels of this resolution when adjust is set (12 points
     * give 16 pixels at 96 pixels per inch), else unchanged.
     */
    public static int getAdjustedFont(int size, boolean adjust) {
        return adjust ? Math.round(size * pixelPerInch / 72f) : size;
    }

    /**
     * The path of a file relative to a directory, with / between names, when the file lies inside
     * that directory; else null. A relative path is taken from the directory.
     */
    public static String createRelativePath(String absolutePath, String workingDir) {
        if (absolutePath == null || workingDir == null)
            return null;
        java.nio.file.Path dir = java.nio.file.Paths.get(workingDir).toAbsolutePath().normalize();
        java.nio.file.Path path = dir.resolve(absolutePath).normalize();
        if (!path.startsWith(dir) || path.equals(dir))
            return null;
        return dir.relativize(path).toString().replace(java.io.File.separatorChar, '/');
    }
}
