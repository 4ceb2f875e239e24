/*
 * Exercises the four-step style questionnaire through the UI and checks what it saves in the
 * server's member_detail and dress tables. Steps chain forward: each step's right title button
 * starts the next, and the close button on step four submits and finishes all four. The tests open
 * step one through the broadcast that follows registration and then wait for its alert. They also
 * cover stored data shown and edited, a failed submit and load, and screens no other flow starts.
 * PersonMessage1.mInfoPerMsg is a static holding the loaded profile, which one test clears to act
 * as a fresh run.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.selbelix.AppTestCase;
import com.selbelix.activity.R;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoUser;
import com.selbelix.stub.server.Store;
import com.selbelix.util.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;

/** The style questionnaire in four steps, and the screens nothing starts. */
public class AccountQuestionnaireTest extends AppTestCase {

    /**
     * Shorthand used for the tick marks that show which option in a group is chosen.
     */
    private static int visible(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * The questionnaire answers are stored as one row per user, keyed by uid.
     */
    private JsonObject detail(InfoUser user) {
        return server.store().table("member_detail").get(user.getUid());
    }

    /** The first step as the offer after registering opens it, once its profile is loaded. */
    private Activity offered(MainTabActivity main) {
        // The broadcast is what starts step one; the idle lets the receiver run before the started
        // screen is taken.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MainTabActivity.ACTION_RSG));
        idle(100);
        Activity first = next(main);
        assertTrue(first instanceof PersonMessage1);
        // Waiting for a showing alert means the profile load has finished, since that alert
        // reports its outcome.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return first;
    }

    @Test
    public void fillsTheFourStepsWithACameraPhoto() throws Exception {
        InfoUser me = newUser("kara");
        MainTabActivity main = startMain();
        Activity step1 = offered(main);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // For a fresh user the alert offers to complete the data; the positive button only
        // dismisses it.
        assertEquals(text(R.string.dialog_personmessage_complete_info), shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The title is a format string filled with the step number, 1 here.
        assertEquals(String.format(text(R.string.hint_personmessage_title_title), 1), shown(step1, R.id.frame_title_txt));
        type(step1, R.id.ev_shegao, "165");
        type(step1, R.id.ev_tizhong, "50");
        // A decimal is accepted, and it survives as 85.5 in the saved row.
        type(step1, R.id.ev_xiongwei, "85.5");
        click(step1, R.id.frame_title_img_right);

        Activity step2 = next(step1);
        // Colour choices act as one selection: choosing fuse3 removes fuse2's tick, tapping fuse3
        // again clears it, and fuse1 is what is finally saved as colour "1".
        click(step2, R.id.iv_fuse2);
        click(step2, R.id.iv_fuse3);
        assertEquals(View.GONE, visible(step2, R.id.iv_duigou_fuse2));
        assertEquals(View.VISIBLE, visible(step2, R.id.iv_duigou_fuse3));
        click(step2, R.id.iv_fuse3);
        assertEquals(View.GONE, visible(step2, R.id.iv_duigou_fuse3));
        click(step2, R.id.iv_fuse1);
        click(step2, R.id.iv_lianxing3);
        click(step2, R.id.frame_title_img_right);

        Activity step3 = next(step2);
        ((CheckBox) step3.findViewById(R.id.cb_style1)).setChecked(true);
        ((CheckBox) step3.findViewById(R.id.cb_style3)).setChecked(true);
        // The add-image button offers the same camera/local dialog as the avatar; the camera
        // branch is taken.
        click(step3, R.id.iv_addimage);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.com_mydialog_btn_camera).performClick();
        Intent camera = shadowOf(step3).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to the file the camera intent names in EXTRA_OUTPUT, as a camera
        // would.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(step3).receiveResult(camera, Activity.RESULT_OK, null);
        // The flow layout holds one more child than there are photos, so one camera photo gives 2
        // children.
        waitUntil(() -> ((FlowLayout) step3.findViewById(R.id.layout_style)).getChildCount() == 2);
        click(step3, R.id.frame_title_img_right);

        Activity step4 = next(step3);
        type(step4, R.id.ev_age, "28");
        type(step4, R.id.ev_work, "设计师");
        type(step4, R.id.ev_description, "喜欢简约");
        // The close button on the last step is what submits.
        click(step4, R.id.btn_close);
        waitUntil(() -> step4.isFinishing());
        assertEquals(text(R.string.hint_submit4), toast());
        // A successful submit also finishes the three earlier steps.
        assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing());

        JsonObject saved = detail(me);
        // Height and weight are stored as strings that may carry a decimal part, so they go
        // through Double before the integer check.
        assertEquals(165, (int) Double.parseDouble(saved.get("height").getAsString()));
        assertEquals(50, (int) Double.parseDouble(saved.get("weight").getAsString()));
        assertEquals(85.5, Double.parseDouble(saved.get("bust").getAsString()), 0.01);
        assertEquals("1", saved.get("color").getAsString());
        assertEquals("3", saved.get("face").getAsString());
        // Hair colour was never touched and is saved as "0".
        assertEquals("0", saved.get("hair_color").getAsString());
        // The checked styles are saved as their labels joined by a comma, in box order: style1
        // then style3.
        assertEquals(text(R.string.hint_personmessage3_style1) + "," + text(R.string.hint_personmessage3_style3),
                saved.get("style").getAsString());
        assertEquals("28", saved.get("age").getAsString());
        assertEquals("设计师", saved.get("profession").getAsString());
        // The camera photo is uploaded as exactly one dress row marked as a recent photo.
        assertEquals(1, server.store().rows("dress", d -> d.get("uid").getAsInt() == me.getUid()
                && d.get("recent_photo").getAsInt() == 1).size());
    }

    @Test
    public void showsWhatIsStoredAndDeletesTheChosenPhoto() {
        InfoUser me = newUser("lisa");
        // Two recent photos and a partial profile are seeded directly, so the screens must show
        // them on load.
        JsonObject kept = server.store().insert("dress", Store.obj("uid", me.getUid(), "img", "k.png", "recent_photo", 1));
        JsonObject dropped = server.store().insert("dress", Store.obj("uid", me.getUid(), "img", "d.png", "recent_photo", 1));
        server.store().put("member_detail", me.getUid(), Store.obj("height", "170", "color", "2", "style",
                text(R.string.hint_personmessage3_style2)));
        MainTabActivity main = startMain();
        Activity step1 = start(new Intent(main, PersonMessage1.class));
        // The height field filling marks the end of the load.
        waitUntil(() -> shown(step1, R.id.ev_shegao).equals("170"));
        // no weight yet: asked to complete the data
        assertEquals(text(R.string.toast_complete_info),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(step1, R.id.frame_title_img_right);
        Activity step2 = next(step1);
        // Stored colour "2" comes back as the tick on fuse2.
        assertEquals(View.VISIBLE, visible(step2, R.id.iv_duigou_fuse2));
        click(step2, R.id.frame_title_img_right);
        Activity step3 = next(step2);
        // The stored style label checks the box whose label it matches.
        assertTrue(((CheckBox) step3.findViewById(R.id.cb_style2)).isChecked());
        FlowLayout photos = step3.findViewById(R.id.layout_style);
        // Two stored photos give 3 children, by the one-extra-child rule above.
        assertEquals(3, photos.getChildCount());

        // the viewer deletes the second photo and hands back what is left
        photos.getChildAt(2).findViewById(R.id.iv_image).performClick();
        Intent viewer = shadowOf(step3).getNextStartedActivity();
        // Child 2 is the second photo, and the viewer gets its list index, 1: child k shows the
        // photo at index k−1.
        assertEquals(1, viewer.getIntExtra("id", -1));
        // The test plays the viewer's part: it copies the list it was sent, removes index 1 and
        // reports index 1 under "obj" as deleted.
        @SuppressWarnings("unchecked")
        ArrayList<InfoImages> left = new ArrayList<InfoImages>((ArrayList<InfoImages>) viewer.getSerializableExtra("list"));
        left.remove(1);
        ArrayList<Integer> deleted = new ArrayList<Integer>();
        deleted.add(1);
        Bundle result = new Bundle();
        result.putSerializable("list", left);
        result.putSerializable("obj", deleted);
        shadowOf(step3).receiveResult(viewer, Activity.RESULT_OK, new Intent().putExtras(result));
        // Handling the result removes that photo's child straight away.
        assertEquals(2, photos.getChildCount());
        click(step3, R.id.frame_title_img_right);
        Activity step4 = next(step3);
        click(step4, R.id.btn_close);
        waitUntil(() -> step4.isFinishing());
        // Only the photo reported as deleted is removed on the server at submit; the other row and
        // the stored height remain.
        assertNotNull(server.store().table("dress").get(kept.get("id").getAsInt()));
        assertEquals(null, server.store().table("dress").get(dropped.get("id").getAsInt()));
        assertEquals("170", detail(me).get("height").getAsString());
    }

    @Test
    public void aFailedSubmitSaysSoAndClosesTheSteps() {
        newUser("mina");
        MainTabActivity main = startMain();
        Activity step1 = offered(main);
        click(step1, R.id.frame_title_img_right);
        Activity step2 = next(step1);
        click(step2, R.id.frame_title_img_right);
        Activity step3 = next(step2);
        click(step3, R.id.frame_title_img_right);
        Activity step4 = next(step3);
        // The server is stopped only now, after all steps have loaded, so it is the submit that
        // fails.
        stopServerAfterStart();
        click(step4, R.id.btn_close);
        // Even a failed submit closes the steps, from the first to the last, with the save-failure
        // toast.
        waitUntil(() -> step1.isFinishing() && step4.isFinishing());
        assertTrue(ShadowToast.showedToast(text(R.string.morefeedback_msg_save_fail)));

        // the questionnaire cannot open without its stored data
        Activity again = start(new Intent(main, PersonMessage1.class));
        // With the server still stopped, a fresh step one cannot load its data, closes itself and
        // shows the load-failure toast.
        waitUntil(() -> again.isFinishing());
        assertTrue(ShadowToast.showedToast(text(R.string.attenmain_msg_load_fail)));
    }

    @Test
    public void theScreensNothingStartsOpenWithTheirLayouts() {
        newUser("nora");
        MainTabActivity main = main();
        Activity more = startChild(main, new Intent(main, MoreSettingActivity2.class));
        // The settings screen carries the More tab's title and the lock entry.
        assertEquals(text(R.string.tab_more), shown(more, R.id.frame_title_txt));
        assertNotNull(more.findViewById(R.id.more_lin_lock));
        click(more, R.id.more_lin_feedback);
        assertEquals(MoreFeekBackActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        // The user page for one's own uid is checked only for its list view appearing.
        Activity user = start(new Intent(main, UserDetailActivity.class).putExtra("id", Constant.mLocalUser.getUid()));
        waitUntil(() -> user.findViewById(R.id.my_page_lst_main) != null);

        Activity start = startChild(main, new Intent(main, MyLoginActivity.class));
        // The start screen's two buttons lead to the login and registration screens.
        click(start, R.id.my_login_login);
        assertEquals(MoreSettingLoginActivity2.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        click(start, R.id.my_login_rec);
        assertEquals(MoreSettingRegistActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNextStepWaitsForTheStoredData() {
        newUser("olga");
        MainTabActivity main = startMain();
        // a fresh run of the app, whose profile request gets no answer
        PersonMessage1.mInfoPerMsg = null;
        stopServerAfterStart();
        Activity step1 = start(new Intent(main, PersonMessage1.class));
        type(step1, R.id.ev_shegao, "165");
        // tapped before the load's outcome is handled
        step1.findViewById(R.id.frame_title_img_right).performClick();
        // With no load outcome handled yet, the tap starts no second step.
        assertEquals(null, shadowOf(step1).getNextStartedActivity());
    }
}
