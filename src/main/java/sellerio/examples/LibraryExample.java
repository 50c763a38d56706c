package sellerio.examples;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;

import sellerio.ChartAPI.swing.ColInfo;
import sellerio.ChartAPI.swing.DbData;
import sellerio.ChartAPI.swing.IExportConstants;
import sellerio.ChartAPI.swing.QbChart;
import sellerio.maps.QbMap;
import sellerio.reportdesigner.queryproc.StringQueryProc;
import sellerio.reportdesigner.util.StreamResultSet;
import sellerio.reportdesigner.util.internal.BarcodeUtil;

/**
 * One short run through the libraries: a data file read as a stream result set, grouped by the
 * query processor, charted and exported to PNG, a barcode written to a GIF file and a map read
 * with its data.
 * Arguments: [data file] [map file] [output folder].
 */
public class LibraryExample {

	public static void main(String[] args) throws Exception {
		String dataFile = args.length > 0 ? args[0] : "src/main/resources/sellerio/data/sample.dat";
		String mapFile = args.length > 1 ? args[1] : "src/main/resources/sellerio/maps/sample.gxml";
		File out = new File(args.length > 2 ? args[2] : "target/example");
		out.mkdirs();

		// stream result set: a types line, a names line, then one record a line
		StreamResultSet rs = new StreamResultSet(new FileInputStream(dataFile));
		for (int i = 1; i <= rs.getColumnCount(); i++)
			System.out.print(rs.getColumnName(i) + "(" + rs.getColumnType(i) + ") ");
		System.out.println();

		// query processor: units counted, summed and averaged by the first column
		StringQueryProc qp = new StringQueryProc(false);
		qp.setInputResultSet(rs);
		qp.setSelectionCol(1);
		qp.setGroupColList(new int[0]);
		qp.setAggregateList(new int[] { 3, 3, 3 }, new int[] { 0, 3, 4 });
		qp.run();
		qp.printResultSet(System.out);
		rs.close();

		// chart API: units by region and product, exported as a PNG image
		QbChart chart = new QbChart(QbChart.VIEW2D, QbChart.COL, new DbData(dataFile), new ColInfo(1, 0, -1, 2), null);
		chart.export(IExportConstants.PNG, new File(out, "chart.png").getPath(), 480, 320);
		System.out.println("Chart written to " + new File(out, "chart.png"));

		// barcodes: a Code 128 and a QR code written to GIF files
		Font font = new Font("SansSerif", Font.PLAIN, 10);
		BarcodeUtil.getBarCodeImage("SELLERIO-128", 13, 200, 60, new File(out, "code128.gif").getPath(), font,
				Color.white, Color.black);
		BarcodeUtil.getBarCodeImage("https://example.com/sellerio", 30, 120, 140, new File(out, "qr.gif").getPath(),
				font, Color.white, Color.black);
		System.out.println("Barcodes written to " + out);

		// maps: the map file's data source read into a data sheet
		QbMap map = QbMap.readMap(mapFile);
		System.out.println("Map " + map.getMapWidth() + "x" + map.getMapHeight() + ", "
				+ map.getDataSheet().getRowCount() + " rows");
		map.getDataSheet().print(System.out, ',', 0);
	}
}
