/*
 * Starts screens straight from intents with the shared start and click helpers, then checks what
 * each one shows. The first test covers three things: the privacy container's view, the note
 * screen copying typed text into its label, and the blank screen's one content child. The other
 * two tests feed a picture to the note screen and read the image spans of its EditText. One
 * returns a picked file as the gallery result. The other calls addImageToEdt with a PNG written to
 * the cache folder.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selbelix.AppTestCase;
import com.selbelix.activity.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Screens that nothing in the app starts: each opens with its layout. */
public class CoreUnstartedScreensTest extends AppTestCase {

    @Test
    public void eachOpensWithItsLayout() {
        Intent privacy = new Intent(RuntimeEnvironment.getApplication(), PrivacyContainerActivity.class);
        // The test passes the "type" extra as 1 and then only checks that the container view
        // exists.
        privacy.putExtra("type", 1);
        assertNotNull(start(privacy).findViewById(R.id.container));

        Activity note = start(new Intent(RuntimeEnvironment.getApplication(), YNoteActivity.class));
        ((EditText) note.findViewById(R.id.editText1)).setText("周末的搭配");
        click(note, R.id.button2);
        assertEquals("周末的搭配", ((TextView) note.findViewById(R.id.textView1)).getText().toString());

        Activity blank = start(new Intent(RuntimeEnvironment.getApplication(), BlankActivity.class));
        // The content frame holds exactly one child, the view the blank screen set as its content.
        assertEquals(1, ((ViewGroup) blank.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void aGalleryPictureJoinsTheNoteWithoutHoldingTheScreen() {
        Activity note = start(new Intent(RuntimeEnvironment.getApplication(), YNoteActivity.class));
        click(note, R.id.button1);
        // Clicking the first button started the gallery request, and this intent is needed so the
        // result is matched to it.
        Intent gallery = shadowOf(note).getNextStartedActivity();
        long before = System.currentTimeMillis();
        shadowOf(note).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("note"))));
        // The result is delivered on the test thread, so returning within one second shows that
        // the picture is not loaded inside receiveResult.
        assertTrue(System.currentTimeMillis() - before < 1000);
        EditText text = note.findViewById(R.id.editText1);
        // The picture reaches the EditText later, so the test polls until its text is no longer
        // empty.
        waitUntil(() -> text.length() > 0);
    }

    @Test
    public void aNotePictureOfThumbnailSizeStaysDrawable() throws Exception {
        YNoteActivity note = (YNoteActivity) start(new Intent(RuntimeEnvironment.getApplication(), YNoteActivity.class));
        File square = new File(RuntimeEnvironment.getApplication().getCacheDir(), "square.png");
        // A 100 by 100 RGB image is written as PNG and passed to addImageToEdt by path, skipping
        // the gallery round trip.
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", square);
        note.addImageToEdt(square.getPath());
        EditText text = note.findViewById(R.id.editText1);
        ImageSpan[] spans = text.getText().getSpans(0, text.length(), ImageSpan.class);
        // The first span's bitmap must not be recycled, or the span could no longer be drawn.
        assertFalse(((BitmapDrawable) spans[0].getDrawable()).getBitmap().isRecycled());
    }
}
