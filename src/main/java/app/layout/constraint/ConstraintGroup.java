/*
 * Groups child widgets of the ConstraintLayout core solver, measuring them through the parent
 * container's measurer and holding sizes and offsets that callers read back through getters. One
 * Measure object is reused for every measurement. The size setters and applyRtl overwrite the
 * resolved width and height, so the last of them called decides those values. updateConstraints
 * only marks the children as part of a virtual layout.
 */
package app.layout.constraint;

import java.util.HashSet;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Guideline;
import androidx.constraintlayout.core.widgets.HelperWidget;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;

public class ConstraintGroup extends HelperWidget {

	private int xOffset = 0;
	private int yOffset = 0;
	private int baseSize = 0;
	private int leftSize = 0;
	private int rightSize = 0;
	private int bottomSize = 0;
	/**
	 * Derived values: setBaseSize, setLeftSize, setRightSize and applyRtl overwrite them, while
	 * setMargin leaves them alone.
	 */
	private int resolvedWidth = 0;
	private int resolvedHeight = 0;
	private boolean visible = false;

	private int minWidth = 0;
	private int minHeight = 0;

	/**
	 * Shared by every measure call on this group, so its measured fields hold only until the next
	 * call.
	 */
	protected BasicMeasure.Measure measureRequest = new BasicMeasure.Measure();
	/**
	 * Looked up from the parent container by measureWidget and kept for later calls.
	 */
	BasicMeasure.Measurer measurer = null;

	/**
	 * Measures one component with the given behaviours and sizes, then copies width, height,
	 * baseline presence and baseline distance back onto it. The parent is cast to
	 * ConstraintWidgetContainer to get the measurer.
	 */
	protected void measureWidget(ConstraintWidget component, ConstraintWidget.DimensionBehaviour widthBehavior, int width, ConstraintWidget.DimensionBehaviour heightBehavior, int height) {
		while (measurer == null && getParent() != null) {
			ConstraintWidgetContainer root = (ConstraintWidgetContainer) getParent();
			measurer = root.getMeasurer();
		}
		BasicMeasure.Measure request = measureRequest;
		request.horizontalBehavior = widthBehavior;
		request.verticalBehavior = heightBehavior;
		request.horizontalDimension = width;
		request.verticalDimension = height;
		measurer.measure(component, request);
		component.setWidth(measureRequest.measuredWidth);
		component.setHeight(measureRequest.measuredHeight);
		component.setHasBaseline(measureRequest.measuredHasBaseline);
		component.setBaselineDistance(measureRequest.measuredBaseline);
	}


	/**
	 * Measures every non-null, non-Guideline child with the parent's measurer, returning false
	 * without measuring anything when there is none. Unlike measureWidget, it looks the measurer
	 * up on each call and does not set the baseline-presence flag.
	 */
	protected boolean measureChildren() {

		BasicMeasure.Measurer measurer = null;
		ConstraintWidget p = mParent;
		if (p != null) {
			measurer = ((ConstraintWidgetContainer) p).getMeasurer();
		}

		if(measurer == null){
			return false;
		}
		for (int i = 0; i < mWidgetsCount; i++) {
			ConstraintWidget component = mWidgets[i];
			if (component == null) {
				continue;
			}
			if (component instanceof Guideline) {
				continue;
			}
			ConstraintWidget.DimensionBehaviour horizontalMatch = component.getDimensionBehaviour(0);
			ConstraintWidget.DimensionBehaviour verticalMatch = component.getDimensionBehaviour(1);
			// A child is still measured when either axis is not MATCH_CONSTRAINT or has default 1.
			// Example: a MATCH_CONSTRAINT width with default 1 and a MATCH_CONSTRAINT height with
			// default 0 is measured.
			boolean canBeMeasured = true;
			// children that match constraints in both directions are left to the solver
			if (horizontalMatch == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && component.mMatchConstraintDefaultWidth != 1 && verticalMatch == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT &&
					component.mMatchConstraintDefaultHeight != 1) {
				canBeMeasured = false;
			}
			if (!canBeMeasured) {
				continue;
			}
			// Any remaining MATCH_CONSTRAINT axis is measured as WRAP_CONTENT, starting from the
			// child's current width and height.
			if (horizontalMatch == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
				horizontalMatch = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
			}
			if (verticalMatch == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
				verticalMatch = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
			}
			BasicMeasure.Measure request = measureRequest;
			request.horizontalBehavior = horizontalMatch;
			request.verticalBehavior = verticalMatch;
			request.horizontalDimension = component.getWidth();
			request.verticalDimension = component.getHeight();

			measurer.measure(component, request);
			component.setWidth(measureRequest.measuredWidth);
			component.setHeight(measureRequest.measuredHeight);
			component.setBaselineDistance(measureRequest.measuredBaseline);


		}
		return true;
	}

	public void setMinSize(int minWidth, int minHeight) {
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}

	/**
	 * Sets all six offset and side-size fields to one value; the resolved sizes and minimum sizes
	 * are untouched.
	 */
	public void setMargin(int margin) {
		this.baseSize = margin;
		this.xOffset = margin;
		this.leftSize = margin;
		this.yOffset = margin;
		this.rightSize = margin;
		this.bottomSize = margin;
	}

	public void setBaseSize(int value) {
		this.baseSize = value;
		this.resolvedWidth = value;
	}

	/**
	 * Each size setter overwrites resolved fields, so call order matters: setRightSize after
	 * setLeftSize replaces the height that setLeftSize set.
	 */
	public void setLeftSize(int value) {
		this.leftSize = value;
		this.resolvedHeight = value;
	}

	public void setRightSize(int value) {
		this.rightSize = value;
		this.resolvedWidth = value;
		this.resolvedHeight = value;
	}


	/**
	 * Only acts when the right or bottom size is positive, and then swaps them under RTL. Example:
	 * right 10 and bottom 20 resolve to width 10 and height 20, or to width 20 and height 10 in
	 * RTL.
	 */
	public void applyRtl(boolean isRTL) {
		if (rightSize > 0 || bottomSize > 0) {
			if (isRTL) {
				resolvedWidth = bottomSize;
				resolvedHeight = rightSize;
			} else {
				resolvedWidth = rightSize;
				resolvedHeight = bottomSize;
			}
		}
	}

	/**
	 * Flags each non-null child as being in a virtual layout; updateConstraints relies on this.
	 */
	public void markWidgets() {
		for (int i = 0; i < mWidgetsCount; i++) {
			ConstraintWidget component = mWidgets[i];
			if (component == null) {
				continue;
			}
			component.setInVirtualLayout(true);
		}
	}


	/**
	 * True as soon as one child slot, null slots included, is in the given set.
	 */
	public boolean contains(HashSet<ConstraintWidget> componentsSet) {
		for (int i = 0; i < mWidgetsCount; i++) {
			ConstraintWidget component = mWidgets[i];
			if (componentsSet.contains(component)) {
				return true;
			}
		}
		return false;
	}

	public void measure(int orientation, int padding, int offset, int max) {
	}

	@Override
	public void updateConstraints(ConstraintWidgetContainer layout) {
		markWidgets();
	}

	public int getMinHeight() {
		return minHeight;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public int getYOffset() {
		return yOffset;
	}

	public int getResolvedWidth() {
		return resolvedWidth;
	}

	public int getResolvedHeight() {
		return resolvedHeight;
	}

	public int getXOffset() {
		return xOffset;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Only this class and its subclasses can change visibility; it starts as false.
	 */
	protected void setVisible(boolean val) {
		visible = val;
	}

	public void setYOffset(int value) {
		this.yOffset = value;
	}

	public void setBottomSize(int value) {
		this.bottomSize = value;
	}

	public void setXOffset(int value) {
		this.xOffset = value;
	}
}
