/*
 * Custom ViewGroup action bar with a left button slot, a centre title slot and a right button
 * slot. Each slot shows text, an image or nothing, over an animated background colour with a
 * divider line at the bottom. The first updateWithState call binds an ActionBarState straight into
 * the views and builds the animations. Each later call compares the new state with the stored
 * fields, fades out the slots that changed and records the new state through applyState. The end
 * listener of each fade-out then fades the new content in while the background colour animates.
 * onMeasure and onLayout give each side up to a fifth of the width and centre the title between
 * equal margins, and a hidden bar measures to zero size.
 */
package com.lanreza.kaman_android.activity.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.AppPreferences;

public class NemoActionBar extends ViewGroup implements OnClickListener {

	/**
	 * Shared by every instance and computed once when the class loads: 6 dp in pixels, for example
	 * 18 px at a 3x density. It spaces the side slots from the edges and from the title.
	 */
	protected static int padding = (int)AppPreferences.getInstance().dpToPixels(6);
	/**
	 * Static, so each instance's initViews overwrites it with the same resource value; it sets the
	 * duration of the background colour animation.
	 */
	protected static int transitionDuration;
	/**
	 * Delay before a side slot that was empty shows its new content, since it has nothing to fade
	 * out first.
	 */
	protected static int halfTransitionDuration;

	protected Paint linePaint;
	/**
	 * fadeIn is shared by both sides. The two fade-outs load the same resource separately, so each
	 * one carries its own end listener.
	 */
	protected Animation fadeIn, leftFadeOut, rightFadeOut;
	protected Animation enterAnimation, exitAnimation;
	/**
	 * The Rev variants are used when updateWithState receives forward as true.
	 */
	protected Animation titleFadeIn, titleFadeOut, titleFadeInRev, titleFadeOutRev;
	/**
	 * Interpolates between ARGB colours, and every frame writes the current colour into
	 * backgroundColor.
	 */
	protected ValueAnimator colorAnimator;

	protected TextView titleText;
	protected TextView leftText;
	protected TextView rightText;

	/**
	 * After applyState, each slot holds at most one of its bitmap and its string, whichever
	 * matches its type.
	 */
	protected Bitmap rightBitmap;
	protected Bitmap leftBitmap;
	protected Bitmap titleBitmap;

	protected ImageView titleImage;
	protected ImageView leftImage;
	protected ImageView rightImage;

	protected String rightString;
	protected String leftString;
	protected String titleString;

	/**
	 * These types never hold NoChange, because applyState only copies a type that is not NoChange;
	 * None means the slot is empty.
	 */
	protected ContentType rightType;
	protected ContentType leftType;
	protected ContentType titleType;

	/**
	 * Tracks the colour currently on screen, mid-animation included, so a new transition starts
	 * from wherever the previous one stopped.
	 */
	protected int backgroundColor;
	protected int textColor;

	/**
	 * Set directly by the owner; while it is null, clicks are ignored.
	 */
	public ActionBarListener listener;

	/**
	 * False until the first updateWithState, which binds without animating. It also makes
	 * setActionBarVisibleStatus skip the animations, which bindState has not created yet.
	 */
	protected boolean initialized;
	/**
	 * When false, the bar measures to 0 by 0 and skips laying out its children.
	 */
	protected boolean visible;

	public NemoActionBar(Context context) {
		super(context);
		this.initViews(context);
	}

	public NemoActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	public NemoActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}

	/**
	 * Before initialization only the flag changes. Hiding keeps visible true until exitAnimation
	 * ends, so the bar keeps its size while it animates out. Showing sets the flag first, so the
	 * bar is laid out before enterAnimation plays. Requesting the status the bar already has does
	 * nothing.
	 */
	public void setActionBarVisibleStatus(boolean status) {
		if (!initialized) {
			visible = status;
			requestLayout();
		} else if (visible && !status) {
			requestLayout();
			startAnimation(exitAnimation);
		} else if (!visible && status) {
			visible = status;
			requestLayout();
			startAnimation(enterAnimation);
		}

	}

	public boolean isActionBarVisible() {
		return visible;
	}

	protected void initViews(Context context) {
		linePaint = new Paint();
		linePaint.setColor(ContextCompat.getColor(context, R.color.KamanActionBarBottomLineColor));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);

		titleImage = new ImageView(context);
		leftImage = new ImageView(context);
		rightImage = new ImageView(context);

		titleImage.setScaleType(ScaleType.CENTER);
		leftImage.setScaleType(ScaleType.FIT_START);
		rightImage.setScaleType(ScaleType.FIT_END);

		titleText = new TextView(context);
		leftText = new TextView(context);
		rightText = new TextView(context);

		rightText.setTextColor(ContextCompat.getColor(context, R.color.KamanButtonTextColor));
		leftText.setTextColor(ContextCompat.getColor(context, R.color.KamanButtonTextColor));

		// getDimension already returns pixels, hence COMPLEX_UNIT_PX below rather than a second
		// scaling.
		float buttonTextSize = getResources().getDimension(R.dimen.text_actionbar_button_size);
		float titleTextSize = getResources().getDimension(R.dimen.text_actionbar_title_size);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

		titleText.setGravity(Gravity.CENTER);
		leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		rightText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		titleText.setTextColor(Color.WHITE);

		// Every slot starts empty, so no slot view is laid out before the first state arrives.
		titleType = leftType = rightType = ContentType.None;

		// The title views get no click listener, so only these four side views reach onClick.
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		rightText.setOnClickListener(this);
		leftText.setOnClickListener(this);

		transitionDuration = context.getResources().getInteger(R.integer.fragment_transition_duration);
		halfTransitionDuration = context.getResources()
				.getInteger(R.integer.fragment_transition_duration_half);

		// Children draw in the order they are added, so the text views sit above the image views.
		addView(titleImage);
		addView(leftImage);
		addView(rightImage);
		addView(titleText);
		addView(leftText);
		addView(rightText);

		initialized = false;
		visible = true;
	}

	/**
	 * Copies the state into the fields without touching any view. For each slot, NoChange keeps
	 * the current content. Text keeps only the string, Image keeps only the bitmap, and None
	 * clears both. Colours and visibility are always copied. Example: a left slot of Text Back
	 * with a right slot of NoChange sets leftString to Back, clears leftBitmap and leaves the
	 * right slot as it was.
	 */
	protected void applyState(ActionBarState state) {
		if (state.getTitleType() != ContentType.NoChange) {
			titleType = state.getTitleType();

			if (titleType == ContentType.Text) {
				titleString = state.getTitleText();
				titleBitmap = null;
			} else if (titleType == ContentType.Image) {
				titleBitmap = state.getTitleImage();
				titleString = null;
			} else {
				titleString = null;
				titleBitmap = null;
			}
		}

		if (state.getLeftType() != ContentType.NoChange) {
			leftType = state.getLeftType();

			if (leftType == ContentType.Text) {
				leftString = state.getLeftText();
				leftBitmap = null;
			} else if (leftType == ContentType.Image) {
				leftBitmap = state.getLeftImage();
				leftString = null;
			} else {
				leftString = null;
				leftBitmap = null;
			}
		}

		if (state.getRightType() != ContentType.NoChange) {
			rightType = state.getRightType();

			if (rightType == ContentType.Text) {
				rightString = state.getRightText();
				rightBitmap = null;
			} else if (rightType == ContentType.Image) {
				rightBitmap = state.getRightImage();
				rightString = null;
			} else {
				rightString = null;
				rightBitmap = null;
			}
		}

		backgroundColor = state.getBackgroundColor();
		textColor = state.getTextColor();
		visible = state.isBarVisible();
	}

	/**
	 * Binds without animation, and an empty slot gets null text and a BitmapDrawable over a null
	 * bitmap. The animations are loaded here with listeners that chain each fade-out to the
	 * matching fade-in, so they exist only after the first bind.
	 */
	protected void bindState(ActionBarState state) {
		applyState(state);

		// The views are bound even for a hidden state, so showing it later displays this content.
		titleText.setText(titleString);
		titleText.setTextColor(textColor);
		titleImage.setImageDrawable(new BitmapDrawable(titleBitmap));

		leftImage.setImageDrawable(new BitmapDrawable(leftBitmap));
		leftText.setText(leftString);

		rightText.setText(rightString);
		rightImage.setImageDrawable(new BitmapDrawable(rightBitmap));

		setBackgroundDrawable(new ColorDrawable(backgroundColor));

		// Each title fade-out's end listener calls animateTitle with its own direction, so a
		// reversed fade-out is followed by a reversed fade-in.
		titleFadeOutRev = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_title_fade_out_rev);
		titleFadeInRev = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_title_fade_in_rev);
		titleFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_title_fade_out);
		titleFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_title_fade_in);

		titleFadeOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animateTitle(false);
			}
		});

		titleFadeOutRev.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animateTitle(true);
			}
		});

		fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_fade_in);

		leftFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_fade_out);
		leftFadeOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animateLeftContent();
			}
		});

		rightFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_fade_out);
		rightFadeOut.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animateRightContent();
			}
		});

		enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_enter);
		exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.actionbar_exit);
		exitAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A hide takes effect only here. Clearing visible and requesting layout collapses
				// the bar to zero size once it has animated out.
				visible = false;
				requestLayout();
			}
		});

		// Starts and ends at the bound colour; updateWithState replaces both end points before
		// each run.
		this.colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), backgroundColor, backgroundColor);
		colorAnimator.setDuration(transitionDuration);

		colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Stored back so that the next transition starts from the colour currently shown.
				backgroundColor = (Integer)animation.getAnimatedValue();
				setBackgroundDrawable(new ColorDrawable(backgroundColor));
			}
		});

		requestLayout();
	}

	/**
	 * The first call binds directly and marks the bar initialized. A later call handles a
	 * visibility change first: hiding starts the exit animation and returns without recording the
	 * rest of the state. The slot comparisons read the old fields, so applyState has to run last.
	 * The fade-out end listeners run after this method returns, and by then they read the new
	 * content.
	 */
	public void updateWithState(ActionBarState state, boolean forward) {

		if (!initialized) {
			bindState(state);
			initialized = true;
		} else {
			if (state.isBarVisible() != isActionBarVisible()) {
				setActionBarVisibleStatus(state.isBarVisible());
				requestLayout();

				if (!state.isBarVisible())
					return;
			}

			colorAnimator.cancel();
			// Runs from the colour on screen now to the new one, so a transition interrupted
			// midway restarts from the partly blended colour rather than the old target.
			colorAnimator.setObjectValues(backgroundColor, state.getBackgroundColor());

			// Each slot's current type decides which view fades out. A title currently None fades
			// out its empty text view.
			if (state.getTitleType() != ContentType.NoChange) {
				// Text is compared by value, so an identical title string does not animate.
				if (titleType == ContentType.Text) {
					if (!titleString.equals(state.getTitleText()))
						titleText.startAnimation(forward ? titleFadeOutRev : titleFadeOut);
				} else if (titleType == ContentType.Image) {
					// Bitmaps are compared by reference, so a new Bitmap object fades even when
					// its pixels match.
					if (state.getTitleImage() != titleBitmap)
						titleImage.startAnimation(forward ? titleFadeOutRev : titleFadeOut);
				} else
					titleText.startAnimation(forward ? titleFadeOutRev : titleFadeOut);

			}

			// An empty right slot has nothing to fade out, so its new content is shown after
			// halfTransitionDuration instead.
			if (state.getRightType() != ContentType.NoChange) {
				if (rightType == ContentType.Text) {
					if (!rightString.equals(state.getRightText()))
						rightText.startAnimation(rightFadeOut);
				} else if (rightType == ContentType.Image) {
					if (state.getRightImage() != rightBitmap)
						rightImage.startAnimation(rightFadeOut);
				} else
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

						@Override
						public void run() {
							animateRightContent();
						}
					}, halfTransitionDuration);
			}

			// Follows the same rules as the right slot and ends in animateLeftContent.
			if (state.getLeftType() != ContentType.NoChange) {
				if (leftType == ContentType.Text) {
					if (!leftString.equals(state.getLeftText()))
						leftText.startAnimation(leftFadeOut);
				} else if (leftType == ContentType.Image) {
					if (state.getLeftImage() != leftBitmap)
						leftImage.startAnimation(leftFadeOut);
				} else
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

						@Override
						public void run() {
							animateLeftContent();
						}
					}, halfTransitionDuration);
			}

			// Started after the slot checks; its update listener repaints the background on every
			// frame.
			colorAnimator.start();
			applyState(state);
		}
	}

	/**
	 * Shows the view that matches the new type and hides the other one, because onLayout no longer
	 * positions the unused view and it would keep its old bounds and content on screen. None hides
	 * both. requestLayout follows because this slot's width feeds the title width in onMeasure.
	 */
	protected void animateRightContent() {
		if (rightType == ContentType.Text) {
			rightText.setText(rightString);
			rightText.startAnimation(fadeIn);

			rightText.setVisibility(View.VISIBLE);
			rightImage.setVisibility(View.INVISIBLE);
		} else if (rightType == ContentType.Image) {
			rightImage.setImageDrawable(new BitmapDrawable(rightBitmap));
			rightImage.startAnimation(fadeIn);

			rightText.setVisibility(View.INVISIBLE);
			rightImage.setVisibility(View.VISIBLE);
		} else if (rightType == ContentType.None) {
			rightImage.setVisibility(View.INVISIBLE);
			rightText.setVisibility(View.INVISIBLE);
		}

		requestLayout();
	}

	/**
	 * Mirror of animateRightContent for the left slot.
	 */
	protected void animateLeftContent() {
		if (leftType == ContentType.Text) {
			leftText.setText(leftString);
			leftText.startAnimation(fadeIn);

			leftText.setVisibility(View.VISIBLE);
			leftImage.setVisibility(View.INVISIBLE);
		} else if (leftType == ContentType.Image) {
			leftImage.setImageDrawable(new BitmapDrawable(leftBitmap));
			leftImage.startAnimation(fadeIn);

			leftText.setVisibility(View.INVISIBLE);
			leftImage.setVisibility(View.VISIBLE);
		} else if (leftType == ContentType.None) {
			leftImage.setVisibility(View.INVISIBLE);
			leftText.setVisibility(View.INVISIBLE);
		}

		requestLayout();
	}

	/**
	 * Applies textColor to the title only in its Text branch, so after the first bind a changed
	 * text colour appears only when the title itself transitions. forward chooses the reversed
	 * fade-in, matching the fade-out that called this method.
	 */
	protected void animateTitle(boolean forward) {
		if (titleType == ContentType.Text) {
			titleText.setText(titleString);
			titleText.setTextColor(textColor);

			titleText.setVisibility(View.VISIBLE);
			titleImage.setVisibility(View.INVISIBLE);
			titleText.startAnimation(forward ? titleFadeInRev : titleFadeIn);
		} else if (titleType == ContentType.Image) {
			titleImage.setImageDrawable(new BitmapDrawable(titleBitmap));

			titleText.setVisibility(View.INVISIBLE);
			titleImage.setVisibility(View.VISIBLE);
			titleImage.startAnimation(forward ? titleFadeInRev : titleFadeIn);
		} else if (titleType == ContentType.None) {
			titleImage.setVisibility(View.INVISIBLE);
			titleText.setVisibility(View.INVISIBLE);
		}

		requestLayout();
	}

	/**
	 * Splits the width into ten columns. Each side view is measured at exactly two columns minus
	 * two paddings, and images get half the height. The title gets what remains after twice the
	 * wider side and six paddings, so it stays centred even when only one side has content.
	 * Example: at 1080 px wide with padding 18, each side is 216 - 36 = 180 and the title is 1080
	 * - 360 - 108 = 612; with both sides empty the title gets 972.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!visible) {
			this.setMeasuredDimension(0, 0);
			return;
		}

		int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
		int availableHeight = MeasureSpec.getSize(heightMeasureSpec);

		float columnWidth = availableWidth / 10f;
		int leftSideWidth = (int)(columnWidth * 2) - padding * 2;
		int rightSideWidth = (int)(columnWidth * 2) - padding * 2;

		int leftHandSideWidth = 0;

		if (leftType == ContentType.Text) {
			leftText.measure(
					MeasureSpec.makeMeasureSpec(leftSideWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY));

			leftHandSideWidth = leftText.getMeasuredWidth();
		} else if (leftType == ContentType.Image) {
			leftImage.measure(
					MeasureSpec.makeMeasureSpec(leftSideWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((int)(availableHeight * .5f), MeasureSpec.EXACTLY));

			leftHandSideWidth = leftImage.getMeasuredWidth();
		}

		int rightHandSideWidth = 0;

		if (rightType == ContentType.Text) {
			rightText.measure(
					MeasureSpec.makeMeasureSpec(rightSideWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY));

			rightHandSideWidth = rightText.getMeasuredWidth();
		} else if (rightType == ContentType.Image) {
			rightImage.measure(
					MeasureSpec.makeMeasureSpec(rightSideWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((int)(availableHeight * .5f), MeasureSpec.EXACTLY));

			rightHandSideWidth = rightImage.getMeasuredWidth();
		}

		int spaceOccupied = 3 * (padding * 2);
		int maximumSideWidth = Math.max(rightHandSideWidth, leftHandSideWidth);
		int centralAreaWidth = (availableWidth - maximumSideWidth * 2) - spaceOccupied;

		titleText.measure(
				MeasureSpec.makeMeasureSpec(centralAreaWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY));

		titleImage.measure(
				MeasureSpec.makeMeasureSpec(centralAreaWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY));

		setMeasuredDimension(availableWidth, availableHeight);
	}

	/**
	 * Lays out only the views of each slot's current type. The left slot starts one padding from
	 * the left edge and the right slot ends one padding from the right edge. Images are inset by a
	 * quarter of the height at top and bottom, filling the middle half that onMeasure sized them
	 * to. The title starts at three paddings plus the wider side: with the numbers above it runs
	 * from 234 to 846, leaving 234 px on each side.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r,
			int b) {

		if (!visible)
			return;

		final int left = getPaddingLeft();
		final int right = r - l - getPaddingRight();
		final int top = getPaddingTop();
		final int bottom = b - t - getPaddingBottom();

		final int cellMeasuredWidth = right - left;
		final int cellMeasuredHeight = bottom - top;

		int leftHandSideWidth = 0;
		int rightHandSideWidth = 0;

		if (leftType == ContentType.Text) {
			leftHandSideWidth = leftText.getMeasuredWidth();
			leftText.layout(left + padding, top,
					left + padding + leftHandSideWidth,
					bottom);
		} else if (leftType == ContentType.Image) {
			leftHandSideWidth = leftImage.getMeasuredWidth();
			float centralLineMargin = (cellMeasuredHeight * .5f) / 2;

			leftImage.layout(left + padding, (int)(top + centralLineMargin),
					left + padding + leftHandSideWidth,
					(int)(bottom - centralLineMargin));
		}

		if (rightType == ContentType.Text) {
			rightHandSideWidth = rightText.getMeasuredWidth();

			rightText.layout(
					right - (padding * 2) - rightHandSideWidth + padding, top,
					right - (padding * 2) - rightHandSideWidth + padding + rightHandSideWidth,
					bottom);
		} else if (rightType == ContentType.Image) {
			rightHandSideWidth = rightImage.getMeasuredWidth();
			float centralLineMargin = (cellMeasuredHeight * .5f) / 2;

			rightImage.layout(
					right - (padding * 2) - rightHandSideWidth + padding,
					(int)(top + centralLineMargin),
					right - (padding * 2) - rightHandSideWidth + padding
							+ rightHandSideWidth,
					(int)(bottom - centralLineMargin));
		}

		if (titleType == ContentType.Text) {
			int maximumSideWidth = Math.max(leftHandSideWidth, rightHandSideWidth);
			int spaceOccupied = 3 * (padding * 2);
			int centralAreaWidth = (cellMeasuredWidth - maximumSideWidth * 2) - spaceOccupied;

			int layoutStart = (padding * 2) + maximumSideWidth;
			int layoutPadding = (padding);

			titleText.layout(layoutStart + layoutPadding, top,
					layoutStart + layoutPadding + centralAreaWidth,
					bottom);
		} else if (titleType == ContentType.Image) {
			int maximumSideWidth = Math.max(leftHandSideWidth, rightHandSideWidth);
			int spaceOccupied = 3 * (padding * 2);
			int centralAreaWidth = (cellMeasuredWidth - maximumSideWidth * 2) - spaceOccupied;

			int layoutStart = (padding * 2) + maximumSideWidth;
			int layoutPadding = (padding);

			titleImage.layout(layoutStart + layoutPadding, top,
					layoutStart + layoutPadding + centralAreaWidth,
					bottom);
		}
	}

	/**
	 * Draws the divider one pixel above the bottom edge, so it lies inside the view's bounds.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float w = getWidth();
		float h = getHeight();
		canvas.drawLine(0, h - 1, w, h - 1, linePaint);
	}

	@Override
	public void onClick(View v) {
		// Left-side buttons report through the first callback, all others through the second
		if (listener != null) {
			// The title views have no click listener, so every other view that arrives here is the
			// right text or the right image.
			if (v == leftImage || v == leftText)
				listener.onLeftButtonClick(this);
			else
				listener.onRightButtonClick(this);
		}
	}
}
