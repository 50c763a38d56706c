package sellerio.ChartAPI.swing;

/**
 * Interface for all constants which are for export
 */
 public interface IExportConstants{

   // chart file format
  public static final int CHT = 0;
  /**
   * Format codes are not contiguous: 3, 11 and 12 have no constant here.
   */
  public static final int TPL = 5;


  // image file format
  public static final int BMP = 2;
  public static final int GIF = 1;
  public static final int GIF_N = 9;
  public static final int JPEG = 7;
  public static final int WMF = 8;

  public static final int GIF_C = 6;
  /**
   * GIF and GIF_R share the value 1, so they cannot be told apart once passed.
   */
  public static final int GIF_R = 1;

  public static final int JPEG_C = 4;
  
  public static final int PDF = 13;
  public static final int SVG = 14;
  public static final int FLASH= 15;

  //point and click 
  public static final int PAC		= 16;
  public static final int CHT_DATA  = 17;
  public static final int EXCEL     = 18;

/**
 * This is PNG image format
 */  
  public static final int PNG = 10;

/**
 * This parameter specifies the compression of PNG image. PNG image compression increases 
 * in the following order: png_compression_none, png_compression_fast, 
 * png_compression_default, png_compression_max. Maximum compression leads to 
 * the least file size.
 */
  public static final int PNG_COMPRESSION_DEFAULT = 0;

/**
 * This parameter specifies the compression of PNG image. PNG image compression increases 
 * in the following order: png_compression_none, png_compression_fast, 
 * png_compression_default, png_compression_max. Maximum compression leads to 
 * the least file size.
 */
  public static final int PNG_COMPRESSION_FAST = 1;

/**
 * This parameter specifies the compression of PNG image. PNG image compression increases 
 * in the following order: png_compression_none, png_compression_fast, 
 * png_compression_default, png_compression_max. Maximum compression leads to 
 * the least file size.
 */
  public static final int PNG_COMPRESSION_MAX = 2;

/**
 * This parameter specifies the compression of PNG image. PNG image compression increases 
 * in the following order: png_compression_none, png_compression_fast, 
 * png_compression_default, png_compression_max. Maximum compression leads to 
 * the least file size.
 */
  public static final int PNG_COMPRESSION_NONE = 3;

  /**
   * SPACE, COMMA and SEMICOLON reuse 0 to 2 and overlap TXTFORMAT and XMLFORMAT; only the
   * parameter they are passed to gives them meaning.
   */
  public static final int SPACE = 0;
  public static final int COMMA = 1;
  public static final int SEMICOLON = 2;

  public static final int TXTFORMAT = 0;
  public static final int XMLFORMAT = 1;
}
