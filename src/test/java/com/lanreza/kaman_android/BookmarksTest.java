package com.lanreza.kaman_android;

import static org.junit.Assert.assertTrue;

import java.util.List;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import com.daimajia.swipe.SwipeLayout;

/** Job 22: bookmark a book, a chapter and a study map by swiping their rows; the quick-access row lists them. */
public class BookmarksTest extends AppTestBase {
	@Test
	public void bookmarkedBookChapterAndStudyMapAreListedInQuickAccess() {
		startLaterRun();
		// Nothing bookmarked yet: the quick-access list shows its tip.
		tap("دسترسی سریع");
		waitUntil("the tip", () -> visibleTexts(root()).stream().anyMatch(t -> t.startsWith("از این قسمت برای دسترسی سریع")));
		back(1);

		tap("کتاب‌ها");
		tap("فیزیک");
		swipeAndBookmark("فیزیک پیش‌دانشگاهی");
		tap("فیزیک پیش‌دانشگاهی");
		swipeAndBookmark("فصل اول: حرکت‌شناسی");
		tap("فصل اول: حرکت‌شناسی");
		tap("درس اول: حرکت یکنواخت");
		swipeAndBookmark("جزوه حرکت یکنواخت");
		back(5);

		tap("دسترسی سریع");
		waitForText("مطالب آموزشی");
		List<String> texts = visibleTexts(root());
		assertTrue(texts.toString(), texts.containsAll(List.of("کتاب ها", "فیزیک پیش‌دانشگاهی", "سرفصل ها",
				"فصل اول: حرکت‌شناسی (فیزیک پیش‌دانشگاهی)", "جزوه حرکت یکنواخت (فیزیک پیش‌دانشگاهی)")));
		assertTrue(!texts.contains("فصل دوم: دینامیک"));
		// a bookmarked book opens its chapters
		tap("فیزیک پیش‌دانشگاهی");
		waitForText("فصل دوم: دینامیک");
	}

	/** Swipes the row open (revealing its bookmark button) and taps the bookmark. */
	private void swipeAndBookmark(String title) {
		waitForText(title);
		View view = findText(root(), title);
		while (!(view instanceof SwipeLayout))
			view = (View) view.getParent();
		SwipeLayout row = (SwipeLayout) view;
		// a finger drags the row from its left part to the right
		long t = SystemClock.uptimeMillis();
		float y = row.getHeight() / 2f;
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int x = 30; x <= 330; x += 30)
			row.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 330, y, 0));
		idle();
		View bookmark = row.findViewById(bookmarkId(row));
		assertTrue(bookmark.isShown());
		bookmark.performClick();
		idle();
	}

	private static int bookmarkId(SwipeLayout row) {
		if (row.findViewById(R.id.nc_book_row_bookmark) != null)
			return R.id.nc_book_row_bookmark;
		if (row.findViewById(R.id.nc_hierarchy_row_bookmark) != null)
			return R.id.nc_hierarchy_row_bookmark;
		return R.id.nc_studymap_swipe_row_bookmark;
	}

	private void back(int times) {
		for (int i = 0; i < times; i++) {
			controller.get().onBackPressed();
			idle();
		}
	}

}
