package sellerio.ChartAPI.swing;

/**
 * Interface for all miscellaneous constants
 */
 public interface IMiscConstants{

	/**
	 * Groups in this interface reuse the same small numbers, so a value only means something
	 * together with the parameter it is passed to; DATAFILE, ASCENDING, HORIZONTAL and CENTER are
	 * all 0.
	 */
	public static final int DATAFILE    = 0;
	public static final int QUERYFILE  = 1;
	public static final int XMLFILE = 2;
	public static final int CLASSFILE = 3;

	public static final int ASCENDING    = 0;
	public static final int DESCENDING      = 1;
	public static final int ORIGINAL_DATA_ORDER  = 2;
	public static final int CUSTOMIZE_DATA_ORDER   = 3;

	public static final int HORIZONTAL    = 0;
	public static final int VERTICAL     = 1;
	public static final int SQUARE_LEGEND  = 2;
	public static final int FIXED_COLUMN   = 3;


	public static final int LEFT_SINGLECLICK  =0;
	public static final int RIGHT_SINGLECLICK  =1;
	public static final int LEFT_DOUBLECLICK  =2;
	public static final int RIGHT_DOUBLECLICK  =3;

	/**
	 * Shading codes are not in declaration order: WIREFRAME is 0, GOURAUD is 3 and GOURAUD_BORDER
	 * is 4.
	 */
	public static final int FLAT = 1;
	public static final int WIREFRAME = 0;
	public static final int FLAT_BORDER = 2;
	public static final int GOURAUD_BORDER = 4;
	public static final int GOURAUD = 3;
	
	//border style
	/** Raised Border */
	public static final int RAISE = 1;
	/** Lowered Border */
	public static final int LOWER = 2;
	/** Plain Border */
	public static final int PLAIN =0;
	/** Shadow Border */
	public static final int SHADOW = 3;
	/** Cut Corner Border */
	public static final int CUT_CORNER = 4;

	/**
	 * Standard picture style: no movement and even placement from the center
	 */
	public static final int CENTER = 0;
	/**
	 * Fit picture into background: push picture margin to the ends of area
	 */
	public static final int FIT = 1;
	/**
	 * Tile picture: no movement
	 */
	public static final int TILE = 2;
	/**
	 * NONE continues the picture style codes after TILE and has the same value as FIXED_COLUMN and
	 * CUSTOMIZE_DATA_ORDER.
	 */
	public static final int NONE = 3;
	
	/**
	 * symbols available in the chart
	 */
	public static final int NOSYMBOL = 7;
	/**
	 * NOSYMBOL takes 7, between DASH and INVERSE_TRIANGLE, so symbol codes 0 to 8 have no gap.
	 */
	public static final int CROSS = 0;
	public static final int CIRCLE = 1;
	public static final int SQUARE = 2;
	public static final int TRIANGLE = 3;
	public static final int PLUS = 4;
	public static final int STAR = 5;
	public static final int DASH = 6;
	public static final int INVERSE_TRIANGLE = 8;
	/**
	 * BACK_LINE lies far outside the 0 to 8 symbol codes, so a range check on those excludes it.
	 */
	public static final int BACK_LINE = 100;


	/**
	 * Chart fill pattern Blank
	 */
	public static final int PATTERN_BLANK = 0;
	/**
	 * Chart fill pattern Forward Diagonal
	 */
	public static final int PATTERN_FORWARD_DIAGONAL = 1;
	/**
	 * Chart fill pattern Backward Diagonal
	 */
	public static final int PATTERN_BACKWARD_DIAGONAL = 2;
	/**
	 * Chart fill pattern Mid Cross
	 */
	public static final int PATTERN_MID_CROSS = 3;
	/**
	 * Chart fill pattern Diagonal Cross
	 */
	public static final int PATTERN_DIAGONAL_CROSS = 4;
	/**
	 * Chart fill pattern Horizontal Line
	 */
	public static final int PATTERN_HORIZONTAL_LINE = 5;
	/**
	 * Chart fill pattern Vertical Line
	 */
	public static final int PATTERN_VERTICAL_LINE = 6;
	/**
	 * Chart fill pattern Thick Forward Diagonal
	 */
	public static final int PATTERN_THICK_FORWARD_DIAGONAL = 7;
	/**
	 * Chart fill pattern Thick Backward Diagonal
	 */
	public static final int PATTERN_THICK_BACKWARD_DIAGONAL = 8;
	/**
	 * Chart fill pattern Thick Horizontal
	 */
	public static final int PATTERN_THICK_HORIZONTAL = 9;
	/**
	 * Chart fill pattern Thick Vertical
	 */
	public static final int PATTERN_THICK_VERTICAL = 10;
	/**
	 * Chart fill pattern Big Triangle
	 */
	public static final int PATTERN_BIG_TRIANGLE = 11;
	/**
	 * Chart fill pattern Small Triangle
	 */
	public static final int PATTERN_SMALL_TRIANGLE = 12;
	/**
	 * Chart fill pattern Upper Triangle
	 */
	public static final int PATTERN_UPPER_TRIANGLE = 13;
	/**
	 * Chart fill pattern Lower Triangle
	 */
	public static final int PATTERN_LOWER_TRIANGLE = 14;
	/**
	 * Chart fill pattern Big inverse Triangle
	 */
	public static final int PATTERN_BIG_REV_TRIANGLE = 15;
	/**
	 * Chart fill pattern Small Inverse Triangle
	 */
	public static final int PATTERN_SMALL_REV_TRIANGLE = 16;
	/**
	 * Chart fill pattern Hollow Triangle
	 */
	public static final int PATTERN_HOLLOW_TRIANGLE = 17;
	/**
	 * Chart fill pattern Big Circle 
	 */
	public static final int PATTERN_BIG_CIRCLE = 18;
	/**
	 * Chart fill pattern Small Circle
	 */
	public static final int PATTERN_SMALL_CIRCLE = 19;
	/**
	 * Chart fill pattern Cross Eclipse
	 */
	public static final int PATTERN_CROSS_ECLIPSE = 20;
	/**
	 * Chart fill pattern Hollow Circle
	 */
	public static final int PATTERN_HOLLOW_CIRCLE = 21;
	/**
	 * Chart fill pattern Chess Box
	 */
	public static final int PATTERN_CHESSBOX = 22;
	/**
	 * Chart fill pattern Small Block
	 */
	public static final int PATTERN_SMALL_BLOCK = 23;
	/**
	 * Chart fill pattern Diamond
	 */
	public static final int PATTERN_DIAMOND = 24;
	/**
	 * Chart fill pattern Hollow Square
	 */
	public static final int PATTERN_HOLLOW_SQUARE = 25;
	/**
	 * Chart fill pattern Hollow Diamond
	 */
	public static final int PATTERN_HOLLOW_DIAMOND = 26;
	/**
	 * Chart fill pattern Heart
	 */
	public static final int PATTERN_HEART = 27;
	/**
	 * Chart fill pattern Star
	 */
	public static final int PATTERN_STAR = 28;
	/**
	 * Chart fill pattern Club
	 */
	public static final int PATTERN_CLUB = 29;
	
	/**
	 * Downward direction
	 */	
	public static final int DOWN = 2;
	/**
	 * Rightward direction
	 */
	public static final int RIGHT = 3;

	/**
	 * Left alignment
	 */
	public static final short LEFTALIGNMENT = 0;
	/**
	 * Center alignment
	 */
	public static final short CENTERALIGNMENT = 1;
	/**
	 * Right alignment
	 */
	public static final short RIGHTALIGNMENT = 2;
	
	/**
	 * vertical alignment on top outside
	 */
	public static final int TOP_ALIGNMENT=0;
	/**
	 * vertical alignment on center
	 */
	public static final int CENTER_ALIGNMENT=1;
	/**
	 * vertical alignment at bottom
	 */
	public static final int BOTTOM_ALIGNMENT = 2;
	/**
	 * vertical alignment on top inside
	 */
	public static final int TOP_ALIGNMENT_INSIDE = 3;
	/**
	 * vertical alignment on bottom inside
	 */
	public static final int BOTTOM_ALIGNMENT_INSIDE = 4;

}
