/*
 * Builds one known wardrobe and checks search and statistics against it. The local garment()
 * stores each garment with the details, brand and purchase month the edit screen would keep.
 * ownWardrobe() seeds four visible garments plus one deleted locally, and openSearch() opens the
 * search screen from the title menu. Result screens are read through names(), which sorts the
 * names so expectations do not depend on list order. chip() finds a label chip by its text.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.info.InfoCloth;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Searching the wardrobe and its statistics. */
public class WardrobeSearchTest extends WardrobeTestBase {

    /** A garment with the details the edit screen stores. */
    private static int garment(String category, String name, String price, int season, int color, int rating, String label,
            String brand, int year, int month) {
        // The purchase falls on day 10 of the month. Calendar months are zero-based, so (2013, 3)
        // becomes March, month index 2.
        Calendar bought = Calendar.getInstance();
        bought.set(year, month - 1, 10);
        int id = garment(category, name, bought.getTimeInMillis());
        details(id, price, season, color, rating, label);
        InfoCloth info = cloths().getClothById(id);
        // The brand field is set even when null or empty. Only a non-empty brand gets a brand row
        // and a link to the garment.
        info.setBrand(brand);
        cloths().update(info);
        if (brand != null && !brand.isEmpty()) {
            // as the edit screen keeps it: the brand and the garment's link to it
            com.selbelix.dao.DaoClothBrand brands = new com.selbelix.dao.DaoClothBrand(RuntimeEnvironment.getApplication());
            // A brand of the same name for the local user is reused, so garments with one brand
            // share a row. A new brand gets an empty remote id and the id addBrand returns.
            com.selbelix.info.InfoClothBrand known = brands.getByBrandName(brand, com.selbelix.util.Constant.mLocalUser.getUid() + "");
            if (known == null) {
                known = new com.selbelix.info.InfoClothBrand();
                known.setBrand(brand);
                known.setRemoteId("");
                known.setId(brands.addBrand(known));
            }
            brands.addBrandCloth(id, known.getId());
        }
        return id;
    }

    private static List<String> names(Activity results) {
        XListView fall = (XListView) results.findViewById(R.id.my_cloth_listshow_fallview);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < fall.getAdapter().getCount(); i++) {
            names.add(((InfoCloth) fall.getAdapter().getItem(i)).getName());
        }
        // Natural String order makes expectations such as [牛仔裤, 衬衫] independent of the list's own
        // order.
        Collections.sort(names);
        return names;
    }

    private static View chip(ViewGroup chips, String label) {
        for (int i = 0; i < chips.getChildCount(); i++) {
            // Chip text is the label, a space and a bracketed count, e.g. "通勤 (2)". Matching the
            // label plus " (" keeps a label from matching a longer one that begins with it. No
            // match fails the test.
            if (((TextView) chips.getChildAt(i)).getText().toString().startsWith(label + " (")) {
                return chips.getChildAt(i);
            }
        }
        throw new AssertionError(label);
    }

    /** Opens the results the search screen asked for and waits for its list. */
    private MyClothSearchActivity results(Activity from, String title) {
        MyClothSearchActivity results = (MyClothSearchActivity) next(from);
        // A null title skips the title check. Titles carry the result count, e.g. "通勤(2)".
        waitUntil(() -> title == null || title.equals(shown(results, R.id.frame_title_txt)));
        idle(10);
        return results;
    }

    private void ownWardrobe() {
        garment("上衣", "衬衫", "99", 1, 3, 4, "通勤 ", "优衣库", 2013, 3);
        garment("上衣", "毛衣", "450", 1100, 3, 2, "通勤 保暖 ", "", 2013, 11);
        garment("裤子", "牛仔裤", "100", 110, 5, 4, "休闲 ", "优衣库", 2014, 3);
        // 球鞋 has no season, colour, rating, label or brand. At 12000 it is the only garment over
        // 10000 in the price statistics.
        garment("鞋子", "球鞋", "12000", 0, 0, 0, null, null, 2014, 5);
        // a garment deleted on this phone, not yet synced
        int gone = garment("鞋子", "旧靴子", "300", 1, 3, 4, "通勤 ", "优衣库", 2013, 3);
        cloths().deleteLocal(gone);
    }

    /** The user's wardrobe (the garments above), and its search screen opened from the title's menu. */
    private TabSearchActivity openSearch(String user) {
        TabClothActivity cloth = openWardrobe(user);
        ownWardrobe();
        click(cloth, R.id.frame_title_img_right);
        click(cloth, R.id.btn_search);
        return (TabSearchActivity) next(cloth);
    }

    @Test
    public void garmentsAreFoundByKeywordByOneAttributeAndCombined() {
        TabSearchActivity search = openSearch("mona");

        // by keyword (name, storage, brand...), never a deleted garment
        EditText words = (EditText) search.findViewById(R.id.my_page_fans_edt_search);
        words.setText("衣柜");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MyClothSearchActivity found = results(search, null);
        // Four results means every visible garment matches and the locally deleted one does not
        // appear.
        waitUntil(() -> names(found).size() == 4);
        words.setText("优衣库");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MyClothSearchActivity brand = results(search, null);
        // Three garments carry this brand, but the locally deleted one is left out.
        waitUntil(() -> names(brand).size() == 2);
        assertEquals(List.of("牛仔裤", "衬衫"), names(brand));
        // and again from the results
        EditText again = (EditText) brand.findViewById(R.id.my_page_fans_edt_search);
        // Searching from the results screen replaces that screen's list in place rather than
        // opening another screen.
        again.setText("毛");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> names(brand).equals(List.of("毛衣")));

        // by rating, season, colour
        click(search, R.id.searchcloth_star4);
        // Rating 4 is held by 衬衫 and 牛仔裤; the title carries their count.
        MyClothSearchActivity often = results(search, text(R.string.cloth_msg_rating_4) + "(2)");
        assertEquals(List.of("牛仔裤", "衬衫"), names(often));
        click(search, R.id.searchcloth_season4);
        MyClothSearchActivity winter = results(search, null);
        waitUntil(() -> names(winter).size() == 1);
        // Only 毛衣 is found by season4.
        assertEquals(List.of("毛衣"), names(winter));
        click(search, R.id.radio_color3);
        // 衬衫 and 毛衣 have colour 3; the deleted garment with colour 3 is not counted.
        MyClothSearchActivity green = results(search, text(R.string.color_search) + "(2)");
        assertEquals(List.of("毛衣", "衬衫"), names(green));

        // by label: a chip per label with its count, the most used first
        ViewGroup labels = (ViewGroup) search.findViewById(R.id.layout_labels);
        // Three labels remain on visible garments: 通勤 on two, 保暖 and 休闲 on one each. So 通勤 (2)
        // comes first.
        waitUntil(() -> labels.getChildCount() == 3);
        assertChipsShowWholeText(labels);
        assertEquals("通勤 (2)", ((TextView) labels.getChildAt(0)).getText().toString());
        labels.getChildAt(0).performClick();
        MyClothSearchActivity commute = results(search, "通勤(2)");
        assertEquals(List.of("毛衣", "衬衫"), names(commute));

        // combined: label 通勤 and spring (毛衣 is for autumn and winter)
        click(search, R.id.frame_title_img_right);
        ViewGroup chips = (ViewGroup) dialog().findViewById(R.id.layout_labels);
        chip(chips, "通勤").performClick();
        assertChipsShowWholeText(chips);
        dialog().findViewById(R.id.season1).performClick();
        clickInDialog(R.id.commit);
        // 通勤 and spring leave only 衬衫, giving count 1 in the title.
        MyClothSearchActivity both = results(search, text(R.string.title_zuhesearchresult) + "(1)");
        assertEquals(List.of("衬衫"), names(both));
        // label 休闲 and spring: none
        click(search, R.id.frame_title_img_right);
        chip(chips, "休闲").performClick();
        dialog().findViewById(R.id.season1).performClick();
        clickInDialog(R.id.commit);
        MyClothSearchActivity none = results(search, text(R.string.title_zuhesearchresult) + "(0)");
        assertEquals(0, names(none).size());
        // With no result, the empty-list view is made visible.
        assertEquals(View.VISIBLE, none.findViewById(R.id.my_cloth_listshow_none).getVisibility());
    }

    /** A chip of the combined search tapped again is unselected and not searched for. */
    @Test
    public void combinedSearchLeavesOutAChipTappedAgain() {
        TabSearchActivity search = openSearch("xena");
        ViewGroup labels = (ViewGroup) search.findViewById(R.id.layout_labels);
        waitUntil(() -> labels.getChildCount() == 3);

        // label 休闲 and spring both tapped twice, then green
        click(search, R.id.frame_title_img_right);
        ViewGroup chips = (ViewGroup) dialog().findViewById(R.id.layout_labels);
        // Two taps leave the chip and the season unselected, so only colour 3 filters: 衬衫 and 毛衣.
        chip(chips, "休闲").performClick();
        chip(chips, "休闲").performClick();
        dialog().findViewById(R.id.season1).performClick();
        dialog().findViewById(R.id.season1).performClick();
        dialog().findViewById(R.id.color3).performClick();
        clickInDialog(R.id.commit);
        MyClothSearchActivity green = results(search, text(R.string.title_zuhesearchresult) + "(2)");
        assertEquals(List.of("毛衣", "衬衫"), names(green));
    }

    @Test
    public void statisticsShowTheWardrobeByCategoryPriceBrandAndMonth() {
        TabClothActivity cloth = openWardrobe("nora");
        ownWardrobe();
        // Adds a garment with no category and no price, bought at time 5000.
        garment(null, "围巾", 5000);
        click(cloth, R.id.frame_title_img_right);
        click(cloth, R.id.btn_cal);
        TabCalActivity cal = (TabCalActivity) next(cloth);
        TextView pieces = (TextView) cal.findViewById(R.id.textView1);
        // Five pieces are the four visible garments and 围巾. The total 12,649 is 99 + 450 + 100 +
        // 12000: the unpriced 围巾 adds nothing, and the deleted garment's 300 is left out.
        waitUntil(() -> pieces.getText().toString().startsWith("5"));
        assertEquals("5 件 ", pieces.getText().toString());
        assertEquals(" ￥ 12,649", ((TextView) cal.findViewById(R.id.textView2)).getText().toString());
        ListView rows = (ListView) cal.findViewById(R.id.lv_fragment_cal);

        // by category: 待分类 first, then each category with its share
        rows.performItemClick(null, 1, 0);
        MyClothCalDetialActivity byCategory = (MyClothCalDetialActivity) next(cal);
        ListView categories = (ListView) byCategory.findViewById(R.id.cal_detial_lv_cloth);
        waitUntil(() -> categories.getAdapter() != null);
        List<String> lines = texts(categories.getAdapter().getView(0, null, categories));
        // The uncategorized row uses the category field's hint text. 1 of 5 garments is 20%, and 2
        // of 5 in 上衣 is 40%.
        assertEquals(List.of(text(R.string.myclothmsg_txt_feilei_hint), "20%"), lines);
        List<String> all = new ArrayList<String>();
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            all.add(String.join(" ", texts(categories.getAdapter().getView(i, null, categories))));
        }
        assertTrue(all.toString(), all.contains("上衣 40%"));

        // by price: seven bands and the pie; a band's garments
        rows.performItemClick(null, 2, 0);
        MyClothCalDetialActivity byPrice = (MyClothCalDetialActivity) next(cal);
        ListView bands = (ListView) byPrice.findViewById(R.id.cal_detial_lv_price);
        waitUntil(() -> bands.getAdapter() != null && bands.getAdapter().getCount() == 7);
        // Band 0 counts the unpriced 围巾. The first priced band holds both 衬衫 at 99 and 牛仔裤 at
        // exactly 100, and 球鞋 alone is over 10000.
        assertEquals("没有价格   1 ", texts(bands.getAdapter().getView(0, null, bands)).get(0));
        assertEquals("100元以下   2 ", texts(bands.getAdapter().getView(1, null, bands)).get(0));
        assertEquals("10000元以上   1 ", texts(bands.getAdapter().getView(6, null, bands)).get(0));
        ViewGroup pie = (ViewGroup) byPrice.findViewById(R.id.cal_detial_layout_price_chart);
        assertTrue(pie.getChildAt(0) instanceof GraphicalView);
        // Tapping a band opens its garments under the band's name and count. Band 0 lists only 围巾.
        bands.performItemClick(null, 1, 0);
        MyClothSearchByPriceActivity band = (MyClothSearchByPriceActivity) next(byPrice);
        assertEquals("100元以下(2)", shown(band, R.id.frame_title_txt));
        waitUntil(() -> names(band).size() == 2);
        assertEquals(List.of("牛仔裤", "衬衫"), names(band));
        bands.performItemClick(null, 0, 0);
        MyClothSearchByPriceActivity noPrice = (MyClothSearchByPriceActivity) next(byPrice);
        waitUntil(() -> names(noPrice).size() == 1);
        assertEquals(List.of("围巾"), names(noPrice));

        // by brand: a chip a brand with its count; a brand's garments
        rows.performItemClick(null, 3, 0);
        MyClothCalDetialActivity byBrand = (MyClothCalDetialActivity) next(cal);
        ViewGroup brands = (ViewGroup) byBrand.findViewById(R.id.cal_detial_layout_tag);
        waitUntil(() -> brands.getChildCount() > 0);
        // The shared brand on two visible garments leads; its locally deleted third garment is not
        // counted.
        assertEquals("优衣库(2)", ((TextView) brands.getChildAt(0)).getText().toString());
        brands.getChildAt(0).performClick();
        MyClothSearchByBrandActivity brand = (MyClothSearchByBrandActivity) next(byBrand);
        assertEquals("优衣库", shown(brand, R.id.frame_title_txt));
        waitUntil(() -> names(brand).size() == 2);

        // by month of purchase: a chip a year, the newest shown in the chart
        rows.performItemClick(null, 4, 0);
        MyClothCalDetialActivity byMonth = (MyClothCalDetialActivity) next(cal);
        ViewGroup years = (ViewGroup) byMonth.findViewById(R.id.cal_detial_layout_monthflow);
        // 2014 holds 牛仔裤 and 球鞋, and 2013 holds 衬衫 and 毛衣. Further year chips are allowed.
        waitUntil(() -> years.getChildCount() >= 2);
        List<String> yearTexts = texts(years);
        assertTrue(yearTexts.toString(), yearTexts.contains("2014年 | 2件") && yearTexts.contains("2013年 | 2件"));
        TextView shownYear = (TextView) byMonth.findViewById(R.id.cal_detial_yearshow);
        // The newest year is shown first. Clicking the 2013 chip switches the year label, and the
        // month chart is a GraphicalView.
        assertEquals("2014", shownYear.getText().toString());
        for (int i = 0; i < years.getChildCount(); i++) {
            if (((TextView) years.getChildAt(i)).getText().toString().startsWith("2013")) {
                years.getChildAt(i).performClick();
            }
        }
        assertEquals("2013", shownYear.getText().toString());
        assertTrue(((ViewGroup) byMonth.findViewById(R.id.cal_detial_layout_month_chart)).getChildAt(0) instanceof GraphicalView);
    }
}
