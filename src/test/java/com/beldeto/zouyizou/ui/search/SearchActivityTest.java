/*
 * Robolectric tests that drive SearchActivity and SearchResultActivity with clicks and editor
 * actions, then check the labels shown, the Intent started next and the keyword history held by
 * ZHApplication. Each test opens the screen through open, which passes the category as the "type"
 * extra. It reads the started screen through next and checks it with assertSearch, which expects
 * SearchResultActivity carrying a keyword and a type. history flattens the stored KeyItemArray
 * entries into plain strings, and the exact-list checks on it assume a test starts with no history
 * beyond what it adds itself.
 */
package com.beldeto.zouyizou.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.food.LSFoodDetailActivity;
import com.beldeto.zouyizou.adapter.MyViewPagerAdapter;
import com.beldeto.zouyizou.model.ImageInfo;
import com.beldeto.zouyizou.model.KeyItemArray;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Calls Screens.prepare before the activity is built and Screens.settle(2) after setup, so
     * callers can read views as soon as this returns.
     */
    static SearchActivity open(String type) throws Exception {
        Screens.prepare();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        Screens.settle(2);
        return a;
    }

    /**
     * Robolectric removes the Intent it returns from its queue, so consecutive calls see
     * consecutive starts, and the result is null when nothing was started, as checked after the
     * header tap.
     */
    static Intent next(SearchActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Keeps the stored order, so tests can assert the newest-first order directly; the list
     * follows the current city, as the city switch in SE2 shows.
     */
    static List<String> history() throws Exception {
        List<String> words = new java.util.ArrayList<String>();
        for (KeyItemArray k : ZHApplication.getInstance().getKeySearchHistory()) {
            words.add(k.getArray());
        }
        return words;
    }

    /**
     * A null keyword passes when the Intent carries no "keyword" extra, which is how SE7 checks
     * the side-menu starts.
     */
    static void assertSearch(Intent intent, String keyword, String type) {
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(keyword, intent.getStringExtra("keyword"));
        assertEquals(type, intent.getStringExtra("type"));
    }

    @Test
    public void showsTheLabelAndTheHotTagsOfTheType() throws Exception { // SE1
        // Type "1" shows the 景点 label, and the pager's first cell is the 热门搜索 header ahead of the
        // tags.
        SearchActivity a = open("1");
        assertEquals("景点", ((TextView) a.findViewById(R.id.keywords)).getText().toString());
        List<String> tags = Screens.texts(a.findViewById(R.id.interface_viewpager));
        assertEquals(Arrays.asList("热门搜索", "天生桥", "无想山", "免费"), tags.subList(0, 4));
        // Type "9" hides the whole hot-tag layout rather than showing an empty pager.
        a = open("9");
        assertEquals("乡村", ((TextView) a.findViewById(R.id.keywords)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.interface_viewpager_layout).getVisibility());
    }

    @Test
    public void keywordSearchStoresTheHistoryOfTheCity() throws Exception { // SE2
        SearchActivity a = open("1");
        EditText box = a.findViewById(R.id.keywords_edit);
        box.setText("天生桥");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertSearch(next(a), "天生桥", "1");
        assertEquals(Arrays.asList("天生桥"), history());
        assertEquals(View.VISIBLE, a.findViewById(R.id.history_layout).getVisibility());
        // An empty box still starts a search with "" but adds no history entry, so the list stays
        // at one word.
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertSearch(next(a), "", "1");
        assertEquals(Arrays.asList("天生桥"), history());
        // Changing the city empties the visible history, because history is read per city.
        ZHApplication.getInstance().setCityName("苏州");
        assertEquals(0, history().size());
    }

    @Test
    public void tappingAHotTagSearchesIt() throws Exception { // SE3
        SearchActivity a = open("1");
        View pager = a.findViewById(R.id.interface_viewpager);
        // The header cell is not a tag, so tapping it starts nothing.
        Screens.withText(pager, "热门搜索").performClick();
        assertEquals(null, next(a));
        Screens.withText(pager, "无想山").performClick();
        // A tag tap searches that tag, copies it into the box and records it like a typed search.
        assertSearch(next(a), "无想山", "1");
        assertEquals("无想山", ((EditText) a.findViewById(R.id.keywords_edit)).getText().toString());
        assertEquals(Arrays.asList("无想山"), history());
    }

    @Test
    public void historyIsNewestFirstAndCanBeSearchedOrCleared() throws Exception { // SE4
        // The two words are added oldest first, so the list shows 温泉 above 乌饭, followed by the
        // clear row.
        ZHApplication.getInstance().addKeySearchHistroy(new KeyItemArray("乌饭"));
        ZHApplication.getInstance().addKeySearchHistroy(new KeyItemArray("温泉"));
        SearchActivity a = open("3");
        ListView list = a.findViewById(R.id.history_list);
        assertEquals(Arrays.asList("温泉", "乌饭", "清除搜索历史"), Screens.texts(list).subList(0, 3));
        // Position 1 is the second-newest word, 乌饭, and picking it both searches it and fills the
        // box.
        shadowOf(list).performItemClick(1);
        assertSearch(next(a), "乌饭", "3");
        assertEquals("乌饭", ((EditText) a.findViewById(R.id.keywords_edit)).getText().toString());
        // Clearing empties the stored list and hides the history section.
        a.findViewById(R.id.clear_layout).performClick();
        assertEquals(0, history().size());
        assertEquals(View.GONE, a.findViewById(R.id.history_layout).getVisibility());
    }

    @Test
    public void categoryPopupChangesTheTypeOfLaterSearches() throws Exception { // SE5
        SearchActivity a = open("1");
        a.findViewById(R.id.keywords).performClick();
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        // Item 1 of the category popup is 民宿, and later searches then carry type "3" instead of
        // the opening "1".
        shadowOf(popup).performItemClick(1);
        assertEquals("民宿", ((TextView) a.findViewById(R.id.keywords)).getText().toString());
        EditText box = a.findViewById(R.id.keywords_edit);
        box.setText("温泉");
        // IME_ACTION_GO triggers a search just as IME_ACTION_SEARCH does.
        box.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertSearch(next(a), "温泉", "3");
    }

    @Test
    public void voiceInputFillsTheBoxAndReopensTheKeyboard() throws Exception { // SE6
        SearchActivity a = open("1");
        // The property supplies the recognised words, and clearing it in finally keeps it from
        // reaching later tests even if the click throws.
        System.setProperty("zouyizou.speech", "天生桥");
        try {
            a.findViewById(R.id.search_layout_voiceinput).performClick();
            Screens.settle(1);
        } finally {
            System.clearProperty("zouyizou.speech");
        }
        assertEquals("天生桥", ((EditText) a.findViewById(R.id.keywords_edit)).getText().toString());
        ShadowInputMethodManager imm = shadowOf((android.view.inputmethod.InputMethodManager)
                a.getSystemService(android.content.Context.INPUT_METHOD_SERVICE));
        assertTrue(imm.isSoftInputVisible());
    }

    @Test
    public void sideMenuOpensTheResultsOfEachClassOrTheFoodShop() throws Exception { // SE7
        SearchActivity a = open("1");
        // Ids and types pair up by index, so each class item must start a result screen of its own
        // type with no keyword.
        int[] ids = {R.id.scen_tickets_class, R.id.hotel_shop_class, R.id.special_gift_class, R.id.entai_class};
        String[] types = {"1", "3", "5", "9"};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertSearch(next(a), null, types[i]);
        }
        // The food item opens LSFoodDetailActivity for one fixed shop instead of a result list.
        a.findViewById(R.id.da_food_class).performClick();
        Intent food = next(a);
        assertEquals(LSFoodDetailActivity.class.getName(), food.getComponent().getClassName());
        assertEquals("DP1220171123160343000100", food.getStringExtra("shopId"));
    }

    @Test
    public void resultScreenListsTheShopsOfTheKeyword() throws Exception { // SE2 (SearchResultActivity)
        Screens.prepare();
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, new Intent()
                .putExtra("keyword", "天生桥").putExtra("type", "1")).setup().get();
        Screens.settle(2);
        List<String> texts = Screens.texts(r.getWindow().getDecorView());
        // The result for 天生桥 must list its own spot and leave out the other spot; the message
        // shows every text found.
        assertTrue(texts.toString(), texts.contains("天生桥风景区") && !texts.contains("无想山国家森林公园"));
    }

    @Test
    public void hotTagPagerAdapterCellSearchesItsText() throws Exception { // SE9 (no host: given the search box)
        SearchActivity a = open("2");
        java.util.ArrayList<ImageInfo> tags = new java.util.ArrayList<ImageInfo>();
        // The empty first word becomes the 热门搜索 header cell, so the tags proper start at cell 1
        // and 螺蛳 sits at cell 2.
        for (String word : new String[] {"", "乌饭", "螺蛳"}) {
            ImageInfo info = new ImageInfo();
            info.imgId = R.drawable.search_point_black;
            info.imgMsg = word;
            tags.add(info);
        }
        ViewPager pager = new ViewPager(a);
        // The adapter gets the activity's search box and type "2" directly, so a cell tap searches
        // with that type and records history.
        View page = (View) new MyViewPagerAdapter(a, tags, "2",
                (EditText) a.findViewById(R.id.keywords_edit)).instantiateItem(pager, 0);
        GridView grid = page.findViewById(R.id.grid_view);
        assertEquals("热门搜索", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.item_text)).getText().toString());
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.item_text).performClick();
        assertSearch(next(a), "螺蛳", "2");
        assertEquals(Arrays.asList("螺蛳"), history());
    }
}
