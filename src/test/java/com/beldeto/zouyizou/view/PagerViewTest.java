/*
 * Robolectric test that lays out the hot-tag page with three tags and checks, from the views'
 * positions, that the last tag wraps onto a second grid row.
 */
package com.beldeto.zouyizou.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.beldeto.zouyizou.model.HotSearchInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The hot-tag page of the search screen (SE1, SE3). */
@RunWith(RobolectricTestRunner.class)
public class PagerViewTest {

    @Test
    public void tagsFillOneGridAndAWideTagPastTheRowEndStartsTheNextRow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // PagerView takes the activity, a type string and an EditText.
        PagerView page = new PagerView(activity, "1", new EditText(activity));
        ArrayList<HotSearchInfo> tags = new ArrayList<HotSearchInfo>();
        for (String word : new String[] {"热门搜索", "天生桥风景区", "无想山森林公园"}) {
            HotSearchInfo tag = new HotSearchInfo();
            tag.setFeature(word);
            tags.add(tag);
        }
        // The tags are set before the page is attached to the activity.
        page.setPagerContent(tags);
        activity.setContentView(page);
        // Idling the main looper twice lets layout and any work it posts run before the positions
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getChildCount());
        assertEquals(3, page.mGridLayout.getChildCount());
        View first = page.mGridLayout.getChildAt(0);
        View third = page.mGridLayout.getChildAt(2);
        // Equal left edges with a lower top mean the third, widest tag wrapped onto a new row
        // below the first.
        assertEquals(first.getLeft(), third.getLeft());
        assertTrue(third.getTop() > first.getTop());
    }
}
