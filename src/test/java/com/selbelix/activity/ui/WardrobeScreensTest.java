/*
 * Checks screens reached from the wardrobe's title menu, and pickers started directly by intent.
 * The help entry passes its title as the name extra to a web screen that shows it, and the
 * statistics screen's title button opens a web screen with a url extra. A grid tile tapped after a
 * reload must still open its category list, and both pickers must inflate their main layouts.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.selbelix.activity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The help page, and the screens nothing starts. */
public class WardrobeScreensTest extends WardrobeTestBase {

    @Test
    public void helpPageOpensFromTheWardrobeAndTheStatistics() {
        TabClothActivity cloth = openWardrobe("sara");
        // The title's right button opens the menu whose entries are clicked next.
        click(cloth, R.id.frame_title_img_right);
        click(cloth, R.id.btn_help);
        Intent help = shadowOf(cloth).getNextStartedActivity();
        assertEquals(text(R.string.help_yich), help.getStringExtra("name"));
        Activity web = start(help);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals(text(R.string.help_yich), ((TextView) web.findViewById(R.id.frame_title_txt)).getText().toString());

        click(cloth, R.id.frame_title_img_right);
        click(cloth, R.id.btn_cal);
        Activity cal = next(cloth);
        click(cal, R.id.frame_title_img_right);
        Intent fromCal = shadowOf(cal).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), fromCal.getComponent().getClassName());
        assertNotNull(fromCal.getStringExtra("url"));
    }

    @Test
    public void aTileTappedWhileTheWardrobeReloadsOpensItsCategory() throws Exception {
        TabClothActivity cloth = openWardrobe("ulla");
        GridView grid = (GridView) cloth.findViewById(R.id.gv_my_cloth);
        // a reload, as on coming back to the screen: the tiles stay until the new ones are handed over
        cloth.loadData();
        Thread.sleep(200);
        while (running(TabClothActivity.class.getName() + "$LoadDataThread")) {
            Thread.sleep(10);
        }
        grid.performItemClick(null, 0, 0);
        assertEquals(MyClothListShowActivity3.class.getName(), shadowOf(cloth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void brandAndLabelPickersOpenWithTheirLayouts() {
        openWardrobe("tina");
        // Each picker is started with a bare intent and only its layout is checked.
        Activity brands = start(new Intent(RuntimeEnvironment.getApplication(), MyClothBrandSelectActivity.class));
        assertNotNull(brands.findViewById(R.id.my_cloth_brand_select_main));
        assertNotNull((GridView) brands.findViewById(R.id.my_cloth_brand_select_grd));
        Activity labels = start(new Intent(RuntimeEnvironment.getApplication(), MyClothTagSelectActivity.class));
        assertNotNull(labels.findViewById(R.id.my_cloth_tag_select_main));
        assertNotNull((GridView) labels.findViewById(R.id.my_cloth_tag_select_grd));
    }
}
