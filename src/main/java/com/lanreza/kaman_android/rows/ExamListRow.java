/*
 * Custom ViewGroup that lays out row.total ExamCounterView items in one centred horizontal strip,
 * each bound to a consecutive question starting at row.currentIndex. populate rebuilds all child
 * views, onMeasure and onLayout size and place them, and a tap on any item comes back through
 * onSelect to row.listener.
 */
package com.lanreza.kaman_android.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.models.ModelQuestion;
import com.lanreza.kaman_android.rows.base.BoundViewGroup;
import com.lanreza.kaman_android.rows.custom_views.ExamCounterSelectListener;
import com.lanreza.kaman_android.rows.custom_views.ExamCounterView;

public class ExamListRow extends BoundViewGroup<ExamListRowData> implements ExamCounterSelectListener {
	protected ExamCounterView[] itemViews;

	/**
	 * Pixel sizes shared by all rows and computed once when the class loads; each item is an
	 * itemSize*2 square with itemMargin above and below.
	 */
	public static int itemSize = (int) AppPreferences.getInstance().dpToPixels(26);

	public static int itemMargin = (int) AppPreferences.getInstance().dpToPixels(15);

	public ExamListRow(Context context) {
		super(context);
	}

	public ExamListRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExamListRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void populate() {
		// Children are recreated on every populate, and questions[currentIndex] through
		// questions[currentIndex+total-1] must exist or the indexing throws.
		itemViews = new ExamCounterView[row.total];
		this.removeAllViews();
		for (int i = 0; i < itemViews.length; ++i) {
			itemViews[i] = new ExamCounterView(getContext());
			// Without answers the question is only shown; with answers bindQuestion is also told
			// whether answers holds the question's ID.
			if (!row.hasAnswers) {
				itemViews[i].setQuestion(row.questions[row.currentIndex + i]);
			} else {
				ModelQuestion q = row.questions[row.currentIndex + i];
				itemViews[i].bindQuestion(q, true, (row.answers.containsKey(q.ID)));
			}
			itemViews[i].selectListener = this;
			this.addView(itemViews[i]);
		}
		this.requestLayout();
	}

	@Override
	public void initViews() {
	}

	@Override
	public void updateAppearance() {
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
		// itemViews is created in populate, so measuring needs populate to have run; every child
		// is forced to an exact 2*itemSize square whatever the parent offers.
		for (ExamCounterView item : itemViews) {
			item.measure(MeasureSpec.makeMeasureSpec(itemSize * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemSize * 2, MeasureSpec.EXACTLY));
		}

		// Width is whatever the parent offers and height is fixed, e.g. itemSize 26dp and
		// itemMargin 15dp give 82dp.
		this.setMeasuredDimension(containerWidth, itemSize * 2 + itemMargin * 2);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// It's important to note that when onLayout(..) executes, the views have
		// already been measured.
		int paddingLeft = this.getPaddingLeft();
		int paddingRight = r - l - this.getPaddingRight();

		int paddingTop = this.getPaddingTop();
		int paddingBottom = b - t - this.getPaddingBottom();
		// Horizontal centre of the padded area, from which the items are spread both ways.
		final float halfBound = paddingLeft + (paddingRight - paddingLeft) * 0.5f;
		for (int index = 0; index < itemViews.length; ++index) {
			int itemWidth = itemSize * 2;
			// Offsets are in units of itemSize from the centre: with 3 items, indexes 0, 1 and 2
			// start at -3, -1 and +1, so the items span centre ±3 itemSize and touch edge to edge.
			final float left = halfBound + (index * 2 - itemViews.length) * itemSize;
			final int right = (int) (left + itemWidth);
			// Vertical bounds come from the layout box minus padding and itemMargin, not from the
			// measured child height.
			itemViews[index].layout((int) left, paddingTop + itemMargin, right, paddingBottom - itemMargin);
		}
	}

	@Override
	public void onSelect(ExamCounterView view, ModelQuestion q) {
		// With no listener set, a tap is ignored entirely, including the click sound.
		if (row.listener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			row.listener.onQuestionSelected(this, view, q);
		}
	}
}
