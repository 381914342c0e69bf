/*
 * One scenario test of ClassificationActivity with two experts in categories "1" and "2". It waits
 * for the category list, picks a category and toggles the category panel through the title. It
 * then searches, later repeats the search from history, and finally opens an expert's detail.
 * Asynchronous loads are awaited with waitFor on list state, and tick(400) lets panel transitions
 * finish before visibility is checked.
 */
package com.evvavik.union.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvavik.union.R;
import com.evvavik.union.TestSupport;
import com.evvavik.union.server.UserRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 选择分类：按领域看大牛，搜索（带历史），打开一位大牛
 */
@RunWith(RobolectricTestRunner.class)
public class ClassificationActivityTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.signIn("13900000000");
	}

	/**
	 * Builds row 0 from the adapter with a null convertView, so it works whether or not the
	 * ListView has laid out its children.
	 */
	private static String firstName(ListView list) {
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.userNameTextView))
				.getText().toString();
	}

	/**
	 * Reads an already laid-out child and returns the resource id its drawable was created from,
	 * for comparison with checkbox_normal or checkbox_checked.
	 */
	private static int checkedIcon(ListView list, int row) {
		ImageView check = (ImageView) list.getChildAt(row).findViewById(R.id.select_img);
		return shadowOf(check.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void browseByCategorySearchAndOpenAnExpert() {
		// The category list is expected to hold 4 rows; only two of them have an expert here.
		UserRecord android = TestSupport.expert("13800001001", "安卓大牛", "1");
		TestSupport.expert("13800001002", "设计大牛", "2");
		ClassificationActivity screen = TestSupport.launch(ClassificationActivity.class);
		ListView categories = (ListView) screen.findViewById(R.id.classificationlist);
		ListView experts = (ListView) screen.findViewById(R.id.listview);
		TestSupport.waitFor(() -> categories.getAdapter() != null && categories.getChildCount() == 4);

		// Position 1 must select category "2", since only 设计大牛 is listed and the title becomes
		// 产品设计.
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		TestSupport.waitFor(() -> experts.getAdapter() != null && experts.getAdapter().getCount() == 1);
		assertEquals("设计大牛", firstName(experts));
		assertEquals("产品设计", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
		// After 400 ms the category panel has slid out and is no longer shown.
		TestSupport.tick(400);
		assertTrue(!categories.isShown());
		// A device runs no animation on a GONE view, so the list must show as its slide-in starts.
		screen.findViewById(R.id.txt_title).performClick();
		assertTrue(categories.isShown());
		TestSupport.tick(400);
		// The reopened panel marks only the selected row: row 0 is unchecked and row 1 is checked.
		assertEquals(R.drawable.checkbox_normal, checkedIcon(categories, 0));
		assertEquals(R.drawable.checkbox_checked, checkedIcon(categories, 1));

		// img_right opens the search bar, and the IME search action runs the query; after the
		// results load, the bar hides again.
		screen.findViewById(R.id.img_right).performClick();
		TestSupport.type(screen, R.id.et_search, "安卓");
		((EditText) screen.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.waitFor(() -> firstName(experts).equals("安卓大牛"));
		assertEquals(1, experts.getAdapter().getCount());
		TestSupport.tick(400);
		assertTrue(!screen.findViewById(R.id.top_search_linearlayout).isShown());

		// 换个领域，再从搜索历史里点“安卓”
		screen.findViewById(R.id.txt_title).performClick();
		TestSupport.tick(400);
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		TestSupport.waitFor(() -> firstName(experts).equals("设计大牛"));
		screen.findViewById(R.id.img_right).performClick();
		TestSupport.tick(400);
		ListView history = (ListView) screen.findViewById(R.id.searchlistview);
		// The earlier query is stored as the first history entry, and clicking it runs that search
		// again.
		assertEquals("安卓", ((TextView) history.getChildAt(0).findViewById(R.id.textView)).getText().toString());
		history.performItemClick(history.getChildAt(0), 0, 0);
		TestSupport.waitFor(() -> firstName(experts).equals("安卓大牛"));

		// A null view is passed, so the click handler must work from the position alone; the
		// started intent carries the expert's userId as expertId.
		experts.performItemClick(null, 0, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(AppointDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(android.userId, detail.getStringExtra("expertId"));
	}
}
