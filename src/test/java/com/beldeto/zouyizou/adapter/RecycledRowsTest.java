/*
 * Checks adapters that reuse views: a row reused for another item must drop the former item's
 * button, reason text and badges. A booking row's button must open the pay screen when clicked,
 * never while the row is being built. Photo pages must be appended whole and in order, the menu
 * pager must write the shop of the shown page into a title view, and a destroyed pager page must
 * leave the pager.
 */
package com.beldeto.zouyizou.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.zouyizou.model.Ad;
import com.beldeto.zouyizou.model.ImageInfo;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.beldeto.zouyizou.model.PhotoInfo;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Adapters whose rows or pages are reused: each shows only its own item. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {
    /**
     * One activity and one ListView parent serve every adapter in a test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ListView parent = new ListView(activity);

    /**
     * Only the status differs between orders. The category and reserve date are fixed, so the rows
     * differ by status alone.
     */
    private static MyorderInfo order(String status) {
        MyorderInfo o = new MyorderInfo();
        o.setStatus(status);
        o.setCategoryId("10");
        o.setReserveStartDate("20260610");
        return o;
    }

    /**
     * The badges argument is a comma-separated list of badge codes.
     */
    private static ListInfo shop(String reason, String badges) {
        ListInfo s = new ListInfo();
        s.setRecommendReason(reason);
        s.setPreferentialType(badges);
        return s;
    }

    @Test
    public void recycledRowsShowNoButtonReasonOrBadgeOfTheFormerItem() throws Exception {
        OrdeYuDingListAdapter bookings = new OrdeYuDingListAdapter(activity);
        bookings.getList().add(order("3"));
        bookings.getList().add(order("5"));
        // The first order's row has its button shown with the pay label.
        View row = bookings.getView(0, null, parent);
        TextView button = row.findViewById(R.id.orderbtn);
        assertEquals("直接付款", button.getText().toString());
        // The same view is reused for the second order, so the button reference taken above now
        // belongs to that row, and it must be hidden.
        bookings.getView(1, row, parent);
        assertEquals(View.GONE, button.getVisibility());

        OrdeYuYueListAdapter reservations = new OrdeYuYueListAdapter(activity);
        reservations.getList().add(order("3"));
        row = reservations.getView(0, null, parent);
        // Building the row starts nothing; only the click below may open the pay screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        row.findViewById(R.id.orderbtn).performClick();
        assertEquals("com.selvirel.zouyizou.wxapi.OrderInfoDetailWillPayActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        EnListAdapter shops = new EnListAdapter(activity);
        shops.getList().add(shop("山水相依", "01,02,03"));
        shops.getList().add(shop("", ""));
        // The first shop's row is fed back as convertView for the second shop, whose reason and
        // badges are empty.
        row = shops.getView(1, shops.getView(0, null, parent), parent);
        // The reason text is cleared rather than left from the first shop, and all three badge
        // views are hidden.
        assertEquals("", ((TextView) row.findViewById(R.id.opentime)).getText().toString());
        for (int id : new int[] {R.id.scenery_bulk, R.id.scenery_preferential, R.id.scenery_rebate}) {
            assertEquals(View.GONE, row.findViewById(id).getVisibility());
        }
    }

    /**
     * A page of size photos, named by the page name followed by an index, such as a0 to a15.
     */
    private static List<PhotoInfo> page(String name, int size) {
        List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        for (int i = 0; i < size; i++) {
            PhotoInfo p = new PhotoInfo();
            p.setImg(name + i);
            photos.add(p);
        }
        return photos;
    }

    private static List<String> imgs(BeautifaultPictureGridAdapter adapter) {
        List<String> imgs = new ArrayList<String>();
        for (PhotoInfo p : adapter.getList()) {
            imgs.add(p.getImg());
        }
        return imgs;
    }

    @Test
    public void pagesOfPhotosAddEachPhotoOnceInOrder() throws Exception {
        BeautifaultPictureGridAdapter full = new BeautifaultPictureGridAdapter(activity, "1");
        List<String> all = new ArrayList<String>();
        for (String name : new String[] {"a", "b", "c"}) {
            // Pages of 16, 16 and 2 photos give 34 names in all, and every one must appear once,
            // in the order added.
            List<PhotoInfo> photos = page(name, name.equals("c") ? 2 : 16);
            for (PhotoInfo p : photos) {
                all.add(p.getImg());
            }
            full.addAll(photos);
        }
        assertEquals(all, imgs(full));
        // A short first page of 5 does not stop a second page of 3 from being added, which gives
        // 8.
        BeautifaultPictureGridAdapter shortFirst = new BeautifaultPictureGridAdapter(activity, "1");
        shortFirst.addAll(page("a", 5));
        shortFirst.addAll(page("b", 3));
        assertEquals(8, imgs(shortFirst).size());
    }

    @Test
    public void menuTitleShowsTheShopOfThePageOnScreen() throws Exception {
        TextView title = new TextView(activity);
        MenuAdapter menu = new MenuAdapter(activity, title);
        List<Ad> ads = new ArrayList<Ad>();
        for (String name : new String[] {"天生桥", "无想山"}) {
            Ad ad = new Ad();
            ad.setShopName(name);
            ads.add(ad);
        }
        menu.addAll(ads);
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(menu);
        // Measuring makes the ViewPager lay out its pages. With two ads both pages are built, and
        // the title names the first, which is the one on screen.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        assertEquals(2, pager.getChildCount());
        assertEquals("天生桥", title.getText().toString());
    }

    @Test
    public void keywordPageLeavingThePagerIsRemoved() throws Exception {
        ArrayList<ImageInfo> tags = new ArrayList<ImageInfo>();
        tags.add(new ImageInfo());
        ViewPager pager = new ViewPager(activity);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(activity, tags, "1", new EditText(activity));
        // Destroying the page that instantiateItem added must remove it, leaving the pager with no
        // children.
        adapter.destroyItem(pager, 0, adapter.instantiateItem(pager, 0));
        assertEquals(0, pager.getChildCount());
    }
}
