/*
 * Tests the three image viewers with native graphics, so pictures are really decoded and an answer
 * that is not an image yields no bitmap. The pager viewer is opened as the question screen opens
 * it, with the list under "list", the starting index under "id" and type 1. It must hand back what
 * is left and which index was deleted. A designer's show pages through its pictures with a counter
 * and a like. The zoom viewer loads a remote picture, steps its zoom and gives up after three
 * failed fetches. Helpers find the pager, the page currently shown and buttons inside that page.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbelix.AppTestCase;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyZoomImageView;
import com.selbelix.activity.com.MyZoomState;
import com.selbelix.info.InfoImages;
import com.selbelix.stub.server.ApiException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The image viewers: the pager with delete and hand-back, a designer's show with its like, the zoom viewer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // images are really decoded (a reply that is no image gives none)
public class CoreImageShowTest extends AppTestCase {

    @Test
    public void thePagerSwipesDeletesAndHandsBackWhatIsLeft() throws Exception {
        ArrayList<InfoImages> images = new ArrayList<InfoImages>();
        for (int i = 0; i < 3; i++) {
            InfoImages image = new InfoImages();
            // photo(...) gives each image a real file, named p0 to p2, for the pager to decode.
            image.set_data(photo("p" + i).getPath());
            images.add(image);
        }
        // as the question screen opens it: its picked photos, the tapped one first
        Activity viewer = open(images, 1);
        ViewPager pager = pager(viewer);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Jumping without animation to index 2 and deleting leaves two pages.
        pager.setCurrentItem(2, false);
        idle(10);
        click(page(pager), R.id.delete);
        assertEquals(2, pager.getAdapter().getCount());

        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // Back after a deletion returns RESULT_OK with the remaining list, p0 then p1, so element
        // 1 is p1.
        Bundle back = shadowOf(viewer).getResultIntent().getExtras();
        List<?> left = (List<?>) back.getSerializable("list");
        assertEquals(2, left.size());
        assertTrue(((InfoImages) left.get(1)).get_data().endsWith("p1.png"));
        // "obj" holds the deleted index, 2.
        assertEquals(2, ((List<?>) back.getSerializable("obj")).get(0));

        // the last one deleted: the viewer closes at once and hands back an empty list
        viewer = open(new ArrayList<InfoImages>(images.subList(0, 1)), 0);
        click(page(pager(viewer)), R.id.delete);
        assertTrue(viewer.isFinishing());
        assertEquals(0, ((List<?>) shadowOf(viewer).getResultIntent().getExtras().getSerializable("list")).size());

        // untouched: no result
        viewer = open(images, 0);
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(viewer).getResultCode());
    }

    @Test
    public void aDesignersShowPagesWithItsCountAndTakesALike() {
        newUser("feng");
        // as the designer's page opens one of its earlier shows
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowDesignPagerActivity.class);
        // The id selects the show on the server, and the name becomes its title.
        intent.putExtra("id", 1);
        intent.putExtra("name", "春夏发布秀");
        Activity show = start(intent);
        TextView index = (TextView) show.findViewById(R.id.tv_pageindex);
        // The index text is empty until the show's pictures have loaded.
        waitUntil(() -> index.getText().length() > 0);
        assertEquals("春夏发布秀", ((TextView) show.findViewById(R.id.tv_top)).getText().toString());
        // The counter reads current page plus one over the count: page 0 of 2 gives "1/2".
        assertEquals("1/2", index.getText().toString());
        assertEquals("开场造型", ((TextView) show.findViewById(R.id.tv_introduce)).getText().toString());
        pager(show).setCurrentItem(1, false);
        idle(10);
        assertEquals("2/2", index.getText().toString());

        TextView love = (TextView) show.findViewById(R.id.tv_love);
        assertEquals("0", love.getText().toString());
        click(show, R.id.tv_love);
        // The toast marks the server's answer; the counter then shows one like.
        waitUntil(() -> toast() != null);
        assertEquals("1", love.getText().toString());
        // a second like is refused by the server, with its message
        ShadowToast.reset();
        click(show, R.id.tv_love);
        waitUntil(() -> toast() != null);
        assertEquals("已经喜欢过了", toast());
        assertEquals("1", love.getText().toString());
    }

    @Test
    public void theZoomViewerLoadsTheImageAndGivesUpOnOneItCannotHave() throws Exception {
        // as a letter's picture opens it: no local file, the picture's address
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MImageShowActivity.class);
        intent.putExtra("filePath", "");
        intent.putExtra("remoteFilePath", server.getBaseUrl() + "static/look_300x400.png");
        Activity viewer = start(intent);
        MyZoomImageView image = (MyZoomImageView) viewer.findViewById(R.id.myImageView);
        // mBitmap is read by reflection; it turns non-null once the downloaded picture is decoded.
        waitUntil(() -> ReflectionHelpers.getField(image, "mBitmap") != null);
        MyZoomState zoom = ReflectionHelpers.getField(viewer, "mZoomState");
        click(viewer, R.id.zoomout);
        // One press of zoomout leaves the zoom at 1.25, and zoomin then brings it to 1.1; the
        // 0.001 tolerance absorbs float rounding.
        assertEquals(1.25f, zoom.getZoom(), 0.001f);
        click(viewer, R.id.zoomin);
        assertEquals(1.1f, zoom.getZoom(), 0.001f);
        // a tap hides the zoom buttons, another shows them
        image.performClick();
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.zoomcontroll).getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.zoomcontroll).getVisibility());

        // a picture the server doesn't have: a few tries, then the viewer stays empty
        AtomicInteger asked = new AtomicInteger();
        // Every request for this picture is counted and answered with a 404.
        server.route("missing.png", r -> {
            asked.incrementAndGet();
            throw new ApiException(404, "文件不存在");
        });
        intent.putExtra("remoteFilePath", server.getBaseUrl() + "missing.png");
        viewer = start(intent);
        waitUntil(() -> asked.get() >= 3);
        // After the third request the test waits and idles so that a fourth try, if any, would be
        // counted; it must stay at exactly 3.
        Thread.sleep(500);
        idle(10);
        assertEquals(3, asked.get());
        assertEquals(null, ReflectionHelpers.getField(viewer.findViewById(R.id.myImageView), "mBitmap"));
    }

    private Activity open(ArrayList<InfoImages> images, int first) {
        // Builds the intent the question screen sends: the list in a bundle, the starting index as
        // "id" and type 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowViewPagerActivity.class);
        intent.putExtra("id", first);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", images);
        intent.putExtras(bundle);
        intent.putExtra("type", 1);
        return Robolectric.buildActivity(ImageShowViewPagerActivity.class, intent).setup().get();
    }

    private static ViewPager pager(Activity viewer) {
        // The pager is either the root of the content view or found by R.id.pager, so both layouts
        // work.
        View content = ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        return content instanceof ViewPager ? (ViewPager) content : (ViewPager) viewer.findViewById(R.id.pager);
    }

    /** The page now shown. */
    private static View page(ViewPager pager) {
        // Idles first so a page change made just before has been laid out.
        idle(10);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page on screen is the child whose left edge equals the pager's horizontal scroll
            // offset.
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void click(View page, int id) {
        // Looks for the button within the page, not the whole activity, since every page has its
        // own copy; it must exist and be visible before the click.
        View button = page.findViewById(id);
        assertNotNull(button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        idle(10);
    }
}
