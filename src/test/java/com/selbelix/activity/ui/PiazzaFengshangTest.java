/*
 * Publishes a 风尚 post through the gallery and edit screens, checks it lands under the chosen
 * region, then adds a same-style item to it. Saving without a region is refused with a toast;
 * picking the second region from the dialog fills the field, and the saved post has flow_class 4
 * and linked_id 2. The post is found in the second tab's list, opened, and given an item whose
 * name, price and link show in its 同款 list and buy button.
 */
package com.selbelix.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbelix.activity.R;
import com.selbelix.activity.com.listview.pulllistview.XListViewFor2;
import com.selbelix.stub.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 风尚: posts by region, publishing one, and the same-style items of a post. */
public class PiazzaFengshangTest extends PiazzaBase {

    @Test
    public void publishByRegionThenAddSameStyleItem() {
        newUser("lia");
        Activity fengshang = openSquare(R.id.ivfengshang);
        // pickPhoto does the gallery round trip and returns the editor's intent, which is then
        // started.
        Activity edit = start(pickPhoto(fengshang, PiazzaFengshangEditActivity.class));
        ((EditText) edit.findViewById(R.id.edt_name)).setText("原宿风卫衣");
        ((EditText) edit.findViewById(R.id.edt_description)).setText("宽松落肩");
        click(edit, R.id.frame_title_img_right);
        assertEquals("请选择分类", toast()); // a category is needed
        click(edit, R.id.myclothmsg_img_brand);
        // The regions come as a dialog list; position 1 is the region titled fengshang_tab_title2,
        // stored as linked_id 2.
        ListView regions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_cloth_brand_select_lst);
        regions.performItemClick(null, 1, 1);
        assertEquals(edit.getString(R.string.fengshang_tab_title2),
                ((EditText) edit.findViewById(R.id.myclothmsg_et_brand)).getText().toString());
        click(edit, R.id.frame_title_img_right);
        waitUntil(edit::isFinishing);
        assertEquals("发布成功", toast());
        // lastFlow is the highest flow id, so the post just made.
        JsonObject post = server.store().table("flow").get(lastFlow());
        assertEquals(4, Store.num(post, "flow_class"));
        assertEquals(2, Store.num(post, "linked_id"));

        click(fengshang, R.id.tab_2);
        XListViewFor2 list = (XListViewFor2) fengshang.findViewById(R.id.piazza_flow_fall_hot_rihan);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // The post shows only in the second region's list; the other list stays empty.
        assertEquals(0, ((XListViewFor2) fengshang.findViewById(R.id.piazza_flow_fall_hot_oumei)).getAdapter().getCount());

        // the post, and a same-style item added to it: name, price and a shop link
        list.performItemClick(null, 1, 0);
        Activity pager = next(fengshang);
        // The right title button only becomes visible once the post has loaded, and pickPhoto
        // clicks it, so visibility is awaited first.
        waitUntil(() -> pager.findViewById(R.id.frame_title_img_right).getVisibility() == View.VISIBLE);
        Intent asked = pickPhoto(pager, PiazzaFengshangTongKuanEditActivity.class);
        // The item editor is given the post's id.
        assertEquals(lastFlow(), asked.getIntExtra("id", -1));
        Activity same = start(asked);
        ((EditText) same.findViewById(R.id.edt_name)).setText("同款卫衣");
        ((EditText) same.findViewById(R.id.edt_description)).setText("299");
        ((EditText) same.findViewById(R.id.myclothmsg_et_brand)).setText("http://shop.example.com/1");
        click(same, R.id.frame_title_img_right);
        waitUntil(same::isFinishing);
        assertEquals("添加同款成功", toast());
        // Once the editor's result is handed back, the post screen's 同款 tab text is expected to
        // show 1.
        shadowOf(pager).receiveResult(asked, Activity.RESULT_OK, shadowOf(same).getResultIntent());
        // The tab view may not exist yet, hence the null check inside the wait.
        waitUntil(() -> {
            TextView tab = (TextView) pager.findViewById(R.id.tv_tongkuan);
            return tab != null && tab.getText().toString().contains("1");
        });
        click(pager, R.id.tv_tongkuan);
        ListView items = (ListView) pager.findViewById(R.id.piazza_flow_show_lst_tongkuan);
        waitUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        ListAdapter adapter = items.getAdapter();
        assertEquals("同款卫衣", rowText(adapter, 0, R.id.piazza_flow_show_list_item_txt_title));
        // The price typed as 299 is shown as ￥ 299 元.
        assertEquals("￥ 299 元", rowText(adapter, 0, R.id.piazza_flow_show_list_item_txt_msg));
        View row = adapter.getView(0, null, items);
        // The buy button of a freshly built row opens the web screen at the link typed into the
        // brand field.
        row.findViewById(R.id.btn_buy).performClick();
        assertEquals("http://shop.example.com/1", started(pager, WebActivity.class).getStringExtra("url"));
    }
}
