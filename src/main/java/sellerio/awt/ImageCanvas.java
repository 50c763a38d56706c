/*
 * Draws a single AWT image in a canvas, placed according to a justify keyword. While no image is
 * set, or the image is still loading, it shows placeholder text instead. The canvas passes itself
 * as the observer when preparing the image. imageUpdate then hears about completion or failure,
 * lays out all ancestor containers so the real size from getPreferredSize takes effect, and
 * repaints.
 */
package sellerio.awt;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;

import sellerio.common.util.internal.LanguageEncoder;

public class ImageCanvas extends Canvas implements ImageObserver {

	private Image im = null;
	private URL url = null;
	private String justify = "Center";
	/**
	 * When true, paint and getPreferredSize skip the check for a fully loaded image.
	 */
	private boolean bDontCheck = false;

  public ImageCanvas() {
  }
  
  public ImageCanvas( URL imURL ) {
    getImage( imURL );
  }
    
  public ImageCanvas( Image im ) {
    this.im = im;
    prepareImage( im, this );
  }

  public void setJustify( String j ) {
    justify = j;
  }

  public void getImage( URL imURL ) {
    try {
      // Toolkit.getImage returns at once, and prepareImage starts the asynchronous load with this
      // canvas notified. url is kept for the loading and failure messages.
      im = Toolkit.getDefaultToolkit().getImage( imURL );
      prepareImage( im, this );
      url = imURL;
    } catch( Exception ex ) { 
      System.out.println("Failed to load " + imURL); 
      im = null;
      url = null;
    }
  }

  public void clear() {
    im = null;
    repaint();
  }

  public void paint( Graphics g ) {
    Dimension d = getSize();
    
    if( im == null ) {
			g.drawString( LanguageEncoder.getText("No Image"), 10, d.height/2 );
			return;
    }
    
		// Until all bits have arrived, paint shows the file part of the URL, or a localized
		// fallback when no URL is known.
		if( !bDontCheck && ((checkImage( im, null ) & ImageObserver.ALLBITS) == 0) ) {
			g.drawString( LanguageEncoder.getText("Loading") + (url == null ? LanguageEncoder.getText("something") : url.getFile() ), 10, d.height/2 );
			return;
		}
    
    int x = 0;
    int y = 0;
    int w = im.getWidth(null);
    int h = im.getHeight(null);
    
    // Any keyword not matched below, including the default "Center", centers the image. For
    // example, a 200x100 image in a 300x300 canvas is drawn at (50,100). Only "Fill" stretches the
    // image to the canvas size.
    if( justify.equals("Left") ) {
      x = 0; y = (d.height-h)/2;
    } else if( justify.equals("Right") ) {
      x = d.width-w; y = (d.height-h)/2;
    } else if( justify.equals("Top") ) {
      x = (d.width-w)/2; y = 0;
    } else if( justify.equals("Bottom") ) {
      x = (d.width-w)/2; y = d.height-h;
    } else if( justify.equals("Fill") ) {
      x = 0; y = 0; w = d.width; h = d.height;
    } else {
      x = (d.width-w)/2; y = (d.height-h)/2;
    }
    
    g.drawImage( im, x, y,  w, h, this );
  }

  public boolean imageUpdate( Image img, int flags, int x, int y, int w, int h ) {
		boolean rc = true;

		// An image that fails to load is dropped, so "No Image" is drawn instead of "Loading".
		if((flags & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0) {
			System.out.println("Failed to load " + url);
			clear();
			return false;
		}
		// Returning false tells AWT that no further updates are wanted once the image is complete.
		if((flags & ImageObserver.ALLBITS) > 0) {
			// image is finished
			for( Container parent = getParent(); parent != null; parent = parent.getParent() )
				parent.doLayout();

			repaint();
			rc = false;
		}
		return rc;
	}
	
	 public Dimension getPreferredSize()	{
	     // The 300x25 size is enough for the placeholder text until the image has fully loaded.
	     if( im == null )
			return new Dimension(300, 25);

		if( !bDontCheck && ((checkImage( im, null ) & ImageObserver.ALLBITS) <= 0) )
			return new Dimension(300, 25);
		return new Dimension( im.getWidth( null ), im.getHeight( null ) );
    }
}
