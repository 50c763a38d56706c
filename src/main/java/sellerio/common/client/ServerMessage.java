package sellerio.common.client;

import java.applet.Applet;

/**
 * Where the program runs: the applet it runs in, if any, its working directory and the class path
 * folder of its images.
 */
public class ServerMessage
{
    /** Class path folder of the images, icons included. */
    public static String imagesPath = "sellerio/images/";

    private static Applet applet;

    public static void setApplet(Applet owner)
    {
        applet = owner;
    }

    public static Applet getApplet()
    {
        return applet;
    }

    public static String getWorkingDirectory()
    {
        return System.getProperty("user.dir");
    }
}
