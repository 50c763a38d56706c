package sellerio.util.internal;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class QbUtil {
    /**
     * Adds comp to the container at grid cell (x,y) spanning w columns and h rows, with the other
     * constraints as gbc holds them.
     */
    public static void add(Container c, Component comp, GridBagLayout gbl, GridBagConstraints gbc,
                           int x, int y, int w, int h) {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        gbl.setConstraints(comp, gbc);
        c.add(comp);
    }
}
