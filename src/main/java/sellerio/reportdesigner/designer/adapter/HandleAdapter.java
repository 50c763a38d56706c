package sellerio.reportdesigner.designer.adapter;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JPanel;

import sellerio.common.util.internal.QbUtil;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.ReportElements.ReportImage;
import sellerio.reportdesigner.ReportElements.ReportSection;
import sellerio.reportdesigner.designer.ReportElementPanel;
import sellerio.reportdesigner.report.crosstab.CrossTabHelper;

/**
 * Mouse adapter that resizes the selected report element while one of its
 * handles is dragged. The direction tells which handle is used.
 */
public class HandleAdapter extends AbstractAdapter {
	private static final Logger LOGGER = Logger.getLogger(HandleAdapter.class
			.getName());

	private Rectangle bound;

	private int direction;

	private int x, y, w, h;

	private double doubleX, doubleY, doubleW, doubleH;

	private boolean wasDragged;

	public HandleAdapter(ReportElementPanel panel,
			RptEltMouseAdapter defaultAdapter) {
		super(panel, defaultAdapter);
	}

	public void setBounds(Rectangle bound) {
		this.bound = bound;
	}

	public void setDirection(int dir) {
		direction = dir;
	}

	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		// Must run before any drag. The pixel bounds x, y, w, h and every panel's prev arrays come
		// from this snapshot.
		setPrepareResizeElement();
		// Reset on each press so the first drag event of the gesture sets exactly one undo
		// checkpoint.
		wasDragged = false;
	}

	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);

		// nothing to resize without a selected element
		ReportElement selected = panel.selectedObject;
		if (selected == null)
			return;

		clearAllDraggedObjects(null);

		if (!wasDragged) {
			// we only mark one undo point for the whole drag
			panel.markUndoCheckPoint();
			wasDragged = true;
		}

		// Adjust the drag amount for the divider height that
		// would be skipped at section boundaries
		// Find out how much of the divider height should
		// be added to the drag distance to account for
		// the skip
		int dividerOffset = getDividerOffset(pressedY, draggedY);

		// The divider pixels are taken off toward zero so dh counts only pixels inside panels. A
		// 50 px downward drag across one 6 px divider gives dh 44.
		int dh = draggedY - pressedY;

		if (dh > 0) {
			// If dragging down, then subtract the
			// divider height from the dragged distance
			dh = dh - dividerOffset;
		} else if (dh < 0) {
			// If dragging up, then add the divider
			// height to the dragged distance
			dh = dh + dividerOffset;
		}

		boolean nonMovableElement = NormalAdapter.isNonMovableElement(panel);

		// Non-movable elements only accept handles 4, 16 and 32, whose cases never call
		// setElementPosition.
		if ((nonMovableElement && (direction == 8
				|| direction == 64
				|| direction == 0
				|| direction == 1 || direction == 2))) {
			return;
		}

		// Each case clamps draggedX and draggedY to the pixel bounds captured on press, so the
		// moving edge cannot cross the fixed one and the size cannot go negative.
		switch (direction) {
		case 0:
			if (draggedY > (y + h))
				draggedY = y + h;
			if (draggedX > (x + w))
				draggedX = x + w;

			panel.setElementPosition(draggedX, draggedY);

			// After the move, the size is corrected so the right and bottom edges stay where they
			// were at press, in inches. Example: pressed x 1.0 and width 2.0, moved to x 1.5, give
			// curX 3.5 and oldX 3.0, so the new width is 1.5.
			final double curY = selected.getY() + selected.getHeight();
			final double oldY = doubleY + doubleH;

			final double curX = selected.getX() + selected.getWidth();
			final double oldX = doubleX + doubleW;

			if (curY != oldY || curX != oldX) {
				panel.setElementSize(selected.getWidth() + oldX - curX,
						selected.getHeight() + oldY - curY);
			}

			panel.setupDraggedResizeGridLines(draggedX - pressedX, dh, -(draggedX
					- pressedX), 0);

			setResizeElement(true, 0, 0);
			break;
		case 8:
			// Retain bottom edge
			if (draggedY > (y + h))
				draggedY = y + h;

			panel.setElementPosition(x, draggedY);

			final double curY2 = selected.getY() + selected.getHeight();
			final double oldY2 = doubleY + doubleH;

			if (curY2 != oldY2) {
				panel.setElementSize(selected.getWidth(), selected.getHeight()
						+ oldY2 - curY2);
			}
			panel.setupDraggedResizeGridLines(dh, 0);

			setResizeElement(true, 0, 0);
			break;
		case 4: {
			if (draggedY < y)
				draggedY = y;
			if (draggedX < x)
				draggedX = x;

			if (nonMovableElement) {
				// Deltas are in inches relative to the element's current size. Other cross-tab
				// elements are shifted by them before this element's own size changes.
				final double deltaXInch = QbUtil.toInch(draggedX - x)
						- selected.getWidth();
				final double deltaYInch = QbUtil.toInch(draggedY - y)
						- selected.getHeight();

				// keep a minimum height and width of 0.1 inch
				if ((selected.getHeight() + deltaYInch) - 0.100 <= 0
						|| (selected.getWidth() + deltaXInch) - 0.100 <= 0)
					return;

				CrossTabHelper
						.adjustAllElementsWithGreaterX(panel, selected, deltaXInch);
				CrossTabHelper
						.adjustReportElementsByDeltaY(panel, selected,
								deltaYInch);
			}

			panel.setElementSize(draggedX - x, draggedY - y);

			panel.setupDraggedResizeGridLines(0, 0, draggedX - pressedX, dh);

			setResizeElement(true, 0, 0);
			break;
		}
		case 16: {
			if (draggedY < y)
				draggedY = y;

			if (nonMovableElement) {
				final double deltaYInch = QbUtil.toInch(draggedY - y)
						- selected.getHeight();

				// keep a minimum height of 0.1 inch
				if ((selected.getHeight() + deltaYInch) - 0.100 <= 0)
					return;

				CrossTabHelper
						.adjustReportElementsByDeltaY(panel, selected,
								QbUtil.toInch(draggedY - y)
										- selected.getHeight());
			}

			// don't change width for n resize
			panel.setElementSize(-1, draggedY - y);

			panel.setupDraggedResizeGridLines(0, dh);

			setResizeElement(true, 0, 0);
			break;
		}
		case 32:
			if (draggedX < x)
				draggedX = x;

			if (nonMovableElement) {
				double deltaInch = QbUtil.toInch(draggedX - x)
						- selected.getWidth();
				// keep a minimum width of 0.1 inch
				if ((selected.getWidth() + deltaInch) - 0.100 <= 0)
					return;

				CrossTabHelper
						.adjustAllElementsWithGreaterX(panel, selected, deltaInch);
			}

			// don't change height for this resize
			panel.setElementSize(draggedX - x, -1);

			setResizeElement(true, 0, 0);
			break;
		case 64:
			// Retain right side edge
			if (draggedX > (x + w))
				draggedX = x + w;

			panel.setElementPosition(draggedX, y);

			final double curX2 = selected.getX() + selected.getWidth();
			final double oldX2 = doubleX + doubleW;

			if (curX2 != oldX2) {
				panel
						.setElementSize(selected.getWidth() + oldX2 - curX2,
								selected.getHeight());
			}

			setResizeElement(true, 0, 0);
			break;
		case 2:
			// Retain right side edge and upper edge

			if (draggedX > (x + w))
				draggedX = x + w;

			if (draggedY < y)
				draggedY = y;

			// adjust the x as well
			panel.setElementPosition(draggedX, y);

			final double curX3 = selected.getX() + selected.getWidth();
			final double oldX3 = doubleX + doubleW;

			if (curX3 != oldX3) {
				// draggedY - y is in pixels; dividing by pixels per inch turns it into inches to
				// match the width passed beside it.
				panel.setElementSize(selected.getWidth() + oldX3 - curX3,
						(double) (draggedY - y) / QbUtil.getPixelPerInch());
			}
			panel.setupDraggedResizeGridLines(draggedX - pressedX, 0, -(draggedX
					- pressedX), dh);

			setResizeElement(true, 0, 0);
			break;
		case 1:
			// Retain left side edge and lower edge
			if (draggedY > (y + h))
				draggedY = y + h;

			if (draggedX < x)
				draggedX = x;

			// adjust the y as well
			panel.setElementPosition(x, draggedY);

			final double curY3 = selected.getY() + selected.getHeight();
			final double oldY3 = doubleY + doubleH;

			if (curY3 != oldY3) {
				panel
						.setElementSize(
								(double) (draggedX - x) / QbUtil.getPixelPerInch(),
								selected.getHeight() + oldY3 - curY3);
			}
			panel.setupDraggedResizeGridLines(0, dh, draggedX - pressedX, 0);

			setResizeElement(true, 0, 0);
			break;
		default:
			break;
		}
	}

	public void mouseReleased(MouseEvent e) {
		// update the width and height for the pending resize elements
		mouseDragged(e);
		super.mouseReleased(e);

		clearAllDraggedObjects(null);

		// Grid and vertical lines are resized once from the total press-to-release distance, not
		// on each drag event.
		setResizeGridOrVertLines();
		// Shifting is skipped when every grouped element in every visible panel is a ReportImage,
		// which includes the case where all groups are empty.
		if (!isAllGridOrVertLines())
			shiftOnResize();

		panel.reportMain.setModified();
	}

	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
		// bound must be set through setBounds before the first move. Leaving it hands the pointer
		// back to the default adapter in mode 0.
		if (!bound.contains(movedX, movedY))
			defaultAdapter.setMode(RptEltMouseAdapter.NORMAL);
	}

	private void setResizeGridOrVertLines() {
		// One of the pressedY/releasedY could be in a section, while
		// the other is in another section. Need to add the dividerSize
		// for each section skipped to the pressed/released distances

		// Find out how much of the divider height should
		// be added to the drag distance to account for
		// the skip

		int dividerOffset = getDividerOffset(pressedY, releasedY);

		int dh = releasedY - pressedY;

		if (dh > 0) {
			// If dragging down, then subtract the
			// divider height from the dragged distance
			dh = dh - dividerOffset;
		} else if (dh < 0) {
			// If dragging up, then add the divider
			// height to the dragged distance
			dh = dh + dividerOffset;
		}

		// Directions 32 and 64 are not listed, so width-only and left-edge drags leave grid and
		// vertical lines as they are.
		switch (direction) {
		case 0:
			panel.resizeGridOrVertLines(releasedX - pressedX, dh, 0, 0);
			break;
		case 8:
			panel.resizeGridOrVertLines(0, dh, 0, 0);
			break;
		case 4:
			panel.resizeGridOrVertLines(0, 0, releasedX - pressedX, dh);
			break;
		case 16:
			panel.resizeGridOrVertLines(0, 0, 0, dh);
			break;
		case 2:
			panel
					.resizeGridOrVertLines(releasedX - pressedX, 0, 0,
							dh);
			break;
		case 1:
			panel.resizeGridOrVertLines(0, dh, releasedX - pressedX, 0);
			break;
		default:
			break;
		}
	}

	private void shiftOnResize() {
		boolean shift = !panel.groupFormatFlag() && panel.isShiftMode();
		if (!shift)
			return;

		// The selected element goes back to its pressed width and height before
		// panel.shiftOnResize gets the full release delta in pixels.
		panel.selectedObject.setWidth(doubleW);
		panel.selectedObject.setHeight(doubleH);

		panel.shiftOnResize(releasedX - pressedX, releasedY - pressedY);

	}

	private void setResizeElement(boolean state, int deltaX, int deltaY) {
		if (state) {
			// Other grouped elements follow the selected one before the panel records the resize
			// state.
			resizeOtherElements();
		}

		panel.setResizeElement(state, deltaX, deltaY);

		if (state)
			return;

		// Only reached when state is false. In that case every panel's group is updated again, and
		// panels other than this one are repainted.
		Vector<JPanel> panels = panel.getVisiblePanels();

		for (Iterator<JPanel> it = panels.iterator(); it.hasNext();) {
			final Object obj = it.next();
			if (obj instanceof ReportElementPanel) {
				final ReportElementPanel p = (ReportElementPanel) obj;
				resizeOtherElements(p);
				if (p != panel)
					p.repaintPanel();
			}
		}
	}

	private void resizeOtherElements() {
		Vector<JPanel> panels = panel.getVisiblePanels();

		for (Iterator<JPanel> it = panels.iterator(); it.hasNext();) {
			final Object obj = it.next();
			if (obj instanceof ReportElementPanel) {
				final ReportElementPanel p = (ReportElementPanel) obj;
				resizeOtherElements(p);
				if (panel != p) {
					// Other panels are painted at once with their own Graphics, so their grouped
					// elements follow during the drag.
					final Graphics gr = p.getGraphics();
					p.paintComponent(gr);
					gr.dispose();
				}
			}
		}
	}

	private void resizeOtherElements(ReportElementPanel p) {
		p.setResizeElement(true, 0, 0);

		final boolean elementFromCrossTabSection = CrossTabHelper
				.isElementFromCrossTabSection(panel.reportMain.report,
						panel.selectedObject);
		// elements of a cross-tab section are not resized along
		if (panel.selectedObject != null && !elementFromCrossTabSection) {
			// Deltas are taken against the values captured on press and added to each element's
			// pressed snapshot, so repeated drag events set absolute values rather than adding up.
			// Example: selected width 2.0 at press and 2.5 now gives dw 0.5, so a grouped element
			// pressed at 1.0 wide becomes 1.5 on every event.
			final double dx = panel.selectedObject.getX() - doubleX, dy = panel.selectedObject
					.getY()
					- doubleY, dw = panel.selectedObject.getWidth()
					- doubleW, dh = panel.selectedObject.getHeight()
					- doubleH;

			int i = 0;

			// Index i must line up with the prev arrays filled on press, so groupFormat must keep
			// the same order and size between press and release.
			for (final Iterator it = p.groupFormat.iterator(); it.hasNext(); i++) {
				final ReportElement e = (ReportElement) it.next();
				if (e != panel.selectedObject) {
					if (!ReportElementPanel.isGridOrVertLine(e)) {
						// An axis whose new size would be zero or less keeps the element's pressed
						// position and size on that axis.
						if (p.prevW[i] + dw > 0.0) {
							e.setX(p.prevX[i] + dx);
							e.setWidth(p.prevW[i] + dw);
						} else {
							e.setX(p.prevX[i]);
							e.setWidth(p.prevW[i]);
						}

						if (p.prevH[i] + dh > 0.0) {
							e.setY(p.prevY[i] + dy);
							e.setHeight(p.prevH[i] + dh);
						} else {
							e.setY(p.prevY[i]);
							e.setHeight(p.prevH[i]);
						}
					}
				}
			}
		}
	}

	private boolean isAllGridOrVertLines() {
		Vector<JPanel> panels = panel.getVisiblePanels();

		for (Iterator<JPanel> it = panels.iterator(); it.hasNext();) {
			final Object obj = it.next();
			if (obj instanceof ReportElementPanel) {
				final ReportElementPanel p = (ReportElementPanel) obj;
				if (!isAllGridOrVertLines(p))
					return false;
			}
		}
		return true;
	}

	/**
	 * True when every element in the group is a ReportImage, and also for an empty group.
	 */
	private boolean isAllGridOrVertLines(ReportElementPanel p) {
		for (final Iterator it = p.groupFormat.iterator(); it.hasNext();) {
			final ReportElement e = (ReportElement) it.next();
			if (!(e instanceof ReportImage))
				return false;
		}
		return true;
	}

	private void resizeOtherElementsForFixedFieldCrossTab() {
		Vector<JPanel> panels = panel.getVisiblePanels();

		for (Iterator<JPanel> it = panels.iterator(); it.hasNext();) {
			final Object obj = it.next();
			if (obj instanceof ReportElementPanel) {
				final ReportElementPanel p = (ReportElementPanel) obj;
				resizeOtherElementsForFixedFieldCrossTab(p);
				if (p != panel)
					p.repaintPanel();
			}
		}
	}

	private void resizeOtherElementsForFixedFieldCrossTab(ReportElementPanel p) {
		final boolean shift = panel.isShiftMode();
		p.setResizeElement(true, 0, 0);

		double dy = 0, dh = 0;
		ReportElement[] elts = null;

		if (p.isReportSection()) {
			elts = ((ReportSection) p.getElement()).cellsNoGLWithSecuredMode();
		} else
			elts = p.getOriginalReportTable().getTableElementsNoGLWithSecuredMode();

		int i = 0, j = 0;

		Vector<ReportElement> resizeItems = new Vector<ReportElement>();

		for (final Iterator<ReportElement> it = p.groupFormat.iterator(); it.hasNext(); i++) {
			final ReportElement e = it.next();
			LOGGER.finest("Resize item add: " + e.getID());
			if (!(e instanceof ReportImage))
				resizeItems.addElement(e);
		}

		boolean usingGroupFormat = true;
		double backupX = doubleX;
		double backupY = doubleY;
		double backupW = doubleW;
		double backupH = doubleH;

		if (resizeItems.size() == 0 && panel == p && panel.selectedObject != null) {
			// fall back to the selected element
			resizeItems.addElement(panel.selectedObject);
			dy = panel.selectedObject.getY() - doubleY;
			dh = panel.selectedObject.getHeight() - doubleH;
			usingGroupFormat = false;
		}

		Vector<ReportElement[]> rows = ReportElement.sortElementHorizontally(elts);
		boolean resizeH;

		for (i = 0; i < rows.size(); ++i) {
			resizeH = false;
			boolean applyToAllCrossTabElts = false;
			// Resize list of elements only if one element itself is resized
			Vector<ReportElement> resizeHList = new Vector<ReportElement>();

			final ReportElement[] eltArray = rows.elementAt(i);

			int size = eltArray.length;

			ReportElement relt = null;

			double deltaH = 0.00;

			for (j = 0; j < size; ++j) {
				relt = eltArray[j];
				int k = 0;
				for (; k < resizeItems.size(); ++k) {
					final ReportElement e = resizeItems.elementAt(k);
					if (relt.getID().equals(e.getID())) {
						if (usingGroupFormat) {
							backupX = p.prevX[k];
							backupY = p.prevY[k];
							backupW = p.prevW[k];
							backupH = p.prevH[k];

							dy = e.getY() - backupY;
							dh = e.getHeight() - backupH;
						}

						if (e.getHeight() != backupH) {
							deltaH = e.getHeight() - backupH;
							e.setY(backupY);
							e.setHeight(backupH);
							resizeH = true;
						}

						// append the resize height element list
						if (resizeH) {
							if (!applyToAllCrossTabElts) {
								applyToAllCrossTabElts = ReportElement.isCrossTabElt(e);
							}
							resizeHList.add(e);
						}

						if (e.getWidth() != backupW) {
							final double delta = e.getWidth() - backupW;

							if (j >= 1) {
								final ReportElement prevE = eltArray[j - 1];

								if (backupX != e.getX()) {

									// for case, if resize from one side then for that
									// one set x value as expected but for others not
									e.setX(prevE.getX() + prevE.getWidth());
								}
							}

							for (int l = j + 1; l < size; ++l) {
								final ReportElement relt2 = eltArray[l];
								if (shift)
									relt2.setX(relt2.getX() + delta);
							}

						}
						break;
					}
				}
			}

			if (resizeH) {

				if (applyToAllCrossTabElts) {
					for (j = 0; j < size; ++j) {
						relt = eltArray[j];
						if (ReportElement.isCrossTabElt(relt)
								|| ReportElement.contains(relt, resizeHList))
							relt = setSizeAndPos(relt, 0, dy, 0, dh, false);
					}

					for (int k = i + 1; k < rows.size(); ++k) {
						final ReportElement eltArray2[] = rows.elementAt(k);
						// For resize to all elements below the height
						for (j = 0, size = eltArray2.length; j < size; ++j) {
							final ReportElement tmpElt = eltArray2[j];
							if (shift)
								tmpElt.setY(tmpElt.getY() + deltaH);
						}
					}
				} else {
					for (j = 0; j < resizeHList.size(); ++j) {
						relt = resizeHList.elementAt(j);

						relt = setSizeAndPos(relt, 0, dy, 0, dh, false);
					}
				}

			}
		}
		p.repaintPanel();
	}

	private ReportElement setSizeAndPos(ReportElement e, double dx, double dy,
			double dw, double dh, boolean setW) {
		final boolean shift = panel.isShiftMode();

		if (setW) {
			if (e.getWidth() + dw > 0.0) {
				if (shift)
					e.setX(e.getX() + dx);
				e.setWidth(e.getWidth() + dw);
			}
		} else {
			if (e.getHeight() + dh > 0.0) {
				if (shift)
					e.setY(e.getY() + dy);
				e.setHeight(e.getHeight() + dh);
			}
		}
		return e;
	}

	private void setPrepareResizeElement() {
		// nothing to prepare without a selected element
		if (panel.selectedObject == null)
			return;

		doubleX = panel.selectedObject.getX();
		doubleY = panel.selectedObject.getY();
		doubleW = panel.selectedObject.getWidth();
		// Grid and vertical lines use the total height from their head node, so h covers that
		// whole height.
		doubleH = getHeight(panel.selectedObject);

		// These pixel copies are what the drag cases clamp against.
		x = QbUtil.toPixel(doubleX);
		y = QbUtil.toPixel(doubleY);
		w = QbUtil.toPixel(doubleW);
		h = QbUtil.toPixel(doubleH);

		Vector<JPanel> panels = panel.getVisiblePanels();

		for (Iterator<JPanel> it = panels.iterator(); it.hasNext();) {
			final Object obj = it.next();
			if (obj instanceof ReportElementPanel) {
				final ReportElementPanel p = (ReportElementPanel) obj;
				setPrepareResizeElement(p);
			}
		}
	}

	private double getHeight(ReportElement re) {
		if (ReportElementPanel.isGridOrVertLine(re)) {
			final ReportElement head = panel.getHeadNode(re);
			return panel.getTotalHeight(head);
		} else {
			return re.getHeight();
		}
	}

	private void setPrepareResizeElement(ReportElementPanel p) {
		int size = p.groupFormat.size();

		// The arrays are rebuilt on each press and sized to the current group. An empty group
		// yields empty arrays.
		p.prevX = new double[size];
		p.prevY = new double[size];

		p.prevW = new double[size];
		p.prevH = new double[size];

		int i = 0;

		for (final Iterator<ReportElement> it = p.groupFormat.iterator(); it.hasNext(); i++) {
			final ReportElement e = it.next();
			p.prevX[i] = e.getX();
			p.prevY[i] = e.getY();
			p.prevW[i] = e.getWidth();
			p.prevH[i] = e.getHeight();
		}
	}

	/**
	 * Returns how many pixels of the y1-to-y2 span fall on dividers, walking the visible panels
	 * from this panel in the drag direction. Example, dragging down: y1 90 in a 100 px panel and
	 * y2 150 give dist 60. The 10 px left in this panel leaves 50. The next panel's 6 px divider
	 * is fully crossed, so the result is 6 if that panel is at least 44 px high.
	 */
	private int getDividerOffset(int y1, int y2) {

		// Also yields zero when this panel is not among the visible panels, since foundStart then
		// never becomes true.
		if (y1 == y2)
			return 0;

		boolean dragDown = y2 > y1;

		int dist = Math.abs(y2 - y1);

		Vector<JPanel> panels = panel.getVisiblePanels();

		int dividerOffset = 0;
		boolean foundStart = false;

		if (dragDown) {
			// If the drag was down, travel
			// down the panels until we
			// find y2
			for (Iterator<JPanel> it = panels.iterator(); it.hasNext() && dist > 0;) {

				final Object obj = it.next();

				if (!(obj instanceof ReportElementPanel))
					continue;

				final ReportElementPanel p = (ReportElementPanel) obj;

				if (foundStart) {
					// The end point lies inside this divider, so only the part actually covered
					// counts.
					if (dist <= p.getDividerSize()) {
						// We are covering the endpoint
						dividerOffset = dividerOffset + dist;
						return dividerOffset;
					}

					dist = dist - p.getDividerSize();
					dist = dist - p.getHeight();

					dividerOffset = dividerOffset + p.getDividerSize();
				} else {
					if (obj == panel) {
						// We found the starting panel
						foundStart = true;
						// Only the part of the starting panel below y1 is used up before the first
						// divider.
						dist = dist - (p.getHeight() - y1);
					}
				}
			}// end for

		} else {
			// Drag direction is up
			// If the drag was up, travel
			// up the panels until we
			// find y2
			for (int i = panels.size() - 1; i >= 0 && dist > 0; i--) {
				final Object obj = panels.get(i);

				if (!(obj instanceof ReportElementPanel))
					continue;

				final ReportElementPanel p = (ReportElementPanel) obj;

				if (foundStart) {
					if (dist <= p.getDividerSize()) {
						// We are covering the endpoint
						dividerOffset = dividerOffset + dist;
						break;
					}

					dist = dist - p.getDividerSize();
					dist = dist - p.getHeight();

					dividerOffset = dividerOffset + p.getDividerSize();
				} else {
					if (obj == panel) {
						// We found the starting panel
						foundStart = true;
						// Going up, only the part of the starting panel above y1 is used up.
						dist = dist - y1;
					}
				}
			}// end for

		}// end if drag up

		return dividerOffset;
	}

	protected Cursor getCursor() {
		return panel.getCursor();
	}
}
