/*
 * Edits one stored clothing record: the id arrives in the launching intent, loadData fills the
 * form from the database, and the user changes name, category, brand, price, storage place,
 * purchase date and place, notes, tags, color, season and rating. Brand, storage and tag choices
 * go through separate MyDialog pop-ups, each writing its result back into a form field or into
 * str_tag. Saving reads the form on a worker thread, validates price and brand, writes the record
 * and its brand link, and reports to mHandler, which closes the screen with an isUpdate/id result.
 * onCreate must run initVars, initComponent and loadData, in that order, before the tag dialog is
 * built from str_tag.
 */
package com.selbelix.activity.ui;

import android.view.View;
import android.widget.AdapterView;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothAttributeSelectListAdapter;
import com.selbelix.activity.adapter.MyClothBrandSelectListAdapter2;
import com.selbelix.activity.adapter.MyClothLabelSelectListAdapter;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.activity.com.MyDateButton;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothBrand;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.Attribute;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothBrand;
import com.selbelix.info.InfoLabel;
import com.selbelix.util.UtilPhone;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import com.selbelix.util.UtilLog;
import java.util.Date;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single activity acts as the click listener for the title bar, form fields and save/cancel
 * buttons, and as the item listener for the brand and storage lists, telling them apart by view id
 * in onClick and by the list's id in onItemClick.
 */
public class MyClothMsgActivity2 extends BaseActivity implements BaseInterface, View.OnClickListener,
        AdapterView.OnItemClickListener {
    
    private static final String TAG = MyClothMsgActivity2.class.getSimpleName();
    
    /**
     * These two message codes share mHandler's switch with 1 (save finished) and 2 (show error),
     * so their values must stay different from those.
     */
    private static final int MSG_LOADCLOTHTYPE = 14;// 初始化衣服分类
    private static final int MSG_LOADCLOTHBRAND = 15;// 初始化品牌信息
	
	/**
	 * Predefined brand names searched by the brand dialog's filter: initVars wraps them as
	 * mLstPredefinedDataBrand and afterTextChanged keeps every entry whose lower-cased form
	 * contains the lower-cased input. Matches are listed in array order, and a name that appears
	 * more than once here appears once per occurrence in the results.
	 */
	static final String[] COUNTRIES = new String[] { 
            "CHANEL", "\u9999\u5948\u513f", "Burberry", "\u5df4\u5b9d\u8389", "Ochirly",
            "\u6b27\u65f6\u529b", "ANGEL CITIZ", "\u5929\u4f7f\u4e4b\u57ce", "\u9752\u53ca", "\u9996\u5c1a\u683c\u91ca",
            "ELLASSAY", "\u6b4c\u529b\u601d", "\u88c2\u5e1b", "VOA", "\u7ef4\u6b27\u827e", "Othercrazy", "HGE",
            "\u5239\u90a3", "\u97e9\u90fd\u8863\u820d", "Zzlady", "\u80d6\u7ec7\u7f18\u798f",
            "\u7231\u4e3d\u7f07 AI LI TI", "\u8863\u5a1c\u513f", "\u7c89\u7ea2\u5927\u5e03\u5a03\u5a03", "\u7231\u80af",
            "Free Breath", "\u81ea\u7531\u547c\u5438", "Udot", "\u53f3\u9053", "\u82cf\u76c8\u73c8\u53ef", "O.SA",
            "\u6b27\u838e", "Semir", "\u68ee\u9a6c", "Krazy", "\u82cf\u62c9\u739b\u4e3d", "Beach Love",
            "\u6c99\u6ee9\u5ba0\u513f", "\u79cb\u6c34\u4f0a\u4eba", "Eternal.Color", "\u6c38\u6052\u989c\u8272",
            "\u5c9a\u8272\u00b7\u8776\u9753", "Mo\uff06Co", "\u6469\u5b89\u73c2", "\u6615\u84dd", "ONLY",
            "\u8776\u604b", "\u59ae\u4e2d\u604b", "\u828a\u827a", "\u91d1\u71b9", "Artka", "\u767e\u6b66\u897f",
            "23\u533a", "\u8303\u601d\u84dd\u6069", "Vero Moda", "\u82cf\u9192\u7684\u4e50\u56ed", "\u82e5\u7f24",
            "\u747e\u4f9d", "MARAVI VI \u739b\u6d1b\u8587", "INMAN\u8335\u66fc", "\u6e14", "\u827a\u5883",
            "\u5a49\u7538", "Nollmet", "\u8bfa\u529b\u7c73\u7279", "Goelia", "\u6b4c\u8389\u5a05", "\u7c73\u53ef\u53ef",
            "\u7c89\u7ea2\u5c0f\u5e03\u5a03\u5a03", "Mefound", "\u68c9\u7acb\u65b9", "\u4f73\u4eba\u82d1",
            "\u97e9\u56fdSZ", "Jeanswest", "\u771f\u7ef4\u65af", "b+ab", "Lily", "Ue.Lux",
            "\u5996\u7cbe\u7684\u53e3\u888b", "Apocobpoco", "A\u5927\u8c03B\u5c0f\u8c03", "Jorya", "\u5353\u96c5",
            "Feizheti", "\u8d39\u59ff\u5824", "\u6c83\u8c37", "Girdear", "\u54e5\u5f1f", "VS.TW", "\u9b45\u6591",
            "\u4f9d\u5b05\u838e", "\u7ea6\u745f\u82ac\u68b5", "Josephinefan", "Zimmur", "\u8776\u81e3", "Alguien",
            "\u5b89\u8d6b", "\u5de7\u5e1b", "\u827e\u8def\u4e1d\u5a77", "Othermix", "\u5510\u72ee", "Kvenstar",
            "\u5c14\u5c9a", "\u8587\u4e4b\u8863", "Na\u00b7Wain", "CATWORLD", "\u6d6a\u6f2b\u4e00\u8eab",
            "\u5e1d\u67d4", "\u4fca\u519b", "\u4e09\u5f69", "\u71d5\u5b50\u7fe9", "\u6052\u6e90\u7965", "\u4e88\u542b",
            "a02", "\u8863\u9999\u4e3d\u5f71", "\u7ea4\u8389\u79c0", "DuoYi", "\u6735\u4ee5", "Mind Bridge", "1",
            "\u963f\u4f9d\u83b2", "COCOON", "\u53ef\u53ef\u5c3c", "Borardes", "\u67cf\u62c9\u8fea\u4e1d",
            "\u540d\u95e8\u65b0\u5a18", "\u6ce2\u7279\u5510", "amii", "\u5c24\u9ea6", "\u8335\u00b7\u514b\u62c9\u8299",
            "\u4eae\u9753\u00b7\u6c81\u79c0", "LIANGLIANGQINXIU", "\u6d77\u66fc\u5c3c", "Haimanniy", "LUNA LIMITED",
            "Esprit", "\u91d1\u5170\u5983", "\u7136\u4e0e\u7eaf", "Nordic Winds", "Etam", "\u827e\u683c",
            "\u6da6\u4e59\u4e00", "\u773c\u888b\u81ea\u5236", "\u739b\u601d\u84d3\u4e1d", "MIEPHEI",
            "\u7f8e\u00b7\u5983", "\u6211\u7684\u767e\u5206\u4e4b\u4e00", "\u5353\u6b27", "\u604b\u4e0a\u9c7c",
            "\u91d1\u4e09\u5854", "\u8475\u6069\u96c5", "Five Plus", "\u4f0a\u8299\u5fc3\u60a6", "EVE\u2018NY",
            "\u5361\u6021\u5a1c", "\u53ef\u96c5\u8863\u76fe", "\u6ce2\u53f8\u767b", "Bosideng", "\u5b63\u5019\u98ce",
            "\u68c9\u5148\u751f", "Sedate", "Lrcp", "\u4e24\u4eba\u51fa\u54c1", "\u4f18\u8863\u7f8e", "You E Me",
            "\u4f18\u8863\u5e93", "Uniqlo", "XSENT", "\u82ad\u8482\u5a1c", "\u97e9\u4f9d\u4f9d",
            "\u62c9\u590f\u8d1d\u5c14", "La Chapelle", "\u592a\u5e73\u9e1f", "peacebird", "\u8d1e\u54c1\u574a",
            "ETAM WEEKEND", "\u6d3e\u8863\u9601", "S\u00b7Deer", "Concept", "Ladyangel", "\u84dd\u82e5\u6c34", "Lrosey",
            "Dada Yuga", "\u82ad\u9ece\u4f9d\u6a71", "\u5dfd\u5f69", "\u64ad", "Helene\uff06Co", "\u83ab\u6d77\u85fb",
            "JUST MODE", "\u98ce\u7b1b", "\u590f\u5a1c", "Shinena", "\u5c1a\u7eb3", "Suna", "\u68a6\u82ad\u838e",
            "Mombesa", "\u5fc6\u7ea2\u5986", "\u68a6\u7279\u5a07", "Montagut", "\u8863\u54c1\u5929\u6210",
            "\u5341\u6708\u4f20\u5947", "Oece", "\u552f\u7f8e\u7279", "\u827e\u592b\u65af", "Itisf4", "Mirror Fun",
            "\u4f9d\u604b", "Eland", "\u4ee3\u5353", "Dazzle", "\u4f9d\u8428\u5361", "\u6728\u6613\u592a",
            "\u767e\u5bb6\u597d Mimius", "Basic House", "\u5c1a\u53e4\u4e3b\u4e49 Drinitioisn",
            "\u82b1\u821e\u502a\u4f9d", "\u828a\u5983\u7f8e", "ciao!daFanfan", "\u9ea6\u5b50\u719f\u4e86",
            "\u79c0\u89c2\u5510", "\u8d1d\u4e4b\u57ce b\uff0d1egend", "Anymo", "\u4f0a\u8299\u4e3d",
            "\u4e24\u4e09\u4e8b", "\u9ebb\u5229\u5e03", "WIFING", "\u672a\u98ce", "\u82af\u7f8a",
            "\u6c5f\u5357\u5e03\u8863", "\u7ea2\u6f2b\u7ea2", "\u4e1c\u4eac\u8457\u8863", "\u9686\u7f18\u88f3",
            "Lonyuash", "EIN", "\u96c5\u83b9", "s.deer", "\u6d6a\u8fea\u56fe", "desir", "R\u00b7YI",
            "\u5c1a\u90fd\u6bd4\u62c9", "Sentubila", "Cici\uff0dShop", "\u84dd\u8272\u503e\u60c5", "Lesies",
            "\u8c1c\u5e95", "\u4e3d\u6d01\u670d\u9970", "Lijion", "\u7518\u7518\u7684\u4e16\u754c", "GANGAN WORLD",
            "\u7f00\u7231\u4f9d", "\u8c37\u7eb1", "cuosha", "\u871c\u6dd8\u8863\u79c0", "Vimiva", "\u5927\u5634\u7334",
            "Paul Frank", "\u4ee5\u7eaf", "Yishion", "G2000", "\u4e50\u5e93\u4f18", "\u597d\u4eab",
            "\u6dd1\u5973\u5c4b", "\u7231\u5988\u7f8e", "\u676d\u4f9d\u9601", "\u65bd\u4ed9\u4e3d", "Miss sixty",
            "\u4e50\u753a", "Abercrombie Fitch", "\u742a\u7433\u7f26", "\u7ec7\u6735", "\u4e3d\u4f51",
            "\u68b5\u5e0c\u8513", "\u7ea2\u8896", "Kikot", "\u88d9\u8bed\u9601", "Gap", "OLrain", "inturn",
            "\u7267\u7f8a\u661f", "\u827e\u7433\u6d77", "\u4f3c\u6c34\u5e74\u534e", "\u540d\u4eba\u745e\u88f3",
            "\u6c34\u58a8\u4f0a\u5170", "\u60e0\u53cb\u6b23", "\u7f2a\u65af\u5eb7\u59ae", "\u8001\u6765\u9177",
            "\u7f8e\u7279\u65af\u90a6\u5a01", "IAIZO", "\u5929\u773c", "\u58a8\u8272", "LUXLEAD", "Ms\u00b7She",
            "\u5357\u56fd\u8863\u4eba", "\u4e45\u62c9\u62c9", "FivePlus", "\u521d\u8bed", "yigue",
            "\u6c60\u4e0a\u7f8e\u6c99", "\u7cbe\u8863\u9177", "Janeko", "\u6590\u6ccd\u4e3d", "Teenie Weenie",
            "\u9038\u00b7\u7ea2\u58a8\u4f0a\u5170", "\u60e0\u53cb\u6b23", "\u7f2a\u65af\u5eb7\u59ae",
            "\u8001\u6765\u9177", "Meters Bonwe", "IAIZO", "\u5929\u773c", "\u58a8\u8272", "LUXLEAD", "Ms\u00b7She",
            "\u5357\u56fd\u8863\u4eba", "\u4e45\u62c9\u62c9", "FivePlus", "\u521d\u8bed", "yigue",
            "\u6c60\u4e0a\u7f8e\u6c99", "\u7cbe\u8863\u9177", "Janeko", "\u6590\u6ccd\u4e3d", "Teenie Weenie",
            "\u9038\u00b7\u7ea2\u989c", "E.Beauty", "\u8863\u9970\u99a8\u8bed", "\u7267\u53f6", "\u76db\u838e",
            "Caieensair", "\u6c14\u8d28\u6dd1\u5973", "\u591c\u8863\u9986", "\u8335\u4f73\u59ae", "\u96c5\u601d\u8bda",
            "\u8a00", "EIN", "Zara", "\u5a18\u5b50\u5199", "LAUCHOE", "snidel", "\u827e\u8587", "\u9999\u5f71", "D2C",
            "\u82b1\u4fe1\u5e74\u534e\u6dd1\u5973\u5c4b", "\u4e50\u5361\u7d22", "\u4f0a\u82ae\u601d", "Irzee",
            "\u7396\u59ff", "sz", "Roem", "\u4e94\u5b63\u68a6", "\u4e92\u76df", "HM", "Ese-Y", "styleonme", "Ladypope",
            "Luviz", "cherrykeke", "\u82cf\u5b89\u771f", "Swise", "\u5a49\u777f", "\u5916\u8d38", "180\u5ea6",
            "andostore", "\u7ea2\u8272", "\u5c1a\u763e", "\u828a\u8863", "\u7b2c\u4e03\u516c\u793e", "Miccbeirn",
            "\u827e\u66e6", "MANGO", "\u4ea6\u8c37", "\u70df\u82b1\u70eb", "\u539f\u521b", "Let U Know", "Myelsa",
            "Concept", "S\u00b7Deer", "\u827e\u6b27\u552f", "AIOV", "\u5353\u838e\u513f", "stylestoker", "MAXNONNO",
            "\u68a6\u8212\u96c5", "\u6b4c\u82b8\u9732", "Gawain", "\u6674\u78a7\u7433", "Qbily", "\u5fb7\u739b\u7eb3",
            "\u5409\u5586", "\u97e9\u00b7\u5e1b\u00b7\u4f0a\u00b7\u54c1", "Koreshion", "\u5fc3\u7075\u767e\u5408",
            "JOICE", "\u74a8\u76db", "\u5955\u751f\u7f18", "\u62b9\u8336\u306e\u751f\u6d3b", "\u6b27\u8d1d\u6b27",
            "Vobeno", "\u68b5\u7434\u574a Fokinofe", "\u97e9\u4e3d\u90fd", "d\u724c\u5bb6\u5c45", "D", "AIKERL",
            "\u53e4\u6728\u5915\u7f8a", "\u7d22\u83f2\u4e1d\u5c14", "La pargay", "LY", "\u8bd7\u7bc7",
            "\u5b89\u59ae\u9edb\u513f", "\u521b\u610f\u72d0", "Oqueenz", "Juccy Carutar", "\u8574\u7199", "Zzdz",
            "\u827e\u65af\u7ef4\u96c5", "Aswy", "YSJMIONI", "\u6b27\u5c3c\u8fe9", "OZZO", "\u676d\u8863\u9177",
            "\u5343\u767e\u60e0", "\u82ac\u7406\u5e0c\u68a6", "FELISSIMO", "Cache Cache", "\u6751\u4e0a\u897f\u6e56",
            "Loveyoudoll", "\u51b0\u6d01", "\u6885\u4f9d\u604b", "\u897f\u683c\u4e3d", "Xigeli", "\u5948\u53f6",
            "\u4e3d\u4e2d\u738b", "LZW", "\u5c24\u5948\u53ef", "\u670b\u4f34", "Pink&Humor", "\u89c5\u5170",
            "Cherrykoko", "\u6c38\u8fdc21", "Forever 21", "es", "Joy Joso", "\u6c34\u5349\u66fc SHUI HUIMAN",
            "\u5f00\u5fc3\u67e0\u6aac", "\u6000\u5c14\u851a", "\u5343\u767e\u00b7\u6021\u604b", "\u7231\u5a9a\u8bd7",
            "Amves", "\u96ea\u4e2d\u98de", "Phigeer\u5fbd\u683c\u513f", "E98", "Haoduoyi", "\u82ad\u6b27", "Bool",
            "\u68a6\u8212\u96c5", "M\u00b7Suya", "Mo\uff06Co.", "\u6469\u73c2", "\u4f0a\u534e\u00b7\u6b27\u79c0",
            "Eva Ouxiu", "\u5468\u871c", "\u5343\u5f18", "Qhon", "\u53f0\u7ee3", "TGGC", "ON&ON", "\u96c5\u9e7f",
            "\u73c2\u83b1\u8482\u5c14", "Koradior", "Nitoki", "\u5929\u4f7f\u4f9d\u6db5", "THURSDAY ISLAND",
            "\u84dd\u5929\u9ea6\u5b50", "X\uff0dRui", "\u6b27\u5bc6\u8fbe", "\u5343\u4ede\u5c97", "Chericom",
            "\u827e\u5c1a\u81e3", "A.S.C", "Stamen", "\u5496\u5e03", "NADINE", "Mapuli", "\u5e03\u8863\u51e1",
            "\u6cab\u6657\u4f9d\u7f8e", "\u7b2c5\u4e16\u754c", "Fivth World", "OTHERFAITH", "Polo", "Ringnor",
            "Queen Nana", "\u79c0\u4f0a\u7f8e", "\u537f\u59b9", "Chame", "\u5a1c\u5c14\u601d",
            "\u6728\u679c\u679c\u6728", "\u82ad\u5983", "Perfect Style", "\u4f50\u6790", "\u9f99\u4f1f\u8054\u5408",
            "\u5029\u4f9d\u8389\u4eba", "\u81ea\u89c9", "\u8fea\u8d5b\u5c3c\u65af", "DESIGNICE", "\u4f9d\u9177\u72fc",
            "\u6f6e\u6d41\u524d\u7ebf", "\u7c89\u8272\u5b63", "\u4f9d\u8fea\u83f2", "IDF", "\u6708\u5149\u77f3", "MLS",
            "\u95fd\u7ee3", "Kelelady", "\u88f4\u68b5", "P.F.Mogo", "\u666f\u6625", "\u743c\u65af\u7ef4\u683c",
            "Jonas Wagell", "\u4eba\u4e91\u7687\u54c1", "\u4f0a\u59ec\u5361", "Ejica", "\u83f2\u5409\u5a05 FeiJiYa",
            "\u6c83\u8c37", "Vogosmart", "\u5341\u516b\u6dd1\u5973\u574a", "\u65b0\u6a59\u7f8e\u4f9d", "\u7ea4\u9ea6",
            "\u98ce\u59ff\u6b4c", "\u7389\u6797\u5b50", "\u539f\u521b\u4e3b\u9898", "\u8fbe\u8499\u59ae\u5361",
            "Damonika", "\u4f0a\u84d3\u601d", "Ipaze", "\u7eb3\u8fea\u4e9a", "N+a\u7eb3\u8fea\u4e9a",
            "\u5341\u8863\u7d20", "\u6770\u5965\u601d\u7433", "Joy\uff06Celine", "\u5609\u8331\u8389",
            "\u91d1\u4f1f\u4e50", "\u57c3\u5c14\u00b7\u4f69\u4ed1", "Aepl", "\u7a88\u7a95\u4e00\u8eab",
            "\u7d2b\u7490\u83b1", "siwy", "\u4fcf\u827a", "Joion", "Buou Buou", "Niponjjuya",
            "\u73ab\u63d0\u521b\u4e3b\u9898", "\u8fbe\u8499\u59ae\u5361", "Damonika", "\u4f0a\u84d3\u601d", "Ipaze",
            "\u7eb3\u8fea\u4e9a", "N+a\u7eb3\u8fea\u4e9a", "\u5341\u8863\u7d20", "\u6770\u5965\u601d\u7433",
            "Joy\uff06Celine", "\u5609\u8331\u8389", "\u91d1\u4f1f\u4e50", "\u57c3\u5c14\u00b7\u4f69\u4ed1", "Aepl",
            "\u7a88\u7a95\u4e00\u8eab", "\u7d2b\u7490\u83b1", "siwy", "\u4fcf\u827a", "Joion", "Buou Buou",
            "Niponjjuya", "\u73ab\u63d0\u65af", "Metis", "\u4eba\u6c14\u65b0\u5a18", "\u99a8\u4e88\u53ef",
            "\u5c0f\u722a\u7259", "18CD.Y", "\u8863-\u6211\u7684", "E-World", "\u4f9d\u4e00\u79c0\u6c34",
            "\u68d2\u7ea6\u7f8e", "\u7231\u5c3c\u4f69\u65af", "Inipeis", "HANNIXUAN \u97e9\u9713\u8f69",
            "\u739b\u829d\u7433", "muslin", "\u54c1\u60a6", "\u6613\u83f2", "Yifini", "\u6a61\u838e", "X.Sa",
            "\u541b\u5b50\u60dc", "\u5c1a\u83ca", "\u5b89\u81f4\u513f", "Souha", "\u767d\u9e1f\u82b1\u5b50",
            "\u5b9d\u9edb\u4e3d", "Bodily", "\u827e\u85e4", "\u8def\u6613\u5a01\u767b", "LV",
            "\u6ce2\u65af\u4e39\u987f", "\u4e07\u91cc\u9a6c", "Wanlima", "Cowbone", "\u5409\u7530\u8000\u53f8", "Jtys",
            "Gucci", "\u53e4\u5947", "\u5343\u59ff\u767e\u888b", "Bottega Veneta", "Naning9", "\u73ed\u5c3c\u8def",
            "Baleno", "\u666e\u62c9\u8fbe", "Prada", "\u7c73\u5947", "Mickey", "KIZZZME", "\u8fea\u5965", "Dior",
            "\u5362\u6bd4\u4e9a", "\u4e03\u5339\u72fc", "Septwolves", "\u91d1\u7c89\u4e16\u5bb6", "\u6c99\u9a70",
            "Satchi", "teemzone", "Tory Burch", "ito", "\u8fea\u58eb\u5c3c", "Disney", "\u51ef\u6587\u514b\u83b1",
            "Calvin Klein", "\u8fea\u4e3d", "\u4f18\u54c8\u4f18\u54c8", "howru", "\u7231\u534e\u4ed5", "Oiwas",
            "\u68a6\u7279\u5a07", "Montagut", "\u52b3\u65af\u5e05\u7279", "Latue Seed", "\u9633\u5149\u7f8e\u5305",
            "sunnyshop", "\u53f2\u52aa\u6bd4", "Snoopy", "\u732b\u732b", "\u7f8e\u65c5", "AMERICAN TOURISTER",
            "\u641c\u9177", "So Cool", "\u6208\u5c14\u672c", "Gearband", "BUSTOP", "\u91d1\u5229\u6765", "Goldlion",
            "\u7a3b\u8349\u4eba", "Mexican", "\u91d1\u72d0\u72f8", "\u7693\u987f", "Haut Ton",
            "\u4fdd\u7f57\u9a91\u58eb", "\u4f0a\u7c73\u59ae", "emini", "\u7267\u4e4b\u9038 MUZEE",
            "\u53f2\u5bc6\u65af.\u6587\u68ee", "Smith Wesson", "\u5a01\u8c79", "Weibao", "\u6728\u6751\u8000\u53f8",
            "\u6590\u683c", "Feger", "\u8d1d\u8482", "Betty", "Weekender \u6728\u6751\u4e95\u6cd3",
            "\u4f18\u00b7\u888b\u00b7\u7269\u8bed", "U\u00b7Fukuro", "\u963f\u739b\u5c3c", "Armani", "OPPO",
            "\u6b27\u666e", "\u82b1\u82b1\u516c\u5b50", "Playboy", "\u4e2d\u56fd\u5a03\u5a03", "Pucca", "CLUCI",
            "\u6c49\u5ba2", "HANKE", "\u5544\u6728\u9e1f", "Tucano", "\u7ef4\u58eb\u5341\u5b57", "Victoriacross",
            "ZOHAN", "\u4f50\u6c49", "Four One", "Samsonite", "\u65b0\u79c0\u4e3d", "Santagolf",
            "\u5723\u5927\u9ad8\u592b", "Bally", "\u5df4\u5229", "Smartyou", "Nucelle", "\u7ebd\u829d\u5170", "Nike",
            "\u8010\u514b", "Ltwfrane", "\u8001\u4eba\u5934", "\u5df4\u6717", "OSDY", "\u96c5\u6db5", "oimei",
            "\u6b27\u7c73", "Hermes", "\u7231\u739b\u4ed5", "Driftwood", "\u6f02\u6d41\u6728", "\u4f0a\u68b5\u59ae",
            "Qkstan", "\u8428\u59ae", "\u82b1\u5fc3\u5c0f\u94fa", "Dissona", "Olive", "Lining", "\u674e\u5b81",
            "\u4e50\u6c99\u513f", "A-ZA", "\u963f\u672d", "Fion", "Olive", "\u5965\u4e3d\u8587", "Hello Kitty",
            "Jansport", "ZEFER", "wpkds", "oba", "Celine", "\u745f\u4ee4", "\u5361\u62c9\u7f8a",
            "\u4f26\u5a01\u4fdd\u7f57", "kate spade", "\u7f8e\u7ea6", "Videng Polo", "\u5a01\u767b\u4fdd\u7f57",
            "La Festin", "\u62c9\u83f2\u65af\u6c40", "WENGER", "\u5a01\u6208", "LeSportsac", "Danny Bear",
            "\u4e39\u5c3c\u718a", "Levi's", "\u674e\u7ef4\u65af", "\u8fbe\u6d3e", "miu miu", "Bandicoot",
            "\u888b\u9f20", "Zara", "\u67cf\u96c5\u56fe", "MARK SAXTON", "\u9a6c\u514b\u5c1a\u987f", "KANGAROO KINGDOM",
            "Hoolady", "Gleee", "\u54e5\u529b", "Victorinox", "\u745e\u58eb\u519b\u5200", "Austarlion",
            "\u6fb3\u6d32\u888b\u9f20", "\u5317\u5305\u5305", "mcm", "Camel", "\u9a86\u9a7c", "Lulu Castagnette",
            "\u767e\u9b45", "Kipling", "Longchamp", "Balenciaga", "\u5df4\u9ece\u4e16\u5bb6", "GSQ",
            "\u53e4\u601d\u5947", "Cartelo", "\u5361\u5e1d\u4e50\u9cc4\u9c7c", "Adidas", "\u963f\u8fea\u8fbe\u65af",
            "Coshion", "\u53ef\u6b46", "Furla", "\u8299\u62c9", "\u6d6a\u7f8e", "Polo", "\u4fdd\u7f57", "YSL",
            "\u5723\u7f57\u5170", "Elle", "DHH", "\u963f\u4f0a\u51e1", "MXM", "\u6728\u6751\u539f\u5bbf", "JUST STAR",
            "Crocodile", "\u9cc4\u9c7c\u6064", "\u9732\u68b5\u5e0c", "Lobaque", "\u6d1b\u82ad\u514b", "Bommie",
            "Gersvel", "\u6770\u897f\u7ef4\u5c14", "\u675c\u5c14", "Cherlone", "\u5353\u59ae\u5c14", "YESO",
            "\u6237\u5916\u5927\u5e08", "pilaoduo", "\u667a\u5c14\u5a1c", "Inuk", "Saralotus", "\u838e\u82e5\u5854",
            "Vcom\u2019Leftbank", "\u82b1\u5f00\u5de6\u5cb8", "Culrag", "\u5361\u5c14\u62c9\u683c", "DRACONITE",
            "DU DU", "\u897f\u90e8\u5370\u50cf", "2NE1", "Kyluking", "\u6dd8\u6d3e", "RIMERWA", "Boscat", "Aman",
            "\u4f0a\u4e4b\u604b", "Babyivan", "Cmlang", "\u897f\u7267\u72fc", "\u7f8e\u5728\u6cfd",
            "\u4e9a\u59ae\u68a6\u5974", "\u5361\u5974\u72c4", "\u604b\u59ff", "mem", "binger", "Plover",
            "\u4e03\u8272\u68c9", "Unihouse", "\u4f18\u5a03", "Zooler", "\u6731\u5c14", "Mulberry",
            "\u4e54\u674e\u4e4b\u5bb6", "maymay", "Betty Boop", "\u8d1d\u8482", "\u4ed9\u8482\u5170\u5fb7", "TRABLOG",
            "Holly", "\u8587\u8587\u516c\u4e3b", "Vogu Homme", "Banff", "\u73ed\u8299", "BAMIGE \u5df4\u7c73\u683c",
            "Snoopy", "Suma\u2019s Style", "\u539f\u610f\u82cf\u739b", "\u51fa\u8d70", "legend walker", "Guess",
            "\u76d6\u65af", "Ben\u2019s Jiao\u2019s", "Ms.Me", "Caaran\u00b7Y", "\u5361\u62c9\u7f8a",
            "\u73ab\u7470\u77f3", "TMC", "\u5355\u8272\u82ad\u857e", "\u7ea2\u8c37", "Ginrry", "\u5544\u6728\u9e1f",
            "\u59d7\u59ae", "Swisswin", "P.Kuone", "\u76ae\u5ba2\u4f18\u4e00", "\u90a3\u6208 Nag", "lanuos",
            "\u62c9\u8bfa\u59ff", "\u67cf\u5fb7\u4e16\u9686", "Clioborn", "\u5bab\u5e1b", "Tumi", "\u6dd1\u68b5",
            "\u683c\u4e3d\u4e9a", "Mcgor", "\u9ea6\u6208", "\u51ef\u601d\u66fc", "\u65b0\u6f6e\u4ee3", "EVB", "Fendi",
            "\u82ac\u8fea", "sl", "Semterora", "\u4ed9\u8482\u7f57\u5a1c", "\u4f9d\u6ce2\u5fae\u513f", "\u641c\u9177",
            "Demeter", "\u72c4\u7c73\u7279", "Valentino", "\u534e\u4f26\u5929\u5974", "BFS", "Cardanro",
            "\u5361\u4e39\u8def", "Mr.p", "vosloo", "\u4e03\u8272\u732b", "Moonmoonox", "\u6469\u8c46\u5361\u65af",
            "AIMOLI", "\u7231\u8309\u8389", "HANDRY", "\u4ea8\u5f97\u5229", "\u827e\u4e56", "Beleer", "\u8d1d\u4f26",
            "Luna Classic", "\u535a\u601d\u683c", "coffeebee", "\u5916\u4ea4\u5b98", "Diplomat", "Partyprince",
            "\u90a6\u5c3c\u888b\u9f20", "Lafaso\u00b7Fane", "\u90a3\u6c83", "MAIKEJUESHI \u8fc8\u514b\u7235\u4ed5",
            "\u6613\u79c0", "\u90a3\u59ff", "Arelate", "\u963f\u83b1\u62c9\u7279", "\u51ef\u8fea\u4fdd\u7f57",
            "\u79d1\u76ae\u59ae", "\u9ea6\u514b\u68c9\u82b1", "Pmsix", "Mike Disegns Mcys\uff06Tmj", "Kaman", "bampo",
            "\u534a\u5761\u9970\u65cf", "\u590f\u8309", "\u61d2\u725b", "Sugar", "\u5361\u6d1b\u7f07\u5a05",
            "\u5bbe\u5c3c\u5154", "\u4e39\u5c3c\u718a", "\u7231\u845b\u838e", "\u5e0c\u590f\u90a6\u9a6c", "Yeardan",
            "\u610f\u5c14\u4e39", "\u5974\u8d1d\u513f", "S.B.Polo", "\u5723\u5927\u4fdd\u7f57", "HR", "Chloden",
            "\u853b\u4e39", "Fido Dido", "\u83f2\u90fd\u72c4\u90fd", "\u4f0a\u7c73\u59ae", "emini",
            "\u516b\u8352\u5730", "Jessie&Jane", "Qi Wang", "\u65d7\u738b", "EASTPAK", "Miumiu", "\u54c8\u8fea\u68ee",
            "M\uff06R.Two", "\u5f17\u91cc\u6b27", "jooz", "WHY", "\u6d6a\u6f2b\u65e5", "LK\uff0dII",
            "\u82b1\u6728\u9a6c", "\u888b\u9f20", "Ejoyn", "\u4f0a\u4e54\u6069", "MANBERCE", "\u66fc\u4f2f\u65af",
            "CHARLES&KEITH", "\u5bbe\u8c6a", "BINHAO", "\u84dd\u683c", "Linlecica", "\u6797\u4e50\u4e16\u5bb6",
            "Never Out", "\u59ae\u7ef4\u5965", "\u831c\u831c\u516c\u4e3b", "Bafully", "\u5df4\u5bcc\u8389", "Iweier",
            "\u827e\u73ae\u513f", "Asia Leopard", "\u4e9a\u6d32\u8c79", "TANZUN \u5929\u5c0a", "Diesel", "\u706b\u72d0",
            "ManBang \u66fc\u90a6", "\u4e39\u8482\u96c5", "\u68a6\u7433\u51ef", "Aoger", "\u5965\u683c", "coole",
            "Monthaus", "\u4f0a\u601d\u7426", "\u6cd5\u8fea\u718a", "\u9a6c\u8fde\u5974\u5965\u5170\u8fea", "everest",
            "Jenjee", "\u771f\u8ff9", "Cruiser", "Pabojoe", "\u6d3e\u4fdd\u7235", "Inanna",
            "Fandexi \u8303\u5fb7\u5e0c", "urecity", "Lancel", "\u5170\u59ff", "Abag", "\u58f9\u5305\u5305", "REMK",
            "\u54c8\u6839\u5fb7\u65af", "Mt\u00b7Mit", "\u90fd\u5584\u5176\u79c0 DUSHANQIXIU", "\u706b\u8fea",
            "\u5fc3\u742a\u5b9d\u8d1d", "\u563f\u7433", "\u4f0a\u5a9a", "\u4f70\u5229\u8001\u4eba", "\u552f\u5b89",
            "D&G", "Vivisecret", "Feel Young", "\u98de\u626c\u7a7a\u95f4 \u5229\u6602\u591a", "Gerun", "\u6b4c\u745e",
            "\u7c73\u5824", "Alfa Artist", "\u963f\u5c14\u6cd5 \u4e39\u5fb7\u7acb", "Somay", "Tod's", "babyloona",
            "la paireimei", "\u84d3\u5229\u7f8e", "\u73cd\u76ae\u58eb ZHENPISI", "\u751c\u613f sweet wishes",
            "\u65af\u56fe\u4e9a\u7279", "Gironde", "\u7eaa\u9f99\u5fb7", "Smilyan", "Tokharoi",
            "\u5927\u6c49\u4f20\u5947", "\u8fea\u67cf\u65af", "Baleno", "\u5bbe\u5974", "Ferragamo",
            "\u4f5b\u83b1\u683c\u9ed8", "Bencool", "\u73ed\u9177", "V.show \u5a01\u5c1a", "Ferragamo",
            "\u4f5b\u83b1\u683c\u9ed8", "DELLA STELLA", "Notional", "\u8bfa\u8f69", "Versace", "\u8303\u601d\u54f2",
            "Langrand", "\u6717\u6b4c", "CREDENCE", "\u9f0e\u946b", "\u7f8e\u56fd\u65c5\u884c\u8005", "Ifenier",
            "\u827e\u82ac\u00b7\u5c3c\u513f", "\u4e39\u7235", "\u7f57\u5170\u9662\u957f", "Eminent",
            "\u5b89\u8fc8\u7279\u96c5\u58eb", "intasteye", "\u4f0a\u7279\u827e", "ERPC", "\u96c5\u76ae\u6c0f",
            "\u5f00\u8fea", "\u82cf\u8c37 SUGU", "cipisi", "\u5b09\u76ae\u6c0f", "Goldfish", "\u91d1\u9c7c",
            "Mi\u00b7Dou", "\u7c73\u9017", "\u5bcc\u6d3e", "Suncarry", "\u5723\u5361\u7490", "Feecanoo",
            "\u83f2\u5361\u5974", "\u7f07\u5a1c\u683c", "COACH", "\u853b\u9a70", "Tottyblu", "Gillivo",
            "\u5609\u91cc\u5965", "Artmi", "Boke", "\u640f\u514b", "ROSESHOW", "\u73ab\u7470\u79c0",
            "RMEGO \u4e50\u7f8e\u9ad8", "Super lover", "\u9edb\u8587\u62c9", "\u7f8e\u8587\u831c",
            "\u5965\u7c73\u5170\u5947", "\u4ee3\u4ee3\u82b1\u67b3", "MISS YING", "\u7c73\u831c\u7433",
            "\u5996\u7cbe\u767e\u888b", "Milltown", "\u5f25\u5c14\u987f", "Tangle Tango", "C.Kasitu",
            "\u5361\u601d\u56fe", "Blomberg", "\u6cca\u5ba2\u00b7\u884c\u8005", "Viney", "LuLu \u718a", "\u4f73\u6d3e",
            "Leehoes", "\u529b\u8c6a", "PiGi", "\u4f18\u5983", "\u9053\u4e00", "SUGORS \u82cf\u683c\u65af", "AT",
            "\u7f8e\u65c5", "\u9752\u7fbd QING YU", "Blue Henry", "VANGATHER", "\u8fea.\u5965\u739b", "ASOS",
            "Aspen Sport", "Mtbd", "\u7c73\u7f07\u00b7\u8d1d\u8482", "8+1", "\u5fc5\u6602\u58eb", "XIAO XIANG BAG",
            "\u5c0f\u8c61\u5305\u888b", "\u96c5\u8bd7\u4e3d", "\u7075\u54c1", "\u827e\u5409\u8d1d", "\u82f1\u724c",
            "balado", "\u7ea2\u8c37", "Rinka doll", "\u68a8\u82b1\u5a03\u5a03", "LET IT BE", "Adidas\u4e09\u53f6\u8349",
            "\u4e09\u53f6\u8349", "Omlun", "\u6b27\u59c6\u7490\u6069", "gold coral", "Airima", "\u7231\u4e3d\u739b",
            "\u6f6e\u725b", "Alexander Wang", "ELYSTON", "\u6728\u68c9\u8c37", "MEGGA", "satchi 2", "Only Sixteen 16",
            "\u4e2d\u827a\u7f8e", "CONWOOD", "\u6bd4\u5361\u5229 Bikali", "\u7f8e\u65af\u5c3c", "Eagle Creek", "Aoking",
            "\u5965\u738b", "SALIMBENI", "\u8428\u8d1d\u5c3c", "\u827e\u8513\u599e", "Fossil", "\u540d\u5c06", "Sarlqe",
            "\u838e\u4e3d\u5947", "Me\u2019Landers", "polomeisdo", "Thelebre", "\u5e0c\u4f2f\u83b1", "Lyboenm",
            "KAILIGULA \u51ef\u4e3d\u53e4\u62c9", "Levi\u2019s", "\u674e\u7ef4\u65af", "\u5df1\u7c73", "susu", "MS",
            "\u8587\u6c60", "Sunsam", "Cyberdyer", "HuangGuan", "\u7687\u51a0", "\u4ea8\u4f26", "Star Town",
            "\u7f57\u827e\u8513\u599e", "Fossil", "\u540d\u5c06", "Sarlqe", "\u838e\u4e3d\u5947", "Me\u2019Landers",
            "polomeisdo", "Thelebre", "\u5e0c\u4f2f\u83b1", "Lyboenm", "KAILIGULA \u51ef\u4e3d\u53e4\u62c9",
            "Levi\u2019s", "\u674e\u7ef4\u65af", "\u5df1\u7c73", "susu", "MS", "\u8587\u6c60", "Sunsam", "Cyberdyer",
            "HuangGuan", "\u7687\u51a0", "\u4ea8\u4f26", "Star Town", "\u7f57\u739b\u00b7\u640f\u767b\u7235\u58eb",
            "DVG", "\u8482\u5a01\u683c", "In Cipher", "\u6697\u53f7", "\u827e\u8389\u8bfa", "Banlear",
            "\u5bbe\u5c3c\u4e9a", "\u6208\u96c5", "LOF", "Daphne", "\u8fbe\u8299\u59ae", "\u7ea2\u873b\u8713",
            "\u5b9d\u4eba", "Duncle", "\u675c\u5ba2", "kvoll", "Staccato", "\u601d\u52a0\u56fe", "Millie\u2018s",
            "TOMS", "\u5361\u6602", "\u6208\u7f8e\u5176", "Belle", "\u767e\u4e3d", "Joy & Peace", "\u771f\u7f8e\u8bd7",
            "\u5370\u8c61\u98ceYIN XIANG FENG", "L\uff07Unica", "\u5b89\u4e3d\u5c3c\u5361", "\u540d\u5178", "tata",
            "\u4ed6\u5979", "Nine West", "\u7396\u7199", "le saunda", "\u83b1\u5c14\u65af\u4e39",
            "STELLA LUNA Faddance", "\u7b35\u8fea\u601d", "MELAMPUS", "\u58a8\u5170\u666e\u65af", "exull\u4f9d\u601dQ",
            "\u8d1d\u8482\u4f69\u742a", "Caerphilly", "\u5361\u8299\u7433", "\u84d3\u5c14", "Teenmix",
            "\u5929\u7f8e\u610f", "MBT", "VERY CRAM", "\u6d89\u8da3", "\u4e3d\u5b81\u6d01\u513f", "\u5343\u767e\u5ea6",
            "Aokang", "\u5965\u5eb7", "\u5c1a\u8fea\u838e", "LEYAQI \u4e50\u96c5\u7426", "\u5eb7\u8389", "St & Sat",
            "\u661f\u671f\u516d", "\u7ea6\u4fee\u4e9a", "amii", "\u5947\u4e4b\u604b", "Steve Madden", "Kiss Cat",
            "\u6bc5\u96c5", "\u7fbf\u8431", "what i want", "Artka", "\u4eba\u672c", "\u6d53\u60c5\u6f2b\u5b87",
            "\u8def\u65bd\u5357", "Malindi", "\u7f8e\u7433\u8482", "Guciheaven", "\u53e4\u5947\u5929\u4f26",
            "\u767e\u601d\u56fe", "\u5bcc\u8d35\u9e1f", "J\uff06M", "Fed ouumeis", "\u50b2\u9ea6", "Crocs",
            "\u6ce2\u5c14\u8c1b\u5947", "WHAT FOR", "Havaianas", "G\u00b7Bird", "\u5409\u7965\u9e1f", "moolecole",
            "Komanic", "\u67ef\u739b\u59ae\u514b", "dumoo", "\u73af\u7403", "Zara", "Harson", "\u54c8\u68ee",
            "\u5b9d\u5229\u6765\u4ed9\u5b50", "\u5965\u5361\u7d22", "\u767d\u9886\u4e3d\u4eba",
            "\u4e91\u67d4\u516c\u4e3b", "Camel", "\u9a86\u9a7c", "MINNETONKA", "\u610f\u5c14\u5eb7", "Hotwind",
            "\u70ed\u98ce", "\u88c2\u5e1b", "Josiny", "\u5353\u8bd7\u5c3c", "\u7d2b\u90c1", "Safiya",
            "\u7d22\u83f2\u5a05", "FLOWCY", "Kangnai", "\u5eb7\u5948", "\u9999\u9601\u513f", "\u4f0a\u4f34", "HMZ",
            "\u6167\u7f8e\u59ff", "Tod's", "Thismine", "\u98ce\u00b7\u6c99\u6e21", "FEnGSAD", "\u5409\u5c14\u5eb7",
            "\u4f4e\u8c03\u5973\u4eba", "GEMEIQ", "\u6208\u7f8e\u5176", "\u4f70\u9886\u4f0a\u4eba",
            "\u6b27\u601d\u5609", "\u8d35\u9999\u65cf", "\u5370\u5fc3\u9e1f", "Mery Carey", "\u871c\u4e3d\u51ef\u8389",
            "RAMONITENZA", "\u6dd8\u5ba2\u826f\u54c1", "Lovosh", "Bebe", "zuugoo", "\u7ea2\u6a31\u6843\u7470\u4eba",
            "Gukoo", "\u679c\u58f3", "\u7389\u8f6f\u82b1\u67d4", "\u6770\u6bd4\u8bfa", "Steve Madden",
            "\u601d\u7f8e\u767b", "O.E.Ws", "\u6b27\u552f\u8bd7", "\u6b65\u6e90\u8f69", "\u5bab\u5185",
            "\u6b27\u9edb\u5c14", "Prometheus", "\u666e\u7f57\u7c73\u4fee\u65af", "\u5609\u8389\u534e", "coolala",
            "Angel Melody", "\u5929\u4f7f\u4e4b\u97f5", "Coach", "\u8def\u4e3b\u4eba Luzhuren",
            "\u552f\u4e00\u7ecf\u5178", "Ferragamo", "\u4f5b\u83b1\u683c\u9ed8", "\u8f76\u4e39",
            "\u843d\u8389\u5b89\u5a1c", "\u68ee\u9753", "Boree", "\u5b9d\u4eba", "Riancess", "\u9510\u91c7",
            "\u5fc3\u5fae", "QIANWEIYI \u4edf\u7ef4\u610f", "Genkek", "\u81fb\u683c", "Moo Mar", "\u6155\u739b",
            "Miss Moli", "\u745e\u8d1d\u5361", "Grace gift", "DRWCYS", "Garlos", "\u5361\u7f57\u59ff",
            "\u5deb\u5361\u5361", "\u7199\u6f2b", "C\u00b72U", "Wbloes", "\u5361\u5b5c", "Flowcy", "\u82b1\u82e5\u6c50",
            "\u82ac\u78a7", "achette", "\u96c5\u6c0f", "Laypoo", "J\uff06M", "\u5feb\u4e50\u739b\u4e3d", "\u7537\u6c99",
            "D.K.Fox", "\u8fea\u72d0", "\u5927\u793c\u62dc", "\u8def\u96ea\u513f", "Cjmm", "\u8d85\u7ea7\u7f8e\u5a9a",
            "\u798f\u987a\u7f18", "\u828a\u4e4b\u9b45", "Osfans", "\u6b27\u601d\u8303\u65af", "\u8fbe\u5229\u62c9",
            "JOOC \u7396\u8bd7", "FEGO", "\u963f\u4e48", "Lovemier", "Jason Rudy", "\u6770\u68ee\u9732\u8fea",
            "\u5370\u8c61\u9e1f YINXIANGNIAO", "\u963f\u5361\u838e", "Stella Wind", "\u6052\u661f\u98ce",
            "7\u54c1\u8d35\u4eba po resde", "\u7f07\u5854", "Sounfun", "\u82ad\u838e\u4e3d\u8bd7", "Vivienne Westwood",
            "\u7d22\u83f2\u4f0a", "Honey Girl\u7f8e\u978b\u9986", "Iccasu", "\u9633\u5149\u6d77\u6ee9 yangguanghaitan",
            "alexander mcqueen", "\u4e9a\u5386\u5c71\u5927\u00b7\u9ea6\u6606", "Senda", "\u68ee\u8fbe",
            "RAINLAND\u96e8\u571f", "Vgnodn", "\u534e\u54e5\u9f99\u767b", "\u5185\u8054\u5347", "Miumiu",
            "\u54c8\u4e50\u58eb", "\u8db3\u6e2f", "\u767e\u552f\u96c5", "Artka", "\u963f\u5361", "\u6d1b\u66fc\u742a",
            "\u53e4\u5965\u601d\u7426", "\u4f5b\u6d1b\u72c4", "Tokharoi", "\u6b65\u7965", "\u51e1\u5f97",
            "\u6d77\u84dd\u82f1\u59ff", "Alice Rayre", "Edsspace", "\u660e\u7f8e\u5a1c", "XIEBAO \u643a\u5b9d",
            "Rosone", "West Homme", "\u56fe\u7c73\u5a1c", "LOI.COLOR", "\u51fa\u4f4d", "Kuxie", "\u8513\u97e9",
            "\u4f0a\u5361\u4f36", "CHARLES&KEITH", "\u96f7\u5c3c\u5c14", "\u4ed9\u5973", "Innet", "T.G.Top Gloria",
            "Westlink", "\u897f\u9047", "Hush Puppies", "\u6687\u6b65\u58eb", "SPIDER KING", "\u8718\u86db\u738b",
            "OFFCOS", "\u7126\u70b9\u5973\u5b69", "Spiliaze", "\u897f\u767e\u4e3d\u4e9a", "OTHERSIN", "SAURIN",
            "\u7d22\u5170", "Ned.Nedy", "Devo", "\u7684\u6c83", "\u5927\u4e1c", "\u5a1c\u800c\u8bd7",
            "\u6708\u82bd\u513f", "Natalia Vodianova", "\u777f\u5a9a\u5a07", "\u96f7\u6bd4\u4e9a", "VANIES", "Asoeosa",
            "\u4ebf\u5c14\u53d1", "Aiss", "Signew", "\u4fe1\u8bfa", "\u9510\u91c7", "Pinkyrose",
            "\u7c89\u8272\u73ab\u7470", "\u6ce2\u4f26\u5c3c\u7279", "\u53e4\u5947\u5929\u4f26", "roxy",
            "\u838e\u4e1d\u59ae\u6f2b", "\u6770\u66fc\u5e0c\u5c14", "Per\u00b7Suntery", "\u7199\u59ae\u4e1d",
            "Much Rain", "\u96e8\u591a\u591a", "\u7ea2\u8718\u86db", "\u9177\u7f8e\u5176", "\u601d\u82d1", "Mata",
            "\u739b\u54d2", "\u5f69\u4fe1\u4f9d", "SENGUNIAO \u53d1", "Aiss", "Signew", "\u4fe1\u8bfa", "\u9510\u91c7",
            "Pinkyrose", "\u7c89\u8272\u73ab\u7470", "\u6ce2\u4f26\u5c3c\u7279", "\u53e4\u5947\u5929\u4f26", "roxy",
            "\u838e\u4e1d\u59ae\u6f2b", "\u6770\u66fc\u5e0c\u5c14", "Per\u00b7Suntery", "\u7199\u59ae\u4e1d",
            "Much Rain", "\u96e8\u591a\u591a", "\u7ea2\u8718\u86db", "\u9177\u7f8e\u5176", "\u601d\u82d1", "Mata",
            "\u739b\u54d2", "\u5f69\u4fe1\u4f9d", "SENGUNIAO \u68ee\u8c37\u9e1f", "\u670d\u59ae\u83b2",
            "\u963f\u51e1\u4ed4", "\u9999\u9999\u8389", "A.Sue", "\u575a\u57ce", "Osijoy", "\u6b27\u4ed5\u4f73\u4eba",
            "\u8def\u5c1a", "Toeesy", "\u56fe\u8bd7", "\u73c2\u5361\u8299", "I\uff06Z", "C2", "Comfort Club", "SNC",
            "\u5723\u6069\u7199", "\u5361\u83b1\u8389\u5c14", "\u9752\u7f07", "\u7ea2\u4e3b\u89d2", "Fanp",
            "\u6b27\u7f57\u5df4", "\u5343\u8db3\u60e0", "Gile", "Dovanly", "\u6735\u7548\u5c3c", "Besivi Gi",
            "\u5343\u4f70\u8389", "Sonsien", "\u5723\u00b7\u8bd7\u6069", "\u7f1d\u53f6\u9e1f", "\u5de8\u65e5",
            "\u6d3e\u5bf9", "\u5fc3\u989c", "Aupie", "DDV", "\u65e5\u6cf0", "MOOLECOLE", "\u83ab\u857e\u853b\u857e",
            "Stuart Weitzman", "Ferragamo", "\u4f5b\u83b1\u683c\u9ed8", "joliexie", "\u5965\u6613\u838e", "Income",
            "Carell", "\u5361\u745e\u5c14", "\u7c73\u857e\u00b7\u7c73\u857e", "Miindra", "L\uff06S Love Spells",
            "FallinMiss", "\u975e\u8c1c", "Suoyiren", "\u84d1\u8863\u4eba", "Fondberyl", "\u83f2\u4f2f\u5229\u5c14",
            "LOTOYO", "Top Gloria", "\u5fae\u75f4\u513f ViChiEr", "HQ", "Coqui", "\u9177\u8da3", "\u597d\u5566",
            "\u96ea\u7f8e\u59ae", "Bgg", "\u798f\u6cf0\u6b23", "\u8349\u6469\u5bb6 CAOMOJIA", "\u4ed9\u7c73\u5c14",
            "cover\u5361\u6587", "\u9edb\u59ae", "\u827e\u7f8e\u5176", "Steve Madden", "\u601d\u7f8e\u767b", "Skechers",
            "\u65af\u51ef\u5947", "Unosany", "\u4f18\u8bfa\u8431\u5c3c", "\u6c47\u5eb7", "\u5bcc\u5229\u5eb7",
            "Hypatea", "\u831c\u73c0\u7f07\u5a05", "\u5a75\u821e", "\u90fd\u5e02E\u65cf", "Weeclan", "ASOS",
            "Slangwell", "\u604b\u4e0a\u821e", "DOMS", "\u964c\u59b2", "\u98ce\u90a3\u56fe", "\u7687\u59b9",
            "\u963f\u7c73\u7c73", "Musily", "AILESHANG \u827e\u4e50\u5c1a", "JUNJOY", "Santicount",
            "\u5723\u5e1d\u4f2f\u7235", "\u8fea\u4e9a\u66fc\u6cf0", "MILANAO \u7c73\u5170\u5965", "Seasonal winds",
            "\u56db\u5b63\u98ce", "\u516c\u7334", "Esterace", "\u5c1a\u96c5\u513f", "Dollvogo",
            "\u4f50\u5c14\u6cd5\u683c", "Lane172", "BATA", "\u62d4\u4f73", "Cameido", "EQ:IQ", "\u5982\u7199",
            "\u857e\u4f73\u5a1c", "Losnya", "\u7f57\u6851\u5c3c\u4e9a", "\u6b27\u7c73\u9ad8", "I.30", "Sedoo",
            "\u590f\u4f0a\u6735", "RAY", "\u745e\u4fea", "Solinda", "\u7d22\u7433\u8fbe", "\u5f04\u91cc\u4eba\u4f73",
            "KAZANA.JP", "\u4e1c\u5c3c\u601d NEATH EAST", "Mask Landy \u6155\u8bd7\u4f26", "\u590f\u59ae\u838e\u5c14",
            "\u5de8\u5eb7", "Befeny", "\u767e\u5206\u4e00", "\u8d1d\u8bd7\u739b BEISE MARIS", "Breezecity",
            "\u745e\u67cf\u513f", "Peace Princess", "\u592a\u5e73\u516c\u4e3b", "\u4f70\u8587", "\u68a6\u59b9\u732b",
            "MIVEAKA", "WATER COLOR", "\u6c34\u4e4b\u5f69", "Yalady", "\u96c5\u9611\u8482", "Classical",
            "\u5361\u65af\u9ad8", "U\uff06X", "\u9ad8\u8001\u5e84", "\u767e\u8ff7", "\u60e0\u6c81",
            "\u7f57\u66fc\u98ce\u60c5", "\u5c39\u5a07\u82ae", "\u73c2\u6bd4\u5a1c", "D\uff1aFuse", "\u8fea\u8299\u65af",
            "\u7f8e\u5979\u4eec", "\u9177\u5983", "\u79d1\u8fbe\u00b7\u4f73\u4e3d", "Rock Me",
            "\u7231\u7f8e\u624b\u518c", "liFuLianEn", "\u4e3d\u8299\u83b2\u6069", "\u4f0a\u6d1b\u67ef lloprost ke",
            "BCBG", "\u76ae\u5c14\u4e16\u7ec5", "\u838e\u8bd7\u7279", "Dc Aizwsin", "Covesgg", "\u5ba3\u59ae\u65af",
            "\u534e\u8010", "Cork", "\u8003\u514b", "Lily Wei", "\u5065\u5947\u9753\u4e3d\u591a", "9X", "\u9ad8\u8482",
            "\u9645\u5eb7", "To Ever.Y", "LanuoYi \u62c9\u8bfa\u4f0a", "Guess", "\u76d6\u65af", "\u535a\u5983",
            "XIAOAOJH", "\u5b5d\u50b2\u6c5f\u6e56", "VOT", "RQ", "\u70df\u96e8\u8bd7\u60c5", "\u7279\u8bfa", "NINA",
            "\u8fc8\u767b", "\u60a6\u9038\u51ef", "\u753b\u7709\u9e1f", "\u67ab\u6811\u576a", "\u5353\u4e0d\u51e1",
            "\u7231\u4fea\u9e1f", "BUYINIAO \u6b65\u4f0a\u9e1f", "Wasdano", "\u7ef4\uff0c\u4e39\u8bfa",
            "\u5b89\u739b\u8389", "ZeroMemory", "\u94a1\u7433", "\u4e3d\u96ea\u5609\u513f", "\u6e05\u8f69",
            "\u51e1\u5ba2\u8bda\u54c1", "We.Ing", "KMD", "\u5361\u7f8e\u591a", "S\u00b7Idnly",
            "\u4e1d\u598d\u00b7\u4e39\u59ae", "BUZ", "\u4eae\u4e45\u4e45", "\u5e78\u8fd0\u9e1f", "YSL",
            "\u7389\u9732\u4f0a\u4eba", "\u7d20\u4eba", "Ikran", "\u8273\u4e3d\u4f73\u4eba", "JUHANG \u5de8\u822a",
            "\u65f6\u4ee3\u8272\u5f69", "\u5343\u4f70\u7ed8", "HC", "\u6b27\u67ef\u4f9d OUKEYI", "\u7c89\u4e4b\u604b",
            "\u7c73\u5965\u91cc", "\u4e3d\u4eba", "\u5947\u8fea", "\u6d82+16", "Junlau", "\u5353\u5c3c\u8def",
            "JANFIRN", "\u5c55\u98ce", "Artmu", "Justter", "\u7235\u601d\u5854", "DEVO", "Arizin", "\u827e\u66fc\u8fde",
            "Frog Dance", "\u86d9\u821e", "\u4e09\u96c4\u9e92", "Petlam", "\u4f69\u7f07\u5170", "OOME",
            "\u72c2\u91ce\u5206\u5b50", "\u9a6c\u7532\u738b", "MIJI\u7c73\u57fa", "Kety Kitten", "Lunatina",
            "\u9732\u5a1c\u8482\u5a1c", "Mortels", "Merry road", "\u9b45\u4e3d\u8def", "\u9edb\u59ff\u4e50\u7ef4",
            "\u8fdc\u6ce2", "\u6fb3\u4f26", "Beoesa", "\u8d1d\u9732\u4f0a\u838e", "\u6f31\u82b3\u658b", "Naturalizer",
            "\u7f51\u5983", "\u83f2\u5c3c FEINI", "Moonbasa", "\u68a6\u82ad\u838e", "\u4e9a\u6d32", "Dior",
            "\u8fea\u5965", "Lancome", "\u5170\u853b", "Nuxe", "Jur Macus", "\u7eaa\u82b1\u6751", "\u6b27\u83b1\u96c5",
            "Missha", "Shiseido", "\u8d44\u751f\u5802", "\u5b89\u5a55\u59a4", "\u5361\u8bd7", "OPI", "Avene",
            "\u96c5\u6f3e", "\u6b27\u8bd7\u6f2b", "DOCTOR LI", "\u674e\u533b\u751f", "Benefit",
            "\u76f8\u5b9c\u672c\u8349", "\u60a0\u83b1", "Amore", "\u7231\u8309\u8389", "LUSH", "Maybelline",
            "\u7f8e\u5b9d\u83b2", "Laneige", "\u5170\u829d", "Nivea", "\u59ae\u7ef4\u96c5", "\u7f8e\u5eb7\u7c89\u9edb",
            "\u535a\u5029", "\u5361\u59ff\u5170", "Clarins", "\u5a07\u97f5\u8bd7", "natural touch",
            "\u81ea\u7136\u7f8e", "\u5b89\u5409\u5e0c\u53ef\u513f", "\u82b1\u738b", "YANGSANG", "\u6768\u6851",
            "\u6211\u7684\u7f8e\u4e3d\u65e5\u5fd7", "\u725b\u5c14", "CO.E\u97e9\u4f0a", "\u5a01\u5a1c", "Lancome",
            "\u5170\u853b", "\u963f\u8299", "\u9ad8\u592b", "\u662d\u8d35", "\u660c\u4e49\u751f\u6001", "Marykay",
            "\u73ab\u7433\u51ef", "\u5951\u5c14\u6c0f", "\u97e9\u56fd\u65b0\u751f\u6d3b", "Green Leaf", "\u7eff\u53f6",
            "\u7ae0\u5149101", "Etude", "\u7231\u4e3d", "Clinique", "\u5029\u78a7", "Pure Mild", "\u6cca\u7f8e", "JKO",
            "\u91d1\u853b", "\u6b27\u82ad", "The Face Shop", "\u6b27\u83b1\u96c5", "Origins",
            "\u54c1\u6728\u5ba3\u8a00", "Aesop", "\u4f0a\u7d22", "\u6f58\u5a77", "Kose", "\u9ad8\u4e1d",
            "\u96ea\u82b1\u79c0", "Rosy", "\u504c\u6c34", "\u7ae0\u534e", "Schwarzkopf", "\u65bd\u534e\u853b",
            "\u81ea\u7136\u5802", "Za", "\u59ff\u82ae", "Benefit", "\u5df4\u767b\u9b54\u74f6", "Annasui",
            "\u5b89\u5a1c\u82cf", "FANCL", "\u8212\u53cb\u9601", "H2O", "\u6c34\u829d\u6fb3", "TIGI", "Max factor",
            "\u5bc6\u4e1d\u4f5b\u9640", "\u7f8e\u5373", "Kanebo", "\u5609\u5a1c\u5b9d", "\u53ef\u8d1d\u5c14",
            "CO.E\u97e9\u4f0a", "Solone", "The Face Shop", "\u8001\u4e2d\u533b", "\u6e29\u78a7\u6cc9", "Beaver",
            "\u535a\u67d4", "Olay", "\u7389\u5170\u6cb9", "Camenae", "\u5bb6\u7f8e\u4e50", "\u767d\u5927\u592b",
            "L'occitane", "\u6b27\u8212\u4e39", "Za", "\u59ff\u82ae", "Mentholatum", "\u66fc\u79c0\u96f7\u6566",
            "Care Food", "\u808c\u60c5", "DeBon", "\u8776\u5986", "Philips", "\u98de\u5229\u6d66", "Marubi",
            "\u4e38\u7f8e", "\u690d\u7f8e\u6751", "Gnpearl", "\u4eac\u6da6\u73cd\u73e0", "Panasonic", "\u677e\u4e0b",
            "Shu-uemura", "\u690d\u6751\u79c0", "DHC", "OPI", "\u5b9d\u62c9\u73cd\u9009", "\u5723\u8377", "MAC",
            "\u9b45\u53ef", "DHC", "\u8776\u7fe0\u8bd7", "Decleor", "\u601d\u598d\u4e3d", "\u4edf\u8349\u4f70\u9732",
            "Flyco", "\u98de\u79d1", "Calvin Klein", "\u51ef\u6587\u514b\u83b1", "\u4f70\u8349\u96c6", "Freeplus",
            "\u8299\u4e3d\u82b3\u4e1d", "\u900f\u771f", "Braun", "\u535a\u6717", "Make up for ever",
            "\u6d6e\u751f\u82e5\u68a6", "The body shop", "\u7f8e\u4f53\u5c0f\u94fa", "EsteeLauder",
            "\u96c5\u8bd7\u5170\u9edb", "Oxygenic Life", "\u6c27\u751f\u6d3b", "AmphisbaenA", "\u53cc\u5934\u86c7",
            "Biotherm", "\u78a7\u6b27\u6cc9", "Jcare", "innisfree", "\u60a6\u8bd7\u98ce\u541f", "\u6cf0\u660c",
            "Revlon", "\u9732\u534e\u6d53", "\u5fa1\u6ce5\u574a", "FENIX", "\u957f\u751f\u9e1f", "\u74f7\u808c",
            "Povos", "\u5954\u817e", "SKIN79", "Sisley", "\u5e0c\u601d\u9ece", "\u5343\u7ea4\u8349", "\u9999\u5c71",
            "KGC", "Guerlain", "\u5a07\u5170", "LA MER", "\u6d77\u84dd\u4e4b\u8c1c", "Shu-uemura", "\u690d\u6751\u79c0",
            "tonymoly", "kang er da", "\u6b27\u83b1\u96c5", "SK-II", "HR", "\u8d6b\u83b2\u5a1c", "\u540c\u4ec1\u5802",
            "Yuyue", "\u9c7c\u8dc3", "Bobbi brown", "\u6ce2\u6bd4\u5e03\u6717", "Little Dream Garden",
            "\u534a\u4ea9\u82b1\u7530", "Bossdun", "\u6ce2\u65af\u987f", "Marc Jacobs",
            "\u9a6c\u514b\u96c5\u5404\u5e03\u65af", "Marie Dalgar", "\u739b\u4e3d\u9edb\u4f73", "Elizabeth Arden",
            "\u96c5\u987f", "\u7f8e\u80a4\u5b9d", "SANA", "\u7f8e\u7d20", "\u7490\u7476", "Kanebo",
            "\u5609\u5a1c\u5b9d", "Fanxishop", "\u51e1\u831c", "Danz", "\u4e39\u59ff", "Biore", "\u78a7\u67d4",
            "PAITER", "Bvlgari", "\u5b9d\u683c\u4e3d", "Elizabeth Arden", "\u96c5\u987f", "\u4e39\u59ff",
            "Menard\u7f8e\u4f0a\u5a1c\u591a", "\u8363\u6cf0", "Givenchy", "\u7eaa\u68b5\u5e0c", "Avon", "\u96c5\u82b3",
            "\u661f\u7eaf", "AUPRES", "\u6b27\u73c0\u83b1", "\u745e\u8fea\u6069", "\u6d77\u5a01\u683c", "\u5b8c\u7f8e",
            "Guerlain", "\u5a07\u5170", "prettyrally", "\u6c47\u7f8e\u820d", "\u7f8e\u5999", "Bioderma",
            "\u8d1d\u5fb7\u739b", "Fresh", "L\uff07Anuor", "\u4e92\u90a6", "Boitown", "\u51b0\u5e0c\u9ece", "Borghese",
            "\u8d1d\u4f73\u65af", "\u7699\u80a4\u6cc9", "JVR \u6770\u5a01\u5c14", "\u6717\u6b23\u7279", "Skin food",
            "Cetaphil", "\u4e1d\u5854\u8299", "\u9732\u5170\u59ec\u5a1c", "JUJU", "\u79be\u8bd7", "RMK", "Vichy",
            "\u8587\u59ff", "BABCC", "\u82ad\u84d3\u8403", "\u6cc9\u6da6", "\u4f73\u4ec1", "Skinvitals",
            "\u7ef4\u808c\u6cc9", "ARTISTRY", "\u96c5\u59ff", "\u5ba0\u7231\u4e4b\u540d", "La Prairie", "\u84d3\u4e3d",
            "\u5eb7\u795d", "Avon", "\u96c5\u82b3", "bedook", "\u5de8\u578b\u4e00\u53f7", "\u7eaf\u6625\u5802",
            "\u8317\u6cf0", "Clinique", "\u5029\u78a7", "\u82b3\u8349\u96c6", "\u91d1\u4e1d\u7389\u5e1b", "La colline",
            "\u79d1\u4e3d\u598d", "Oral-B", "\u535a\u6717\u6b27\u4e50B", "Biotherm", "\u78a7\u6b27\u6cc9",
            "\u819c\u6cd5\u4e16\u5bb6\u00b71908", "Likefresh", "\u6851\u6851", "\u5efa\u5eb7\u65cf", "Hermes",
            "\u7231\u739b\u4ed5", "\u514b\u4e3d\u7f07\u5a1c", "Watsons", "\u5c48\u81e3\u6c0f", "\u5ba3\u742a",
            "\u80cc\u80cc\u4f73", "Laura Mercier", "Nuskin", "\u5982\u65b0", "\u747e\u6cc9", "One Leaf",
            "\u4e00\u53f6\u5b50", "\u4f73\u79be", "\u706b\u70c8\u9e1f", "\u767e\u96c0\u7f9a", "Dora Dosun",
            "\u6735\u62c9\u6735\u5c1a", "Florial", "Jemer", "\u5065\u5c14\u9a6c", "Beely", "L'occitane",
            "\u6b27\u8212\u4e39", "\u67cf\u6c0f", "\u83f2\u5a23", "\u500d\u8f7b\u677e", "YSL", "\u5723\u7f57\u5170",
            "Neutrogena", "\u9732\u5f97\u6e05", "Etude", "\u7231\u4e3d", "\u9890\u83b2", "\u6d77\u6c27\u4e4b\u5bb6",
            "\u6d6a\u51e1", "Skin food", "\u7d20\u91ce", "SOFINA", "\u82cf\u83f2\u5a1c", "\u963f\u77b3",
            "\u81ea\u7136\u5802", "\u5a75\u771f", "Caudalie", "\u6cf0\u5965\u83f2", "TANAFEI \u5854\u5a1c\u83f2",
            "\u5eb7\u592b", "Mamonde", "\u68a6\u5986", "\u73c0\u83b1\u96c5", "YUE-SAI", "\u7fbd\u897f", "jplus",
            "\u4f73\u5065\u4ed5", "BK", "\u535a\u514b", "\u9753\u90a6\u7d20", "SunRider", "\u4ed9\u59ae\u857e\u5fb7",
            "Bay House", "\u798f\u6d77", "Anosa", "LG", "\u4f9d\u7948", "Riwa", "\u96f7\u74e6", "Beely",
            "\u5361\u5c3c\u5c14", "Ponds", "\u65c1\u6c0f", "SID", "\u8d85\u4eba", "ARDELL", "Laroche Posay",
            "\u7406\u80a4\u6cc9", "\u537f\u989c\u9601", "Maybelline", "\u7f8e\u5b9d\u83b2", "\u6d25\u534e", "AUPRES",
            "\u6b27\u73c0\u83b1", "\u82f1\u56fdAA\u7f51", "Base Formula", "\u84d3\u5a1c\u5c14\u65af", "Revlon",
            "\u9732\u534e\u6d53", "Kose", "\u9ad8\u4e1d", "Jurlique", "\u8331\u4e3d", "\u82b1\u917f",
            "\u51ef\u68b5\u8482", "\u6500\u9ad8", "Sweet Color", "Burt's Bees", "Evian", "\u4f9d\u4e91", "Marykay",
            "\u73ab\u7433\u51ef", "Ceeture", "\u6cd5\u56fd\u7699\u6cc9", "Albion", "\u6fb3\u5c14\u6ee8", "Oshadhi",
            "Anius", "\u80af\u56ed", "Mamonde", "\u68a6\u5986", "Coppertone", "\u6c34\u5b9d\u5b9d",
            "\u67cf\u5361\u59ff", "\u97e9\u675f", "\u865e\u7433\u5a1c", "Neal's Yard Remedies", "Davidoff",
            "\u5927\u536b\u675c\u592b", "\u6021\u79be\u5eb7", "Ilisya", "canster", "\u5de7\u8fea\u5c1a\u60e0",
            "KINGDOM", "\u91d1\u7a3b", "LAVER", "\u51cc\u4ed5", "Ferragamo", "\u4f5b\u83b1\u683c\u9ed8", "\u4e5d\u5b89",
            "\u8431\u59ff", "Kaloo", "\u7231\u5fb7\u534e", "baidaifu", "\u767d\u5927\u592b", "\u97e9\u96c5", "Opera",
            "\u5a25\u4f69\u5170", "\u6d01\u78a7", "\u7537\u6027\u4e3b\u4e49", "KAO", "\u82b1\u738b", "Hugo Boss",
            "\u4e50\u5f64", "\u5927\u5b9d", "\u7f8e\u5eb7", "Bamboo Forest", "\u7af9\u8403\u96c6", "\u65e5\u5a01",
            "\u90d1\u660e\u660e", "CC", "\u67e5\u540d\u4e00\u732b", "Paoli", "\u5b9d\u683c\u9ed8", "\u4e5d\u5b89",
            "\u8431\u59ff", "Kaloo", "\u7231\u5fb7\u534e", "baidaifu", "\u767d\u5927\u592b", "\u97e9\u96c5", "Opera",
            "\u5a25\u4f69\u5170", "\u6d01\u78a7", "\u7537\u6027\u4e3b\u4e49", "KAO", "\u82b1\u738b", "Hugo Boss",
            "\u4e50\u5f64", "\u5927\u5b9d", "\u7f8e\u5eb7", "Bamboo Forest", "\u7af9\u8403\u96c6", "\u65e5\u5a01",
            "\u90d1\u660e\u660e", "CC", "\u67e5\u540d\u4e00\u732b", "Paoli", "\u5b9d\u5229", "Yoryu", "Cerro Qreen",
            "OSIM", "\u50b2\u80dc", "L\uff07Anuor", "\u5170\u8bfa\u513f", "PBA", "Sofo", "\u7d22\u5f17", "\u4e54\u838e",
            "Moschino", "\u5967\u8389\u4f5b", "\u5723\u8fea\u5965", "\u9999\u88ad\u4eba", "\u539f\u5bbf", "HC",
            "\u6735\u62c9\u7eaf\u8403", "\u96c5\u90a6", "\u751f\u547d\u52a8\u529b", "PBA", "Ifiona", "Sming",
            "\u7530\u7f18\u821e\u6c99", "Jotim", "\u5a07\u65f6", "LEBOND", "Suisse Programme", "\u8446\u4e3d\u7f8e",
            "Fancl", "\u65e0\u6dfb\u52a0", "\u4f01\u9e45", "\u96ea\u5919", "Kaifulan", "\u51ef\u8299\u5170",
            "\u5361\u9177\u5c1a", "\u7f8e\u6d25\u690d\u79c0", "\u5de7\u8fea\u5c1a\u60e0", "\u7965\u5229",
            "\u675c\u5609\u73ed\u7eb3", "\u8def\u5948", "Hanxuan Herbal", "\u6c49\u8431\u672c\u8349", "TOUS",
            "\u5c0f\u718a", "YUOXO", "\u5706\u60f3", "Jinpres", "\u91d1\u73c0\u83b1", "\u51b0\u4e4b\u604b", "MT",
            "Anna sui", "\u5b89\u5a1c\u82cf", "L\uff07Anuor", "\u5170\u8bfa\u513f", "yijan", "\u6613\u7b80", "jvjq",
            "\u747e\u6cc9", "O", "\u6b27\u8bd7\u6f2b", "\u7ef4\u5eb7", "NinaRicci", "\u83b2\u5a1c\u4e3d\u59ff", "jvjq",
            "\u747e\u6cc9", "Francyhui", "\u6cd5\u6c0f\u6c47", "DODO", "\u83b1\u4fea\u8fe9", "Colala",
            "\u53ef\u62c9\u62c9", "NinaRicci", "\u83b2\u5a1c\u4e3d\u83b1", "\u51b0\u4e4b\u604b", "MT", "Anna sui",
            "\u5b89\u5a1c\u82cf", "L\uff07Anuor", "\u5170\u8bfa\u513f", "yijan", "\u6613\u7b80", "jvjq", "\u747e\u6cc9",
            "O", "\u6b27\u8bd7\u6f2b", "\u7ef4\u5eb7", "NinaRicci", "\u83b2\u5a1c\u4e3d\u59ff", "jvjq", "\u747e\u6cc9",
            "Francyhui", "\u6cd5\u6c0f\u6c47", "DODO", "\u83b1\u4fea\u8fe9", "Colala", "\u53ef\u62c9\u62c9",
            "NinaRicci", "\u83b2\u5a1c\u4e3d\u59ff", "Cary", "\u745e\u5b9c", "\u7ea4\u59ff\u534e\u592b", "Kaloo",
            "\u8212\u5b81", "\u4e0a\u5bab\u5e84", "\u51cc\u4ed5", "\u751f\u547d\u52a8\u529b", "Opera",
            "\u5a25\u4f69\u5170", "Lolita Lempicka", "\u6d1b\u8389\u5854", "\u91d1\u7a3b", "Johnson & Johnson",
            "\u5f3a\u751f", "Just bb", "Wangbuliao", "\u5fd8\u4e0d\u4e86", "Bamboo Forest", "\u7af9\u8403\u96c6",
            "\u90d1\u660e\u660e", "\u65e5\u83b1", "\u51b0\u4e4b\u604b", "MT", "Anna sui", "\u5b89\u5a1c\u82cf",
            "L\uff07Anuor", "\u5170\u8bfa\u513f", "yijan", "\u6613\u7b80", "jvjq", "\u747e\u6cc9", "O",
            "\u6b27\u8bd7\u6f2b", "\u7ef4\u5eb7", "NinaRicci", "\u83b2\u5a1c\u4e3d\u59ff", "jvjq", "\u747e\u6cc9",
            "Francyhui", "\u6cd5\u6c0f\u6c47", "DODO", "\u83b1\u4fea\u8fe9", "Colala", "\u53ef\u62c9\u62c9",
            "NinaRicci", "\u83b2\u5a1c\u4e3d\u59ff", "Cary", "\u745e\u5b9c", "\u7ea4\u59ff\u534e\u592b", "Kaloo",
            "\u8212\u5b81", "\u4e0a\u5bab\u5e84", "\u51cc\u4ed5", "\u751f\u547d\u52a8\u529b", "Opera",
            "\u5a25\u4f69\u5170", "Lolita Lempicka", "\u6d1b\u8389\u5854", "\u91d1\u7a3b", "Johnson & Johnson",
            "\u5f3a\u751f", "Just bb", "Wangbuliao", "\u5fd8\u4e0d\u4e86", "Bamboo Forest", "\u7af9\u8403\u96c6",
            "\u90d1\u660e\u660e", "\u65e5\u5a01", "\u9732\u5343\u513f", "\u97e9\u7c89\u4e16\u5bb6", "\u4e2d\u534e",
            "Agosdane", "\u96c5\u683c\u65af\u4e39", "\u539f\u5bbf", "\u8f7b\u677e\u4f34\u4fa3", "Denise",
            "\u73c2\u73c2", "\u9f99\u5bcc", "\u7537\u6027\u4e3b\u4e49", "\u6625\u7eaa", "\u8fea\u5f69", "SHY",
            "\u7f9e\u82b1", "PAT\u2019S", "\u67cf\u6c0f", "syoss", "\u4e1d\u8574", "Leelan", "\u4fea\u5170", "ZMC",
            "\u690d\u7f8e\u6751", "\u7f8e\u5143\u7d20", "Yves Rocher", "\u4f0a\u592b\u00b7\u9ece\u96ea", "\u7c73\u5361",
            "Denise", "\u8349\u6728\u4e4b\u5fc3", "eleles", "Silk Road Fountain", "\u4e1d\u8def\u00b7\u6e90", "Vov",
            "DODO", "\u73ab\u7470\u96e8", "\u559c\u7f8e\u7ed8", "Olityna", "\u6b27\u8389\u5178\u96c5", "Kariss",
            "\u5361\u745e\u4e1d", "\u59ff\u7f8e\u5802", "Omron", "\u6b27\u59c6\u9f99", "\u4f0a\u599e",
            "\u690d\u7269\u8bed", "\u5149\u79d1", "\u9738\u738b", "Jensy", "\u771f\u7699", "\u4e3d\u598d\u5802",
            "\u7f8e\u79be", "\u8587\u8587\u79d8\u5bc6", "\u4e1c\u65b9\u795e", "\u6735\u800c", "\u8bd7\u90a6",
            "\u7687\u5a01", "UNES", "SASA", "\u6d01\u4f26", "camenae", "Nuotai", "\u8bfa\u6cf0", "Chinfie",
            "\u6e05\u5983", "\u96c5\u90a6", "BABAKA", "\u80cc\u80cc\u4f73", "\u8ff7\u5947", "LAVER", "Pouilly Legende",
            "\u5e03\u8863\u4f20\u8bf4", "D-wolves", "\u4e0e\u72fc\u5171\u821e", "Bomll\uff06Unite",
            "\u5b9d\u8def\u8054\u5408", "EARL JOEL", "\u4f2f\u7235\u5353\u5c14", "\u51ef\u4e18", "Qipai",
            "\u67d2\u724c", "Antszone", "\u8681\u65cf", "\u597d\u8863\u5e9c", "Rice Cow", "\u7c73\u725b", "Jack Jones",
            "\u6770\u514b\u743c\u65af", "MJX", "U-SHARK \u4f18\u9ca8", "Camel", "\u9a86\u9a7c", "Montagut",
            "\u68a6\u7279\u5a07", "DEERE MARCHI", "match", "Timberland", "tommy hilfiger", "JEEP", "\u5409\u666e",
            "\u8863\u54c1\u5929\u6210", "YYK", "PPZ", "\u4f50\u7f57\u5148\u751f", "K-boxing", "\u52b2\u9738",
            "\u68b5\u5c1a", "Romon\u7f57\u8499", "Taizilong", "\u592a\u5b50\u9f99", "How Or Easy", "Joeone",
            "\u4e5d\u7267\u738b", "VIISHOW", "\u9177\u83b1\u96c5", "\u68c9\u5148\u751f", "Belinsky", "Lee", "Yishion",
            "\u4ee5\u7eaf", "GENANX", "\u683c\u7537\u4ed5", "JVR", "\u6770\u5a01\u745e", "GXG", "Lilang",
            "\u5229\u90ce", "SELECTED", "Artsdon", "\u963f\u4ed5\u987f", "Fubai", "\u5bcc\u67cf", "Semir",
            "\u68ee\u9a6c", "peacebird", "\u592a\u5e73\u9e1f", "LAJSO", "\u83b1\u7235\u65af", "Voso", "\u6c83\u7d22",
            "Mark Fairwhale", "\u9a6c\u514b\u534e\u83f2", "Heilan Home", "\u6d77\u6f9c\u4e4b\u5bb6", "Jasonwood",
            "\u575a\u6301\u6211\u7684", "Calvin Klein", "\u51ef\u6587\u514b\u83b1", "Abercrombie Fitch",
            "\u5343\u7eb8\u9e64", "NAK-7", "\u65af\u5df4\u5974", "Hongdou", "\u7ea2\u8c46", "Polo", "\u4fdd\u7f57",
            "ARMAGH STAN", "AKseries", "Sportica", "\u65af\u6ce2\u5e1d\u5361", "Nautica", "\u8bfa\u5e1d\u5361",
            "ONE-T\u51e1\u5154", "JUSTYLE", "Ruaye", "\u777f\u5955", "Vancl", "\u51e1\u5ba2\u8bda\u54c1", "CG",
            "\u8863\u886b\u6765\u5ba2", "Levi's", "\u674e\u7ef4\u65af", "\u5510\u72ee", "\u8bfa\u5947",
            "\u5965\u6d3e\u963f\u897f", "Ekecel", "\u5361\u5bbe", "Onttno", "Firs", "\u6749\u6749", "Giordano",
            "\u4f50\u4e39\u5974", "Jeanswest", "\u771f\u7ef4\u65af", "KUEGOU", "\u9177\u8863\u8d2d", "Afs Jeep",
            "\u6218\u5730\u5409\u666e", "\u5149\u5934\u6770 GUANGTOUJIE", "Gusskater", "\u53e4\u4ed5\u5361\u7279",
            "No.1 dara", "Dpx Workshop", "\u96f6\u53f7\u7537", "SEVNJOEN", "\u4f9d\u9891\u9053", "Youngor",
            "\u96c5\u6208\u5c14", "\u7ecd\u8fea\u8f89", "ABC", "Markless", "GXG.1978", "Guuka", "\u53e4\u7531\u5361",
            "GENANX \u683c\u7537\u4ed5", "Boss", "\u535a\u58eb", "Cali Holi", "S.X.Suoyi", "\u534e\u65af\u90ce",
            "\u626c\u98ce\u4e16\u5bb6", "\u8fdc\u4e1c\u6b63\u72d0", "XDIAN", "\u7eed\u70b9", "\u7f24\u51e1", "Esprit",
            "shopzoom", "16 Blocks", "\u5341\u516d\u8857\u533a", "gthomme", "Max Homme", "Smart Five",
            "\u91d1\u65af\u66fc", "\u5b81\u5f69\u745c\u5c14", "Paul & Shark", "\u9ca8\u9c7c", "\u671b\u6708\u72fc",
            "\u5ff5\u6735", "Highgoal", "\u7ff0\u683c\u5c14", "Voshon", "JOW", "\u4e5d\u72ee\u738b",
            "\u8be0\u6e21\u826f\u54c1", "M2monline", "\u53ef\u53ef\u897f", "Stquintus", "\u5723\u6606\u5854\u58eb",
            "Mojay", "Lilbetter", "\u4f20\u627f", "Menswill", "\u4e50\u7c89", "js mix", "Willim Impression",
            "\u5a01\u5ec9\u00b7\u5370\u8c61", "ERRANDIAMOND", "\u827e\u4f26\u5fb7\u8499", "NEWMANHILL",
            "\u7ebd\u66fc\u5e0c\u5c14", "Mark William", "\u9a6c\u514b\u5a01\u5ec9", "ZJ\u00b7Body", "MO.1986", "Clot",
            "\u82b1\u7b19\u8bb0", "\u516c\u5b50\u4e00\u6d3e", "Muszoom", "\u6ee1\u901f", "Texwood", "\u840d\u679c",
            "\u5361\u66fc\u9686", "\u8718\u86db\u738b", "SPIDER KING", "MixSquare", "\u6df7\u5408\u4e8c\u6b21\u65b9",
            "Mrrksaar", "Moray", "\u9a6c\u91cc", "Fant Huat", "\u8303\u7279\u534e\u7279", "2am", "\u4e39\u6770\u4ed5",
            "\u67cf\u529b\u4ed5", "Senda", "\u68ee\u8fbe", "hieiika", "\u6d77e\u5bb6", "Lz homme", "Fazeya", "Z.Suo",
            "\u8d70\u7d22", "Besteonr", "\u8d1d\u4ed5\u987f", "Ausco \u6f6e\u4eba\u4f9d\u5bb6", "Yulu", "\u4f18\u725b",
            "Yezoe", "\u82f1\u4f50", "Aidan Davis", "\u827e\u4e39\u6234\u7ef4\u65af", "\u65b0\u811a\u5ea6", "Boerfort",
            "\u6ce2\u5c14\u5821", "Cotton Bar", "Agitation", "Shen.Gao", "\u5723\u9ad8",
            "\u6d1b\u5179\u559c\u529b\u6d3e", "SELECTED", "\u601d\u83b1\u5fb7", "\u80e1\u5c0f\u4e94",
            "\u6c64\u94c2\u83b1\u65af", "College Home", "\u683c\u72ee", "J-VAN", "Zero", "\u96f6\u5ea6\u5c1a\u54c1",
            "\u4e9a\u72ee\u9f99", "KAROHS", "Versace", "\u8303\u601d\u54f2", "\u7b56\u6069",
            "\u5409\u7c73\u65af\u7279\u6069", "Fmorning", "Princesong", "Siaoo", "\u65f6\u5965", "TRIES",
            "\u624d\u5b50", "Spledec", "\u5544\u6728\u9e1f", "Louicatt", "\u8def\u6613\u725b", "Boze", "\u5e1b\u6cfd",
            "\u7d20\u52b2", "BEVERRY", "\u6bd4\u83f2\u529b", "CAT", "P18", "Jeep Falow", "Ironke", "\u827e\u4f26\u5ba2",
            "\u5eb7\u9f99", "Wkruixi", "\u97e6\u514b\u745e\u5e0c", "\u5361\u8dc3\u4f26 Ka Yue Lun", "Frlama",
            "\u6cd5\u62c9\u739b", "\u516c\u517d", "Macfion", "\u8fc8\u514b\u00b7\u83f2\u6069", "Evnice",
            "\u4f18\u5c3c\u58eb", "\u9e1f", "Louicatt", "\u8def\u6613\u725b", "Boze", "\u5e1b\u6cfd", "\u7d20\u52b2",
            "BEVERRY", "\u6bd4\u83f2\u529b", "CAT", "P18", "Jeep Falow", "Ironke", "\u827e\u4f26\u5ba2", "\u5eb7\u9f99",
            "Wkruixi", "\u97e6\u514b\u745e\u5e0c", "\u5361\u8dc3\u4f26 Ka Yue Lun", "Frlama", "\u6cd5\u62c9\u739b",
            "\u516c\u517d", "Macfion", "\u8fc8\u514b\u00b7\u83f2\u6069", "Evnice", "\u4f18\u5c3c\u58eb",
            "\u5409\u767e\u601d", "Olunpo", "\u6b27\u4f26\u5821", "M\uff0dMaicco", "D.Anuo", "\u72c4\u4e9a\u8bfa",
            "Hush Puppies", "\u6687\u6b65\u58eb", "Slangwell", "\u804c\u4e1a\u95e8", "Hugo Boss", "Mr.Kt",
            "G.N.Shi Jia", "\u516c\u725b\u4e16\u5bb6", "Fisen", "\u98ce\u68ee", "Vano", "\u51e1\u8bfa", "\u96c5\u9e7f",
            "\u5361\u5468\u7267", "\u51e1\u8f6c", "Aquanessy", "\u96c5\u683c\u4f32\u8bd7", "Hongbond",
            "\u7ea2\u90a6\u521b\u8863", "Bomovo", "Acecred", "\u745e\u8d28", "Akaash", "\u9b45\u6770\u79c0\u8d77",
            "Xize", "\u7699\u6662", "\u83f2\u83b1\u5a01\u5c14", "Eingezogen", "\u4f50\u80af", "YGZWTO", "Homestyle",
            "\u65f6\u5c1a\u8d77\u4e49", "\u6728\u6d3a", "Uyuk", "\u6709\u8863\u6709\u9760", "\u8fdc\u9ad8", "S.B.Polo",
            "\u5723\u5927\u4fdd\u7f57", "3968\u533a", "\u6866\u72d0", "Mr.gong", "ERJ", "Sundance",
            "\u5723\u5f97\u897f", "Foocscarf", "\u5f17\u897f\u5361", "Santicount", "\u5723\u5e1d\u4f2f\u7235",
            "JACK WALK", "\u6770\u514b\u6c83\u514b", "Hardly Ever\u2019s", "\u989d\u83f2\u5c14", "Hany", "Norgay",
            "\u8bfa\u5c14\u76d6", "\u91d1\u76fe", "JANNETSHANS", "712", "591mmm", "\u534e\u5e1d\u5361\u5c3c",
            "\u65af\u5e15\u4e50", "Rock Me", "Izzue", "Brrb", "\u4f55\u91d1\u660c", "Max Toney", "remhop",
            "\u4f9d\u8bda\u8863\u9526", "Bontoni", "FCZ", "\u975e\u6c60\u4e2d", "C.Soho", "Banrollt", "AXG",
            "Arrive Guide", "TEE7", "After Seven", "ALIKEDEN", "\u963f\u83b1\u514b\u987f", "Congrazio", "Tonyjeans",
            "ATOPI", "Warrior", "\u56de\u529b", "\u5357\u6781\u9e57", "\u5a01\u6717\u5c3c", "Stthrone",
            "\u74e6\u5c14\u5e0c", "Inhere", "MOSONNY", "\u91d1\u4f1f\u4e50", "MENCCO", "\u66fc\u514b\u5c1a\u54c1",
            "Bullmen", "\u5e03\u5c14\u66fc", "\u864e\u90fd", "XlorD", "Gesisi", "\u9769\u58eb\u58eb", "MALA\u00b7CLC",
            "\u739b\u5170\u00b7\u897f\u5361", "LE", "Still Homme", "\u5353\u4e0d\u51e1", "March Fair",
            "\u9a6c\u5947\u83f2\u5c14", "APE", "Exscv", "\u77ad\u671b", "Shanshan", "\u6749\u6749", "Genio Lamode",
            "BeiBeiGo", "Nalxi", "\u5948\u4ed1\u5e0c", "\u58a8\u68ee\u5c3c", "Woody Ellen",
            "\u4f0d\u8fea\u00b7\u827e\u4f26", "\u97e9\u9edb\u8587", "Sanken", "SELECTED", "\u601d\u83b1\u5fb7",
            "Kingpants", "\u6d3e\u65af\u738b", "\u589e\u529b", "\u6b27\u5229\u8428\u65af", "EVOLU", "\u7ec5\u8d35",
            "dandikeni", "\u827e\u7f8e\u4f9d", "\u53e4\u5947\u5929\u4f26", "Zegna", "\u6770\u5c3c\u4e9a", "Icki",
            "\u57c3\u65af\u79d1", "\u9a6c\u514b\u00b7\u767d", "\u8212\u4e50\u9ad8;\u4fdd\u7f57\u65b0\u79c0",
            "\u675c\u5c1a\u6f14\u7ece DUSHANGYANYI", "\u5609\u8bfa\u5fb7", "\u6d6a\u4ed4\u4e00\u5c0f\u5b50",
            "\u5185\u8054\u5347", "Maxcity.Jeans", "\u9ea6\u514b\u57ce\u5e02", "MRPK", "Prps", "Plusde", "\u9177\u6d41",
            "ING.CON", "Deal", "Maykor Jane", "Waynexzavier", "\u97e6\u6069\u6cfd\u7ef4\u5c14", "SPIDER KING",
            "\u8718\u86db\u738b", "Suitup", "\u4f11\u5854", "Sixcation", "\u9510\u8fbe", "Dickies", "Busen",
            "\u6b65\u68ee", "Ejiaip", "\u58f9\u4f73\u9038\u54c1", "\u971e\u6e56\u4e16\u5bb6", "\u67cf\u65af\u5c3c",
            "TDELION", "DEEPOCEAN", "\u6d77\u87ba", "Simul", "EBG", "c\uff0dz\uff0dwei", "Simfanc",
            "\u5723\u5361\u6b27", "S2CITYLIFE", "Mjp Cxiu", "Aax Fory", "W&G", "\u62d3\u8def\u8005 Pioneer Camp",
            "WOUFO", "alouserdu", "\u6797\u5f2f\u5f2f", "Marx Misso", "\u739b\u73c2\u00b7\u7c73\u7d22", "Izzue",
            "Redess", "Vancoog", "\u51e1\u8d2d", "BEBEERU", "Fedric", "\u5f17\u5f97\u96f7\u514b", "ZIOZIA",
            "\u51ef\u91cc\u8428", "SIRKUL \u5962\u9177", "5cm", "\u8c37\u7ffc\u5d0e", "Sokept", "\u7d22\u5ba2",
            "polomeisdo", "\u52a8\u611f\u8f66", "Tod's", "Gulao\uff06Shayu", "\u53e4\u8001\u9ca8\u9c7c", "Biwalea",
            "VENTO", "\u5954\u5154", "\u4e50\u9177\u521b\u60f3", "\u5df4\u8c79", "Stilla Kendon",
            "\u65af\u8482\u62c9\u00b7\u80af\u987f", "tonlion", "\u5510\u72ee", "toucharm", "Diesel", "\u7b1b\u51e1",
            "Coral Sea", "Jeanjack", "fanrry", "A.b.x", "Edenbo", "\u7231\u767b\u5821", "yksuit", "\u52a8\u611f\u8f66",
            "Tod's", "Gulao\uff06Shayu", "\u53e4\u8001\u9ca8\u9c7c", "Biwalea", "VENTO", "\u5954\u5154",
            "\u4e50\u9177\u521b\u60f3", "\u5df4\u8c79", "Stilla Kendon", "\u65af\u8482\u62c9\u00b7\u80af\u987f",
            "tonlion", "\u5510\u72ee", "toucharm", "Diesel", "\u7b1b\u51e1", "Coral Sea", "Jeanjack", "fanrry", "A.b.x",
            "Edenbo", "\u7231\u767b\u5821", "yksuit", "\u96c5\u5e93", "Toco", "\u521d\u7eaf", "DDR", "Sir\u00b7Clos",
            "\u6570\u7801\u4eba", "Simwood", "Daord", "Plboner", "\u5b9d\u5229\u535a\u7eb3", "\u8fea\u6d3e\u96f7\u68ee",
            "Leavo Johnson", "Saint Angelo", "\u62a5\u559c\u9e1f", "\u53e4\u7531\u5361", "Yueyo", "\u60a6\u6e38",
            "\u6d6a\u838e", "Pbeno", "\u6d3e\u90a6\u5974", "\u4fde\u5146\u6797", "Victorinox",
            "\u745e\u58eb\u519b\u5200", "Melissa", "\u739b\u4e3d\u838e", "GAINREEL", "AB", "\u5b9c\u800c\u723d",
            "\u4f9d\u89c6\u8def", "Folli Follie", "Cartelo", "\u5361\u5e1d\u4e50\u9cc4\u9c7c", "Yingdiwanni",
            "\u6a31\u8482\u5a49\u59ae", "Pierre Cardin", "\u76ae\u5c14\u5361\u4e39", "CD",
            "\u514b\u91cc\u65af\u6c40\u00b7\u8fea\u5965", "Calvin Klein", "\u51ef\u6587\u514b\u83b1", "\u53e4\u4eca",
            "\u7ef4\u591a\u5229\u4e9a\u7684\u79d8\u5bc6", "\u68a6\u7684\u9b45\u60d1", "Prosun", "\u4fdd\u5723",
            "Luminox", "\u66fc\u59ae\u82ac", "\u5b89\u4e4b\u4f34", "\u6155\u827a", "\u6b63\u724c", "Ioonhai",
            "\u767e\u7eb3\u6d77", "Realwill", "\u6da6\u5fae", "Shinelove", "\u5fc3\u7231", "CHJ", "\u6f6e\u5b8f\u57fa",
            "\u4ebf\u8d85", "BINGER", "\u5bbe\u683c", "Ttiumph", "\u9edb\u5b89\u82ac", "\u91d1\u4e09\u5854", "Blues",
            "\u84dd\u7738", "Aesop", "\u4f0a\u7d22", "\u7231\u6155", "\u7231\u6770\u5e0c", "Erdos",
            "\u9102\u5c14\u591a\u65af", "Casio", "\u5361\u897f\u6b27", "Tiffany", "\u8482\u51e1\u5c3c", "\u82ac\u817e",
            "\u8776\u5b89\u82ac", "Tucano", "\u5544\u6728\u9e1f", "Citizen", "\u897f\u94c1\u57ce",
            "\u4f0a\u6cf0\u83b2\u5a1c", "\u5b89\u8389\u82b3", "\u8d1d\u4e1d\u7eee", "Chino Wilon",
            "m-box\u97f3\u4e50\u76d2", "CK", "\u4e09\u67aa", "\u732b\u4eba", "Mido", "\u7f8e\u5ea6", "\u5b9d\u8bda",
            "Ltwfrane", "\u8001\u4eba\u5934", "Swatch", "\u65af\u6c83\u742a", "Monchhichi", "\u8499\u5947\u5947",
            "\u534e\u6b4c\u5c14", "\u4f0a\u7ef4\u65af", "\u5a77\u7f8e", "Disney", "\u8fea\u58eb\u5c3c", "she\u2019s",
            "\u82ac\u72c4\u8bd7", "\u59ff\u5f66\u4e3d\u513f", "julius", "\u805a\u5229\u65f6", "Juicy Couture",
            "\u5357\u6781\u4eba", "\u6c34\u4e2d\u82b1", "Bandicoot", "\u888b\u9f20", "Plum Blossom", "\u6885\u82b1",
            "T400", "\u590f\u5a03\u4e4b\u79c0", "Mmuses\u7f2a\u8bd7", "Eyki", "\u827e\u5947", "\u8317\u7433",
            "\u7eee\u745e", "Hermes", "\u7231\u739b\u4ed5", "Sea-Gull", "\u6d77\u9e25", "\u96ea\u94f6", "\u5065\u5c06",
            "YOKSHO", "\u4f18\u53ef\u79c0", "Rossini", "\u7f57\u897f\u5c3c", "\u4e45\u7231",
            "Moonbadi \u68a6\u82ad\u8482", "\u7f8e\u601d", "JEEP", "\u5409\u666e", "Seiko", "\u7cbe\u5de5",
            "\u94f6\u65f6\u4ee3", "\u96ea\u4fd0", "Mumu.Sol", "\u6728\u6728\u8272", "Siggi", "GUANQIN \u51a0\u7434",
            "JPF", "\u4f0a\u4e1d\u827e\u62c9", "\u91d1\u72d0\u72f8", "IKcolouring", "\u963f\u5e15\u7426", "Happy Fox",
            "\u559c\u8299", "\u7f8e\u6807", "\u68a6\u5a1c", "\u9e7f\u738b", "\u5929\u738b\u8868",
            "\u4eb2\u5b9d\u6c34\u6676", "\u99a8\u96c5\u4e3d", "\u82ac\u6021", "Levi's", "\u674e\u7ef4\u65af", "Fiyta",
            "\u98de\u4e9a\u8fbe", "\u5468\u5927\u798f", "\u540d\u5e93", "\u5609\u8389\u8bd7", "\u6cd5\u6cf0", "Ebohr",
            "\u4f9d\u6ce2", "\u5468\u751f\u751f", "\u4f9d\u66fc\u4e3d", "\u827a\u5c14", "\u745e\u683c\u4e3d\u7279",
            "\u4e00\u640f\u5343\u91d1", "Kela", "\u73c2\u5170", "\u6b27\u8fea\u82ac", "Efene", "\u4f9d\u7eb7", "Phiten",
            "\u6cd5\u85e4", "Sinobi", "\u65f6\u8bfa\u6bd4", "Zocai", "\u4f50\u5361\u4f0a", "\u516d\u798f",
            "\u745e\u6069", "Innersy", "\u56e0\u5185\u5e0c", "City Folo", "\u57ce\u5e02\u8db3\u8ff9",
            "alexander mcqueen", "\u83b1\u65af\u7279", "\u9edb\u7c73", "\u73ab\u7470\u67cf\u62c9\u56fe", "\u8010\u5c14",
            "Bolon", "\u66b4\u9f99", "Guess", "\u6c38\u5b9d", "Bejirog", "\u5317\u6781\u7ed2", "\u79cb\u9e7f", "Rayban",
            "\u96f7\u670b", "Suunto", "\u677e\u62d3", "\u559c\u94bb", "\u7231\u7f8e\u4e3d", "\u5bcc\u59ae\u6765",
            "Hamilton", "\u6c49\u7c73\u5c14\u987f", "Umbro", "\u8335\u5b9d", "Columbia", "\u54e5\u4f26\u6bd4\u4e9a",
            "Peak", "\u5339\u514b", "Yonex", "\u5c24\u5c3c\u514b\u65af", "Mizuno", "\u7f8e\u6d25\u6d53",
            "\u83f2\u5229\u666e", "Puma", "\u5f6a\u9a6c", "361\u5ea6", "VICTOR", "\u80dc\u5229", "GAINREEL", "COUGAR",
            "\u7f8e\u6d32\u72ee", "Arena", "\u963f\u745e\u5a1c", "\u54c8\u4ed6", "Erke", "\u9e3f\u661f\u5c14\u514b",
            "\u5965\u4e49", "Dunlop", "\u9093\u7984\u666e", "Kappa", "\u80cc\u9760\u80cc", "\u6d6a\u59ff",
            "\u559c\u5fb7\u76db", "\u53cc\u661f", "\u7ea2\u53cc\u559c", "\u534e\u5a01\u65af\u514b",
            "\u6cf3\u4e50\u5b9d", "Asics", "\u963f\u65af\u514b\u65af", "Yingfa", "\u82f1\u53d1", "\u76ca\u5c14\u5065",
            "Titleist", "\u4e54\u4e39", "Iubu", "\u901f\u5eb7", "RSL", "\u4e9a\u72ee\u9f99", "Deerway",
            "\u5fb7\u5c14\u60e0", "\u7c73\u9ad8", "\u8212\u534e", "\u8d1d\u8fea\u65af", "NBA", "Speedo", "\u901f\u5eb7",
            "\u5b89\u8e0f", "Reebok", "\u9510\u6b65", "\u91d1\u5cf0", "\u5343\u91cc\u8fbe", "Merida",
            "\u7f8e\u5229\u8fbe", "ucan", "\u9510\u514b", "Voit", "\u6c83\u7279", "AD", "\u5343\u5a07\u767e\u5a9a",
            "\u591a\u5a01", "\u4ebf\u5065", "\u5b9c\u80a4", "Spalding", "\u65af\u4f2f\u4e01", "\u5f08\u59ff",
            "\u7279\u6b65", "\u6c38\u4e45", "\u7d22\u7ef4\u5c14", "Nike Air Jordan", "Shimano", "\u559c\u739b\u8bfa",
            "KUS", "\u57ce\u5fb7\u7f8e", "\u60a6\u6b65", "Evere", "\u827e\u5a01", "Kason", "\u51ef\u80dc",
            "\u5b9d\u9a6c", "Butterfly", "\u8774\u8776", "Lulifama", "\u8def\u4f0a\u68b5", "Dahon", "\u5927\u884c",
            "\u84dd\u5821", "\u5361\u4e39\u7f8e\u601d", "LP", "SOFT", "Contiki", "\u5eb7\u667a\u5947",
            "\u91d1\u683c\u5c14", "\u9896\u7199\u68a6", "Betty", "\u8d1d\u8482", "\u5ddd\u5d0e", "\u608d\u9a6c",
            "Sable", "\u9ed1\u8c82", "\u4e09\u5947", "McDavid", "\u8fc8\u514b\u8fbe\u5a01", "CONVERSE", "\u5321\u5a01",
            "Blue", "\u6b65\u9f99", "Taylormade", "\u6377\u4f73", "Callaway", "\u8212\u6f2b", "Zoke", "\u6d32\u514b",
            "New Balance", "\u65b0\u767e\u4f26", "\u8010\u514b360", "NIKE 360", "Vans", "\u4e07\u65af", "G-star",
            "Sheinside", "Y-3", "ralph lauren", "\u62c9\u592b\u52b3\u4f26", "benetton", "Missoni", "choies", "Romwe" };
    /**
     * String resource id for the validation error; the save thread sets it before sending message
     * 2, and the handler passes it to the resource-id overload of Toast.makeText.
     */
    private int mError;
    /**
     * Returned to the caller as the isUpdate extra by goBack; set to true after a successful save
     * or when a child screen reports an update.
     */
    private boolean mUpdate;
    private Context _context;
    private DaoClothType mDaoClothType;
    private DaoCloth mDaoCloth;
    private DaoClothBrand mDaoClothBrand;
    private InfoCloth mInfoCloth;
    /**
     * Id of the record being edited; -1 means no id came in the intent, in which case loadData
     * fills nothing from the database.
     */
    private int mClothId;
    private Button mBtnCancel;
    private Button mBtnSave;
    private Button mImgLeft;
    private TextView mTxtTitle;
    private Button mBtnRight;
    private EditText mEdtName;
    private Button mEdtFeilei;
    /**
     * Tag entries offered as earlier-used tags in the tag dialog; updateDialogView2 builds one
     * selectable view per entry, so it must be filled before that runs.
     */
    private ArrayList<InfoLabel> mLstData;
    private MyClothLabelSelectListAdapter mAdpDialog;
    private ArrayList<Attribute> mLstDataStorage;
    private MyClothAttributeSelectListAdapter mAdpDialogStorage;

    /**
     * Backing list of the brand list adapter; it is refilled in place with clear and addAll,
     * either with the stored brand names or with the current filter results, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<String> mLstDataBrand;
    private MyClothBrandSelectListAdapter2 mAdpDialogBrand;
    /**
     * Matches of the latest non-empty brand filter; cleared at the start of each filtering pass
     * and appended after the optional new-brand entry.
     */
    private List<String> mSelectedDataBrand = new ArrayList<String>();
    /**
     * Brand names read from the database once in initVars; they are what the brand list shows
     * whenever the filter text is empty or the dialog is reopened.
     */
    private List<String> mOldDataBrand = new ArrayList<String>();
    private MyDialog mClothCategoryDialog;
    private MyDialog mClothBrandDialog;
    private MyDialog mClothStorageDialog;
    private ListView mLstDialog;
    private ListView mLstDialogStorage;
    private ListView mLstDialogBrand;
    private ArrayList<InfoLabel> mLstDataSelect;
    private ArrayList<Attribute> mLstDataSelectStorage;
    private ArrayList<InfoClothBrand> mLstDataSelectBrand;
    private TextView btn_close_brand;
    private TextView mEdtLabel;
    /**
     * At save time each checked box adds one decimal digit to mSeason: spring 1, summer 10, autumn
     * 100, winter 1000.
     */
    CheckBox mCheckboxSeasonSpring;
    CheckBox mCheckboxSeasonSummer;
    CheckBox mCheckboxSeasonAutumn;
    CheckBox mCheckboxSeasonWinter;
    /**
     * Sixteen color buttons split over two groups, ids radio_color1 to 8 in the first and 9 to 16
     * in the second; colorCheckListener keeps at most one of them checked across both.
     */
    RadioGroup mrdpColor1;
    RadioGroup mrdpColor2;
    RadioGroup mrdpSeason1;
    RadioGroup mrdpSeason2;
    private TextView mTxtStorage;
    private TextView mTxtBrand;
    private MyDateButton mBtnTime;
    private EditText mEdtPrice;
    private EditText mEdtStorage;
    private EditText mEdtInfo;
    private EditText mEdtLoc;
    private EditText mEdtReason;
    private Spinner mSpnCat;
    private ArrayAdapter<CharSequence> mAdpCategory;
    private LinearLayout mLayTagDlg;
    private Resources resources;
    private String btn_close_brand_str;
    private String btn_remove_brand_str;
    private String add_brand_str;

    /*
     * 自定义UI
     */
    FlowLayout currenttagLayout;
    /**
     * Maps tag text to the chip view created for it in the current-tags box; entries stay after a
     * chip is removed, so adding the same text again reuses that view.
     */
    private HashMap<String, TextView> currentTag = new HashMap<String, TextView>();
    /**
     * Selected tags as one space-separated string; it is rebuilt when the tag dialog closes and
     * saved as both the tag and the label of the record.
     */
    String str_tag = "";

    // closes the progress dialog and reacts to the result messages
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is closed before every message, whether the message reports
            // success, an error or a finished list reload.
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            switch (msg.what) {
                // Save completed: the update flag is set so the caller learns of the change, then
                // goBack returns the result and finishes.
                case 1:
                    mUpdate = true;
                    goBack();
                    break;
                case 2:
                    Toast.makeText(_context, mError, Toast.LENGTH_SHORT).show();
                    break;
                // A reload of the tag list has finished on a worker thread, so the dialog is shown
                // again from the main thread.
                case MSG_LOADCLOTHTYPE:
                    mClothCategoryDialog.show();
                    break;
                case MSG_LOADCLOTHBRAND:
                    mClothBrandDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Free-text input inside the tag dialog; its pending text is committed as a tag by Enter or
     * when the dialog closes.
     */
    private EditText edt_tag = null;

    /**
     * The order matters: initVars sets up DAOs and lists, initComponent finds views and creates
     * the dialogs, loadData fills str_tag, and only then is the tag dialog built, because
     * updateDialogView2 turns str_tag into chips.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cloth_msg3);
        initVars();
        initComponent();
        loadData();

        // The tag dialog's content is inflated once per activity, so the chips and selection state
        // built here persist across each time the dialog is shown.
        final View tView = ((LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_cloth_tag_select_dialog2, null);
        // tView is the current tags view
        mClothCategoryDialog.setContentView(tView);

        TextView titleTv = (TextView) tView.findViewById(R.id.frame_title_txt);
        titleTv.setText(R.string.tag_selected_dialog_title);
        titleTv.setVisibility(View.VISIBLE);

        // Both title buttons of the tag dialog commit through dismissClothCategoryDialog, so
        // closing by either one keeps the current chips and pending text.
        Button leftButton = (Button) tView.findViewById(R.id.frame_title_img_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissClothCategoryDialog();
            }
        });

        Button rightButton = (Button) tView.findViewById(R.id.frame_title_img_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.tag_selected_dialog_rightbutton);

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissClothCategoryDialog();
            }
        });


        //edit the new tag
        this.edt_tag = (EditText) tView.findViewById(R.id.edittext);
        // The listener does not check the key action, so when one Enter press delivers both a down
        // and an up event, the first adds the text as a chip and the second finds it present and
        // clears the field.
        edt_tag.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Chip padding is 10 dp converted to pixels for this screen's density.
                    int padding = UtilPhone.getPxFromDip(MyClothMsgActivity2.this, 10.0f);
                    String text = ((EditText) v).getText().toString();
                    if (text != null && !text.equals("")) {
                        boolean exists = false;
                        for (int i = 0; i < currenttagLayout.getChildCount(); i++) {
                            TextView childAt = (TextView) currenttagLayout.getChildAt(i);
                            if (text.equals(childAt.getText().toString())) {
                                exists = true;
                            }
                        }
                        // The duplicate test compares the text with each tag in the box. An
                        // equal existing tag clears the field instead of adding it again.
                        if (!exists) {
                            addTextViewInCurrent(text, padding);
                        } else {
                            ((EditText) v).setText("");

                        }
                    }
                }
                // Returning false leaves the key event to the EditText's own handling as well.
                return false;
            }

        });
        // tView is the current label dialog view
        updateDialogView2(tView);
    }

    /**
     * Closes the tag dialog and rebuilds str_tag from the chips in the current-tags box, then
     * shows it in the label field, shortened when long.
     */
    protected void dismissClothCategoryDialog() {
        mClothCategoryDialog.dismiss();
        str_tag = "";
        // Each chip's text is followed by one space, so tags "A" and "B" give "A B " before any
        // pending text is added.
        for (int i = 0; i < currenttagLayout.getChildCount(); i++) {
            TextView childAt = (TextView) currenttagLayout.getChildAt(i);
            str_tag += childAt.getText() + " ";
        }
        // append the last edittext
        String edt_text = edt_tag.getText().toString();
        // Pending text is appended after the loop and only then turned into a chip, so it is
        // counted once; with chips "A", "B" and typed "C" the result is "A B C".
        if (edt_text == null || "".equals(edt_text)) {
            // do nothing
        } else {
            this.str_tag += edt_text;
            edt_tag.setText("");
            int padding = UtilPhone.getPxFromDip(this, 10.0f);
            addTextViewInCurrent(edt_text, padding);
        }
        // 设置填入框里的内容
        if (str_tag.length() > 20) {
            // Strings over 20 characters show their first 17 followed by "...", 20 in all; a
            // 25-character tag string displays as 17 characters plus the dots.
            String temp = str_tag.subSequence(0, 17).toString();
            temp += "...";
            mEdtLabel.setText(temp);
        } else {
            mEdtLabel.setText(str_tag);
        }

    }

    /**
     * Handles results from screens started from here: a successful request 1 may report a changed
     * record, and result code 13 is passed straight through to this screen's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // When the child reports an update, the returned id replaces mClothId and the form is
            // reloaded from the database for that id.
            if (requestCode == 1) {
                if (data != null) {
                    if (data.getBooleanExtra("isUpdate", false)) {
                        mUpdate = true;
                        mClothId = data.getIntExtra("id", -1);
                        loadData();
                    }
                }
            }
        } else if (resultCode == 13) {
            // The child's isUpdate value is forwarded with the same result code 13, then this
            // screen finishes too.
            Intent intent = new Intent();
            intent.putExtra("isUpdate", data.getBooleanExtra("isUpdate", false));
            setResult(13, intent);
            finish();
        }
    }

    /**
     * The close and remove button labels are cached as strings because the brand dialog decides
     * what its button does by comparing its current text with them.
     */
    @Override
    public void initVars() {
        resources = getResources();
        btn_close_brand_str = resources.getString(R.string.btn_close_brand);
        btn_remove_brand_str = resources.getString(R.string.btn_remove_brand);
        add_brand_str = resources.getString(R.string.add_brand);
        _context = this;
        // Stays -1 when the intent has no extras or no id, and loadData then leaves the form
        // empty.
        mClothId = -1;
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mClothId = data.getInt("id", -1);
        }
        mDaoCloth = new DaoCloth(_context);
        mLstData = new ArrayList<InfoLabel>();
        mLstDataSelect = new ArrayList<InfoLabel>();
        mDaoClothType = new DaoClothType(_context);
        mDaoClothBrand = new DaoClothBrand(_context);
        mLstDataBrand = new ArrayList<String>();
        mLstDataSelectBrand = new ArrayList<InfoClothBrand>();
        mLstDataStorage = new ArrayList<Attribute>();
        mLstDataSelectStorage = new ArrayList<Attribute>();
        // Stored brand names are read only here; brands saved later on this screen don't appear in
        // this list until it is opened again.
        mOldDataBrand = mDaoCloth.getAllBrandName();
        // Arrays.asList gives a fixed-size list view over the array, which is only read by the
        // filter.
        mLstPredefinedDataBrand = Arrays.asList(COUNTRIES);
    }

    /**
     * Finds the form views and creates the three dialogs; it must run after initVars because it
     * fills lists and adapters created there.
     */
    @Override
    public void initComponent() {
        initTitle();
        mLayTagDlg = (LinearLayout) findViewById(R.id.myclothmsg_dlg_info);
        mSpnCat = (Spinner) findViewById(R.id.myclothmsg_spn_category);
        // The category spinner's entries come from the cloth_cat array, and the selected position
        // is what the record stores as its category.
        ArrayAdapter<CharSequence> adapter_receive = ArrayAdapter.createFromResource(this, R.array.cloth_cat,
                android.R.layout.simple_spinner_item);
        mSpnCat.setAdapter(adapter_receive);
        mEdtName = (EditText) findViewById(R.id.myclothmsg_et_name);
        mEdtLabel = (TextView) findViewById(R.id.myclothmsg_et_label);
        mEdtLabel.setOnClickListener(this);
        mEdtFeilei = (Button) findViewById(R.id.myclothmsg_et_feilei);
        mEdtFeilei.setOnClickListener(this);
        mTxtBrand = (TextView) findViewById(R.id.myclothmsg_et_brand);
        mTxtBrand.setOnClickListener(this);
        mEdtPrice = (EditText) findViewById(R.id.myclothmsg_et_price);
        mEdtStorage = (EditText) findViewById(R.id.myclothmsg_et_storage);
        mTxtStorage = (TextView) findViewById(R.id.myclothmsg_img_storage);
        mTxtStorage.setOnClickListener(this);
        mBtnTime = (MyDateButton) findViewById(R.id.myclothmsg_btn_time);
        mEdtLoc = (EditText) findViewById(R.id.myclothmsg_et_loc);
        mEdtReason = (EditText) findViewById(R.id.myclothmsg_et_reason);
        mEdtInfo = (EditText) findViewById(R.id.myclothmsg_et_info);
        mBtnTime.setTextSize(18);
        mBtnSave = (Button) findViewById(R.id.myclothmsg_btn_save);
        mBtnSave.setOnClickListener(this);
        mBtnCancel = (Button) findViewById(R.id.myclothmsg_btn_cancel);
        mBtnCancel.setOnClickListener(this);
        // Cloth Category
        // Dialog
        mClothCategoryDialog = new MyDialog(_context);
        // The tag list is filled here so that updateDialogView2, called later in onCreate, has
        // entries to build earlier-used tag views from.
        mLstData.clear();
        mLstData.addAll(mDaoClothType.getAllLabels());

        // The brand dialog is created here; onClick reads its window attributes on every click, so
        // it has to exist before any click arrives.
        showClothBrand();

        // Cloth Storage Dialog
        mClothStorageDialog = new MyDialog(_context);
        // The storage dialog lists the values from mLstDataStorage, which loadData fills; item
        // clicks reach onItemClick through the storage list's id.
        View tView_storage = ((LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_cloth_storage_select_dialog,
                null);
        ((TextView) tView_storage.findViewById(R.id.dialog_edt_title)).setText(R.string.title_storage);
        mLstDialogStorage = (ListView) tView_storage.findViewById(R.id.my_cloth_storage_select_lst);
        mAdpDialogStorage = new MyClothAttributeSelectListAdapter(_context, mLstDataStorage);
        mLstDialogStorage.setAdapter(mAdpDialogStorage);
        mLstDialogStorage.setOnItemClickListener(this);
        mClothStorageDialog.setContentView(tView_storage);

        // The rating starts at 0 before the listener is attached, so no tip text is set here;
        // loadData's later setRating does run the listener.
        mRatingbar = (RatingBar) findViewById(R.id.ratingBar);
        mTxtTipRatingbar = (TextView) findViewById(R.id.tip_ratingbar);
        mRatingbar.setRating(0);

        mRatingbar.setOnRatingBarChangeListener(ratingBarChangeListener);

        mrdpColor1 = (RadioGroup) findViewById(R.id.radiogroup_color1);
        mrdpColor2 = (RadioGroup) findViewById(R.id.radiogroup_color2);

        // Both color groups share one listener, which is how a choice in one group can clear the
        // other.
        mrdpColor1.setOnCheckedChangeListener(colorCheckListener);
        mrdpColor2.setOnCheckedChangeListener(colorCheckListener);

        mCheckboxSeasonSpring = (CheckBox) findViewById(R.id.my_fashion_show_dlg_rdo_spring);
        mCheckboxSeasonSummer = (CheckBox) findViewById(R.id.my_fashion_show_dlg_rdo_summer);
        mCheckboxSeasonAutumn = (CheckBox) findViewById(R.id.my_fashion_show_dlg_rdo_autum);
        mCheckboxSeasonWinter = (CheckBox) findViewById(R.id.my_fashion_show_dlg_rdo_winter);

        float density = getResources().getDisplayMetrics().density;//得到屏幕密度
        // Build.VERSION.SDK is the API level as a string, so it is parsed; below level 17 the left
        // padding of the four boxes becomes 35 pixels while the other sides keep their values.
        if (Integer.parseInt(Build.VERSION.SDK) < 17) {
            mCheckboxSeasonSpring.setPadding(35, mCheckboxSeasonSpring.getPaddingTop(), mCheckboxSeasonSpring.getPaddingRight(), mCheckboxSeasonSpring.getPaddingBottom());
            mCheckboxSeasonSummer.setPadding(35, mCheckboxSeasonSummer.getPaddingTop(), mCheckboxSeasonSummer.getPaddingRight(), mCheckboxSeasonSummer.getPaddingBottom());
            mCheckboxSeasonAutumn.setPadding(35, mCheckboxSeasonAutumn.getPaddingTop(), mCheckboxSeasonAutumn.getPaddingRight(), mCheckboxSeasonAutumn.getPaddingBottom());
            mCheckboxSeasonWinter.setPadding(35, mCheckboxSeasonWinter.getPaddingTop(), mCheckboxSeasonWinter.getPaddingRight(), mCheckboxSeasonWinter.getPaddingBottom());
        }
        // The checkboxes' states are read directly when saving, so these listeners carry no logic.
        mCheckboxSeasonSpring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        mCheckboxSeasonSummer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        mCheckboxSeasonAutumn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        mCheckboxSeasonWinter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    /**
     * List view over COUNTRIES that the brand filter scans.
     */
    private List<String> mLstPredefinedDataBrand;

    /**
     * 颜色
     */
    int mColor;
    /**
     * Set while colorCheckListener is running so that callbacks caused by its own clearCheck calls
     * are ignored.
     */
    private boolean mChangeGroupColor = false;
    RadioGroup.OnCheckedChangeListener colorCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // clearCheck on the other group fires this listener again with id -1; without the
            // guard that second call would clear the first group too and lose the user's choice.
            if (!mChangeGroupColor) {
                mChangeGroupColor = true;
                switch (checkedId) {
                    case R.id.radio_color1:
                        mColor = 1;
                        break;
                    case R.id.radio_color2:
                        mColor = 2;
                        break;
                    case R.id.radio_color3:
                        mColor = 3;
                        break;
                    case R.id.radio_color4:
                        mColor = 4;
                        break;
                    case R.id.radio_color5:
                        mColor = 5;
                        break;
                    case R.id.radio_color6:
                        mColor = 6;
                        break;
                    case R.id.radio_color7:
                        mColor = 7;
                        break;
                    case R.id.radio_color8:
                        mColor = 8;
                        break;
                    case R.id.radio_color9:
                        mColor = 9;
                        break;
                    case R.id.radio_color10:
                        mColor = 10;
                        break;
                    case R.id.radio_color11:
                        mColor = 11;
                        break;
                    case R.id.radio_color12:
                        mColor = 12;
                        break;
                    case R.id.radio_color13:
                        mColor = 13;
                        break;
                    case R.id.radio_color14:
                        mColor = 14;
                        break;
                    case R.id.radio_color15:
                        mColor = 15;
                        break;
                    case R.id.radio_color16:
                        mColor = 16;
                        break;
                }
                // only one of the two color groups may hold a selection
                switch (group.getId()) {
                    case R.id.radiogroup_color1:
                        mrdpColor2.clearCheck();
                        break;
                    case R.id.radiogroup_color2:
                        mrdpColor1.clearCheck();
                        break;
                }
                mChangeGroupColor = false;
            }
        }
    };

    /**
     * 季节
     */
    int mSeason;
    private boolean mChangeGroupSeason = false;
    /**
     * Maps each season button id to a single value from 1 to 4, the same values loadData reads as
     * one season when the stored number is below 10.
     */
    RadioGroup.OnCheckedChangeListener seasonCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (!mChangeGroupSeason) {
                mChangeGroupSeason = true;
                switch (checkedId) {
                    case R.id.my_fashion_show_dlg_rdo_spring:
                        mSeason = 1;
                        break;
                    case R.id.my_fashion_show_dlg_rdo_summer:
                        mSeason = 2;
                        break;
                    case R.id.my_fashion_show_dlg_rdo_autum:
                        mSeason = 3;
                        break;
                    case R.id.my_fashion_show_dlg_rdo_winter:
                        mSeason = 4;
                        break;
                }
                mChangeGroupSeason = false;
            }
        }
    };

    /**
     * 评分
     */
    int mRateing;
    RatingBar mRatingbar;
    TextView mTxtTipRatingbar;
    /**
     * The float rating is cast to int, so 3.5 becomes 3; the tip text then comes from the matching
     * string for 0 to 5.
     */
    RatingBar.OnRatingBarChangeListener ratingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            mRateing = (int) rating;
            switch (mRateing) {
                case 0:
                    mTxtTipRatingbar.setText(getString(R.string.cloth_msg_rating_0));
                    break;
                case 1:
                    mTxtTipRatingbar.setText(getString(R.string.cloth_msg_rating_1));
                    break;
                case 2:
                    mTxtTipRatingbar.setText(getString(R.string.cloth_msg_rating_2));
                    break;
                case 3:
                    mTxtTipRatingbar.setText(getString(R.string.cloth_msg_rating_3));
                    break;
                case 4:
                    mTxtTipRatingbar.setText(getString(R.string.cloth_msg_rating_4));
                    break;
                case 5:
                    mTxtTipRatingbar.setText(getString(R.string.cloth_msg_rating_5));
                    break;
            }
        }
    };

    /**
     * Index in the earlier-used tag list of the last clicked tag, or -1 before any click; being a
     * field, it keeps its value for every showing of the tag dialog.
     */
    Integer oldIndex = new Integer(-1);

    /**
     * Maps tag text to its selectable view in the tag dialog, across both the earlier-used and the
     * category lists; when two views share a text the later put wins, and chip removal
     * unhighlights that view.
     */
    HashMap<String, TextView> allLabels = new HashMap<String, TextView>();
	private EditText editView_brand;
	
	
	
	/**
	 * Sets up the screen's title bar; both buttons route to onClick, where the left one goes back
	 * and the right one saves.
	 */
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		
		mTxtTitle.setText(R.string.myclothmsg_txt_title);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.myclothmsg_btn_save);
	}

	/**
	 * Builds the brand dialog: a filterable list plus a text field whose button switches between
	 * closing with the typed brand and clearing the field.
	 */
	private void showClothBrand() {
		
		mClothBrandDialog = new MyDialog(_context);
		
		LayoutInflater factory = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tView_brand = factory.inflate(R.layout.com_mydialog_edit_brand, null);
		
		mLstDialogBrand = (ListView) tView_brand.findViewById(R.id.my_cloth_brand_select_lst);
		// The list opens showing the stored brand names read in initVars.
		mLstDataBrand.clear();
		mLstDataBrand.addAll(mOldDataBrand);
		mAdpDialogBrand = new MyClothBrandSelectListAdapter2(_context, mLstDataBrand);
		mLstDialogBrand.setAdapter(mAdpDialogBrand);
		mLstDialogBrand.setOnItemClickListener(this);
		
		
		
		
		editView_brand = (EditText) tView_brand.findViewById(R.id.edit_brand);
		btn_close_brand = (TextView) tView_brand.findViewById(R.id.btn_close);
		btn_close_brand.setText(R.string.btn_close_brand);
		
		btn_close_brand.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's meaning comes from its current text: close commits the typed brand,
				// remove clears the field.
				if(btn_close_brand_str.equals(((TextView)v).getText())){
					mClothBrandDialog.dismiss();
					// The brand field takes the typed text here, not a list selection, so free
					// text can become the brand.
					mTxtBrand.setText(editView_brand.getText().toString());
				}else if(btn_remove_brand_str.equals(((TextView)v).getText())){
					// Clearing the field fires afterTextChanged with empty text, which restores
					// the stored names and the close label.
					editView_brand.setText("");
				}
			}
		});
		
		editView_brand.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilds the list for the typed text: matching predefined names, preceded by an
				// add-new entry unless one name matches exactly.
				String editable = s.toString();
				if(!editable.equals("")){
					mLstDataBrand.clear();
					
					boolean isSearched = false;
					mSelectedDataBrand.clear();
					// Matching is case-insensitive substring search; typing "ab" keeps every
					// predefined name that contains "ab", "AB" or "Ab".
					for(int i = 0 ; i < mLstPredefinedDataBrand.size();i++){
						String brandName = mLstPredefinedDataBrand.get(i);
						String lowerBrandName = brandName.toLowerCase();
						String lowerEdidtable = editable.toLowerCase();
						if(lowerBrandName.contains(lowerEdidtable)){
							mSelectedDataBrand.add(brandName);
						}
						// An exact case-insensitive match marks the brand as known, so no add-new
						// entry is offered for it.
						if(lowerBrandName.equalsIgnoreCase(lowerEdidtable)){
							isSearched = true;
						}
					}
					if(!isSearched){
						// The entry is a fixed prefix string followed by the typed text, put at
						// the top of the list.
						mLstDataBrand.add(0,"\u6dfb\u52a0\u65b0\u54c1\u724c:" + editable );
					}
					mLstDataBrand.addAll(mSelectedDataBrand);
					mAdpDialogBrand.notifyDataSetChanged();
					// Any non-empty input turns the button into the remove action, so a tap clears
					// the field instead of committing.
					String text = btn_close_brand.getText().toString();
					if(!btn_remove_brand_str.equals(text)){
						btn_close_brand.setText(btn_remove_brand_str);
					}
				}else{
					// Empty input returns the list to the stored names and the button to close.
					mLstDataBrand.clear();
					mLstDataBrand.addAll(mOldDataBrand);
					mAdpDialogBrand.notifyDataSetChanged();
					btn_close_brand.setText(btn_close_brand_str);
				}
				
			}
		});
		editView_brand.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter switches the button back to close, so the next tap commits the typed text.
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					btn_close_brand.setText(btn_close_brand_str);
				}
				return false;
			}});
		
		mClothBrandDialog.setContentView(tView_brand);

		// Back dismisses the dialog and clears its field, which also resets the list and button
		// label through the text watcher.
		mClothBrandDialog.setOnKeyListener(
				new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) { 
							dialog.dismiss();
							editView_brand.setText("");
							btn_close_brand.setText(btn_close_brand_str);
						}
						// Returning false leaves the key event to the dialog's own handling as
						// well.
						return false;
					}
				});
		
	}
	/**
	 * Fills the form from the stored record when an id is set, then refills the tag, brand and
	 * storage lists in every case.
	 */
	@Override
	public void loadData() {
		if (mClothId != -1) {
			// The record found for mClothId is used without a null check, so it is expected to
			// exist in the database.
			mInfoCloth = mDaoCloth.getClothById(mClothId);
			
			mEdtName.setText(mInfoCloth.getName());
			
			
			Log.e("--", "--leibie "+mInfoCloth.getTag());
			mEdtFeilei.setText(mInfoCloth.getTag());
			
			mTxtBrand.setText(mInfoCloth.getBrand());
			
			mEdtPrice.setText(mInfoCloth.getPrice());
			mEdtStorage.setText(mInfoCloth.getStorage());
			// The purchase time is stored as milliseconds and shown through MyDateButton as a
			// Date.
			mBtnTime.setDate(new Date(mInfoCloth.getBuyTime()));
			mEdtLoc.setText(mInfoCloth.getBuyLoc());
			mEdtReason.setText(mInfoCloth.getBuyReason());
			mEdtInfo.setText(mInfoCloth.getIntro());
			
			// The stored label string becomes str_tag; updateDialogView2 later splits it on spaces
			// into chips.
			str_tag = mInfoCloth.getLabel();

			if (str_tag != null) {
				if (str_tag.length()>20) {
					
					String temp = str_tag.subSequence(0, 17).toString() ;
					temp = temp + "...";
					mEdtLabel.setText(temp);
				}else {
					mEdtLabel.setText(str_tag);
				}
				
			}
			
			// The stored category is used directly as the spinner position, matching how it is
			// saved.
			mSpnCat.setSelection(mInfoCloth.getCategory());
			
			// 季节：单个值 1~4，或每位表示一季（个位春、十位夏、百位秋、千位冬）
			mSeason = mInfoCloth.getSeason();
			// Values below 10 are one season from 1 to 4; larger ones are read digit by digit, so
			// 1011 checks winter, summer and spring and leaves autumn unchecked.
			if(mSeason < 10){
				switch (mSeason) {
					case 1:
						mCheckboxSeasonSpring.setChecked(true);
						break;
					case 2:
						mCheckboxSeasonSummer.setChecked(true);
						break;
					case 3:
						mCheckboxSeasonAutumn.setChecked(true);
						break;
					case 4:
						mCheckboxSeasonWinter.setChecked(true);
						break;
					default:
						break;
				}
			}else{
				// The string length tells which seasons the digits stand for: 110 has three
				// digits, giving autumn and summer checked and spring unchecked.
				String source = mSeason + "";
				String temp = "";
				UtilLog.logE("season --size ",source.length() + "--" + source);
				// Only lengths 2 to 4 are handled; a value of five or more digits checks nothing.
				switch (source.length()) {
					case 2:
						temp = source.substring(0, 1);
						if("1".equals(temp)){
							mCheckboxSeasonSummer.setChecked(true);
						}else {
							mCheckboxSeasonSummer.setChecked(false);
						}
						
						temp = source.substring(1, 2);
						if("1".equals(temp)){
							mCheckboxSeasonSpring.setChecked(true);
						}else {
							mCheckboxSeasonSpring.setChecked(false);
						}
						
						break;
					case 3:
						
						temp = source.substring(0, 1);
						if("1".equals(temp)){
							mCheckboxSeasonAutumn.setChecked(true);
						}else {
							mCheckboxSeasonAutumn.setChecked(false);
						}
						
						temp = source.substring(1, 2);
						if("1".equals(temp)){
							mCheckboxSeasonSummer.setChecked(true);
						}else {
							mCheckboxSeasonSummer.setChecked(false);
						}
						
						temp = source.substring(2, 3);
						if("1".equals(temp)){
							mCheckboxSeasonSpring.setChecked(true);
						}else {
							mCheckboxSeasonSpring.setChecked(false);
						}
						
						break;
					case 4:
						temp = source.substring(0, 1);
						UtilLog.log("-----", "son c "+temp);
						if("1".equals(temp)){
							mCheckboxSeasonWinter.setChecked(true);
						}else {
							mCheckboxSeasonWinter.setChecked(false);
						}
						
						temp = source.substring(1, 2);
						if("1".equals(temp)){
							mCheckboxSeasonAutumn.setChecked(true);
						}else {
							mCheckboxSeasonAutumn.setChecked(false);
						}
						
						temp = source.substring(2, 3);
						if("1".equals(temp)){
							mCheckboxSeasonSummer.setChecked(true);
						}else {
							mCheckboxSeasonSummer.setChecked(false);
						}
						
						temp = source.substring(3, 4);
						if("1".equals(temp)){
							mCheckboxSeasonSpring.setChecked(true);
						}else {
							mCheckboxSeasonSpring.setChecked(false);
						}
						
						break;
					default:
						break;
				}
				
			}
			
			// Checking a button runs colorCheckListener, which sets mColor again and clears the
			// other group.
			mColor = mInfoCloth.getColor();
			switch (mColor) {

			case 1:
				mrdpColor1.check(R.id.radio_color1);
				break;

			case 2:
				mrdpColor1.check(R.id.radio_color2);
				break;

			case 3:
				mrdpColor1.check(R.id.radio_color3);
				break;

			case 4:
				mrdpColor1.check(R.id.radio_color4);
				break;

			case 5:
				mrdpColor1.check(R.id.radio_color5);
				break;

			case 6:
				mrdpColor1.check(R.id.radio_color6);
				break;

			case 7:
				mrdpColor1.check(R.id.radio_color7);
				break;

			case 8:
				mrdpColor1.check(R.id.radio_color8);
				break;

			case 9:
				mrdpColor2.check(R.id.radio_color9);
				break;

			case 10:
				mrdpColor2.check(R.id.radio_color10);
				break;

			case 11:
				mrdpColor2.check(R.id.radio_color11);
				break;

			case 12:
				mrdpColor2.check(R.id.radio_color12);
				break;

			case 13:
				mrdpColor2.check(R.id.radio_color13);
				break;

			case 14:
				mrdpColor2.check(R.id.radio_color14);
				break;

			case 15:
				mrdpColor2.check(R.id.radio_color15);
				break;

			case 16:
				mrdpColor2.check(R.id.radio_color16);
				break;

			default:
				break;
			}
			
			// Setting the rating runs ratingBarChangeListener, which updates the tip text for the
			// loaded value.
			mRateing = mInfoCloth.getRating();
			mRatingbar.setRating(mRateing);
			android.util.Log.e("data before ", mColor+ "--" +mSeason+ "---" + mRateing );
			
		}
		
		// These lists are refilled whether or not a record was loaded, so the dialogs have content
		// either way.
		mLstData.clear();
		mLstData.addAll(mDaoClothType.getAllLabels());
		
		mLstDataBrand.clear();
		mLstDataBrand.addAll(mOldDataBrand);
		
		mLstDataStorage.clear();
		mLstDataStorage.addAll(mDaoCloth.getAllStorage());
	}
	
	/**
	 * Moves the layout mLayTagDlg so its bottom sits at the sum of the title, name and category
	 * heights plus three top paddings; its layout params must be AbsoluteLayout params.
	 */
	private void setInfoPos() {
		
		int height = (mTxtTitle.getHeight() + mEdtName.getHeight() + mSpnCat.getHeight() +
				mEdtName.getPaddingTop() + mSpnCat.getPaddingTop() + mEdtLabel.getPaddingTop());
		
		AbsoluteLayout.LayoutParams absParams = (AbsoluteLayout.LayoutParams) mLayTagDlg.getLayoutParams();
		
		// With a height sum of 300 and a layout height of 120, y becomes 180.
		absParams.y = height - absParams.height;
		mLayTagDlg.setLayoutParams(absParams);
	}
	
	/**
	 * Reloads the tag list from mDaoCloth on a worker thread, then has the handler close the
	 * progress dialog and show the tag dialog.
	 */
	private class LoadClothTypeThread implements Runnable {
		
		@Override
		public void run() {
			
			mLstData.clear();
			mLstData.addAll(mDaoCloth.getAllLabels());
			// MSG_LOADCLOTHTYPE is sent only after mLstData has been refilled.
			mHandler.sendEmptyMessage(MSG_LOADCLOTHTYPE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each click first sizes a window-attributes object to the full display; only the brand and
	 * tag cases apply it to their dialogs.
	 */
	@Override
	public void onClick(View view) {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Reads the brand dialog's window on every click, so showClothBrand must have run before
		// any click arrives.
		WindowManager.LayoutParams lp = mClothBrandDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		switch (view.getId()) {
		
		case R.id.frame_title_img_left:
			goBack();
			break;
			
		// The title bar's save button works like the form's save button: encode the seasons, then
		// save on a worker thread.
		case R.id.frame_title_img_right:
			_dialog = new ProgressDialog(_context);
			_dialog.setMessage(_context.getString(R.string.progressdialog_msg_updatedata));
			
			
			// Each checked season adds its digit, so spring and winter give 1 + 1000 = 1001, and
			// no boxes give 0.
			mSeason = 0;
			if (mCheckboxSeasonSpring.isChecked()) {
				
				mSeason ++;
			}
			if (mCheckboxSeasonSummer.isChecked()) {
				
				mSeason += 10;
			}
			if (mCheckboxSeasonAutumn.isChecked()) {
				
				mSeason += 100;
			}
			if (mCheckboxSeasonWinter.isChecked()) {
				
				mSeason += 1000;
			}
			// Saving runs off the main thread; the outcome comes back through mHandler as message
			// 1 or 2.
			new Thread(new UpdateClothThread()).start();

			break;
			
		case R.id.myclothmsg_et_brand:
			// The brand dialog opens full screen with the stored names, and clearing the field
			// resets the button label through the text watcher.
			mClothBrandDialog.getWindow().setAttributes(lp);
			
			mLstDataBrand.clear();
			mLstDataBrand.removeAll(mSelectedDataBrand);
			mLstDataBrand.addAll(mOldDataBrand);
			mAdpDialogBrand.notifyDataSetChanged();
			
			mClothBrandDialog.show();
			editView_brand.setText("");
			break;

		// Same steps as the title bar's save button.
		case R.id.myclothmsg_btn_save:
			_dialog = new ProgressDialog(_context);
			_dialog.setMessage(_context.getString(R.string.progressdialog_msg_updatedata));
			
			
			mSeason = 0;
			if (mCheckboxSeasonSpring.isChecked()) {
				
				mSeason ++;
			}
			if (mCheckboxSeasonSummer.isChecked()) {
				
				mSeason += 10;
			}
			if (mCheckboxSeasonAutumn.isChecked()) {
				
				mSeason += 100;
			}
			if (mCheckboxSeasonWinter.isChecked()) {
				
				mSeason += 1000;
			}
			new Thread(new UpdateClothThread()).start();
		
			break;

		case R.id.myclothmsg_btn_cancel:
			// 与左上角按钮效果一样
			goBack();
			break;
			
		// A progress dialog is shown only when none exists yet, then the tag list reloads in the
		// background and the handler shows the dialog again when done.
		case R.id.myclothmsg_et_label:
			
			if (_dialog == null) {
				_dialog = new ProgressDialog(_context);
				_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
				_dialog.show();
			}
			new Thread(new LoadClothTypeThread()).start();
			
			mClothCategoryDialog.getWindow().setAttributes(lp);
			mClothCategoryDialog.show();
			// The back-key listener is set on each opening, replacing the earlier one; Back
			// commits the tags like the title buttons do.
			mClothCategoryDialog.setOnKeyListener(
					new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) { 
								dismissClothCategoryDialog();
							}
							return false;
						}
					});
			break;
			
			
		// Opens the storage dialog, whose item clicks are handled in onItemClick.
		case R.id.myclothmsg_img_storage:
			
			mClothStorageDialog.showDialogBrand(_context);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Handles item clicks from the tag, brand and storage lists, told apart by the list view's id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		// A second click on a selected tag unselects it; selecting one replaces the single entry
		// in mLstDataSelect.
		case R.id.my_cloth_tag_select_lst:
			InfoLabel tInfo2 = mLstData.get(position);
			mLstData.remove(tInfo2);
			if (tInfo2.isSelected()) {
				//	第二次选择就取消选择
				tInfo2.setSelected(false);
			} else {
				//	一次只然选择一个
				tInfo2.setSelected(true);
				mLstDataSelect.clear();
				mLstDataSelect.add(tInfo2);
			}
			mLstData.add(position, tInfo2);
			mAdpDialog.notifyDataSetChanged();
			
			String tag = "";
			for (InfoLabel infClothType : mLstDataSelect) {
				tag = tag + infClothType.getTag();
				tag = tag + " ";
			}
			mClothCategoryDialog.dismiss();
			if (str_tag.length()>20) {  	
				
				String temp = str_tag.subSequence(0, 17).toString() ;
				temp = temp + "...";
				mEdtLabel.setText(temp);
			}else {
				mEdtLabel.setText(str_tag);
			}
			break;
			
		case R.id.my_cloth_brand_select_lst:
			// The chosen text becomes the brand; any occurrence of the add_brand_str text is
			// stripped from it before it is shown.
			String brandName = mLstDataBrand.get(position);
			if(brandName.contains(add_brand_str)){
				brandName = brandName.replace(add_brand_str, "");
				
			}
			mAdpDialogBrand.notifyDataSetChanged();
			mClothBrandDialog.dismiss();
			mTxtBrand.setText(brandName);
			break;
			
		// Single choice: the clicked entry toggles, every other entry is unselected, and the field
		// shows the clicked name either way.
		case R.id.my_cloth_storage_select_lst:
			Attribute storage = mLstDataStorage.get(position);
			// Taking the entry out of the list first keeps the unselect loop below from touching
			// it; it goes back at the same position afterwards.
			mLstDataStorage.remove(position);
			
			// 选择
			mLstDataSelectStorage.clear();
			if (storage.isSelected()) {
				storage.setSelected(false);
			} else {
				mLstDataSelectStorage.add(storage);
				storage.setSelected(true);
			}
			for (Attribute attribute : mLstDataStorage) {
				attribute.setSelected(false);
			}
			mLstDataStorage.add(position, storage);
			
			mAdpDialogStorage.notifyDataSetChanged();
			
			
			mClothStorageDialog.dismiss();
			
			// 设置选中
			mEdtStorage.setText(storage.getName());
			
			break;
		default:
			break;
		}
	}

	/**
	 * Returns isUpdate and the record id with RESULT_OK; Back, the left title button and cancel
	 * all end here.
	 */
	private void goBack() {
		Intent intent = new Intent();
		intent.putExtra("isUpdate", mUpdate);
		intent.putExtra("id", mClothId);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and the result returned. Every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		} else
			return super.onKeyDown(keyCode, event);
		return true;
	}

	/**
	 * Reloads the record by id, sets its flag from whether it has a remote id, writes it, and
	 * queues it for upload when a local user exists.
	 */
	private void save(int mClothId2) {

		mUpdate = true;
		if (mUpdate == true) {

			InfoCloth mInfoCloth = mDaoCloth.getClothById(mClothId2);
			// Records with no remote id, null or empty, get flag 0; those with one get flag 2.
			if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId())) {
				mInfoCloth.setFlag(0);
			} else {
				mInfoCloth.setFlag(2);
			}

			mDaoCloth.update(mInfoCloth);

			// / 处理同步上传
			if (Constant.mLocalUser != null) {
				// The record is queued for upload only when a local user exists, marked with the
				// update operation.
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
				ApplicationThread.addQuene(mInfoCloth);
			}
		}
	}

	/**
	 * Links the record to the brand typed in the form, creating the brand when needed; a blank
	 * brand field leaves no link made here.
	 */
	private void saveBrand() {

		// deleteBrandCloth runs before any new link is made, so the link written below is the only
		// one this method creates.
		mDaoClothBrand.deleteBrandCloth(mClothId);
		if (mTxtBrand.getText().toString() != null && !"".equals(mTxtBrand.getText().toString().trim())) {
			// / normal brand
			String brand = mTxtBrand.getText().toString().trim();

			// A known brand is looked up for the current user's uid and its id reused for the
			// link.
			if (mDaoClothBrand.isBrandExist(brand)) {
				InfoClothBrand info = mDaoClothBrand.getByBrandName(brand, Constant.mLocalUser.getUid() + "");
				mDaoClothBrand.addBrandCloth(mClothId, info.getId());
			} else {
				// An unknown brand is inserted with flag 0 and an empty remote id, and the
				// returned id is used for the link.
				InfoClothBrand info = new InfoClothBrand();
				info.setFlag(0);
				info.setBrand(brand);
				info.setRemoteId("");
				int id = mDaoClothBrand.addBrand(info);
				mDaoClothBrand.addBrandCloth(mClothId, id);
			}
		}

		mUpdate = true;

	}

	/**
	 * Reads the form, validates price and brand, copies the values into mInfoCloth and writes it;
	 * errors end the run with message 2, success with message 1.
	 */
	private class UpdateClothThread implements Runnable {

		@Override
		public void run() {

			// Text values are trimmed, so input of only spaces is saved as empty.
			String str_name = mEdtName.getText().toString().trim();
			String str_brand = mTxtBrand.getText().toString().trim();
			String str_price = mEdtPrice.getText().toString().trim();
			String str_storage = mEdtStorage.getText().toString().trim();
			String str_loc = mEdtLoc.getText().toString().trim();
			String str_reason = mEdtReason.getText().toString().trim();
			String str_info = mEdtInfo.getText().toString().trim();

			// / validate the price
			Pattern pattern = Pattern.compile("([0-9]+(\\.[0-9]*)?|\\.[0-9]+)?");
			// The pattern accepts an empty price and forms like "12", "12.", ".5" and "1.25". It
			// rejects ".", "-1", "1.2.3" and any letter.
			Matcher matcher = pattern.matcher(str_price);
			// A rejected price stops the run before anything is written.
			if (!matcher.matches()) {
				mError = R.string.myclothmsg_err_price;
				mHandler.sendEmptyMessage(2);
				return;
			}

			// / measure each tag length
			if (str_tag != null && str_tag.length() > 0) {
				String[] arrTag = str_tag.split(" ");

				for (int i = 0; i < arrTag.length; i++) {
					String s = arrTag[i];
					try {
						int len = s.getBytes("gbk").length;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			// / validate brand length
			if (str_brand != null && str_brand.trim().length() > 0) {

				// Starting at Integer.MAX_VALUE means the brand is rejected if the GBK encoding is
				// unavailable.
				int blen = Integer.MAX_VALUE;
				try {
					blen = str_brand.getBytes("GBK").length;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// GBK uses one byte per ASCII character and two per CJK character, so 12 bytes
				// allow 12 ASCII letters or 6 CJK characters.
				if (blen > 12) {
					mError = R.string.myclothmsg_err_brand;
					mHandler.sendEmptyMessage(2);
					return;
				}
			}

			// mInfoCloth is set only by loadData when an id was passed, so saving works on the
			// record that was opened.
			mInfoCloth.setName(str_name);
			mInfoCloth.setCategory(mSpnCat.getSelectedItemPosition());
			mInfoCloth.setTag(str_tag);
			mInfoCloth.setBrand(str_brand);
			mInfoCloth.setPrice(str_price);
			mInfoCloth.setStorage(str_storage);
			mInfoCloth.setBuyTime(mBtnTime.date.getTime());
			mInfoCloth.setBuyLoc(str_loc);
			mInfoCloth.setBuyReason(str_reason);
			mInfoCloth.setIntro(str_info);
			mInfoCloth.setLabel(str_tag);
			// Both the purchase time and the create time take the date shown on the date button.
			mInfoCloth.setCreateTime(mBtnTime.date.getTime());
			mInfoCloth.setRating(mRateing);

			mInfoCloth.setColor(mColor);
			mInfoCloth.setSeason(mSeason);
			Log.e("data upload ", mColor + "--" + mSeason + "---" + mRateing);

			// Same flag rule as in save: no remote id gives 0, a remote id gives 2.
			if (mInfoCloth.getRemoteId() == null || "".equals(mInfoCloth.getRemoteId())) {
				mInfoCloth.setFlag(0);
			} else {
				mInfoCloth.setFlag(2);
			}

			mDaoCloth.update(mInfoCloth);

			// / 处理同步上传

			if (Constant.mLocalUser != null) {
				mInfoCloth.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
				ApplicationThread.addQuene(mInfoCloth);
			}

			// The record is written and queued once here, then save reloads it and repeats those
			// steps, and saveBrand stores the brand link before success is reported.
			save(mInfoCloth.getId());
			saveBrand();
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Refills the brand list from the stored brand names on a worker thread, then posts a message
	 * to mHandler.
	 */
	private class LoadClothBrandThread implements Runnable {
		@Override
		public void run() {
			mLstDataBrand.clear();
			mLstDataBrand.addAll(mDaoCloth.getAllBrandName());
			mHandler.sendEmptyMessage(MSG_LOADCLOTHTYPE);
		}
	}

	/**
	 * Builds the tag dialog's content: chips for str_tag, a list of earlier-used tags, and one row
	 * per tag category, wiring their clicks to the current-tags box.
	 */
	public void updateDialogView2(View dv) {

		LinearLayout mLayoutLabels2;
		mLayoutLabels2 = (LinearLayout) dv.findViewById(R.id.all);
		// Tag views get a fixed height of 30 dp and 10 dp of padding on each side.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = UtilPhone.getPxFromDip(this, 30);
		final int padding = UtilPhone.getPxFromDip(this, 10);

		currenttagLayout = (FlowLayout) mLayoutLabels2.findViewById(R.id.currenttag);

		// str_tag 转化成数组，循环加入
		if (str_tag != null && !str_tag.equals("")) {
			// Splitting "A  B" on single spaces yields an empty string between the tags, which is
			// skipped so no empty chip appears.
			String[] split = str_tag.split(" ");
			for (int i = 0; i < split.length; i++) {
				if (!split[i].equals("")) {
					addTextViewInCurrent(split[i], padding);
				}
			}
		}

		final FlowLayout cengjingtagLayout = (FlowLayout) mLayoutLabels2.findViewById(R.id.cengjingtag);

		final ArrayList<TextView> preUsedArr = new ArrayList<TextView>();

		TextView textView;
		// One view per earlier-used tag; its InfoLabel is stored as the view's tag and its text is
		// registered in allLabels.
		for (int i = 0; i < mLstData.size(); i++) {
			final InfoLabel temp = mLstData.get(i);
			textView = new TextView(this);
			textView.setTextColor(getResources().getColor(R.color.text_black));
			textView.setText(temp.getTag());
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setBackgroundResource(R.drawable.shape_zuhesearch);
			textView.setTag(temp);
			preUsedArr.add(textView);
			allLabels.put(temp.getTag(), textView);
			final int currentIndex = i;
			// Clicking the current oldIndex tag toggles it on or off, and clicking another
			// highlights it and adds its chip; the earlier one stays highlighted and keeps its
			// chip.
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 1.查询之前选中的位置，若是当前这个就切换选中状态
					if (oldIndex >= 0) {
						TextView lastIndexTv = preUsedArr.get(oldIndex);// 之前的老的
						if (oldIndex == currentIndex) {
							if (lastIndexTv.isSelected()) {
								lastIndexTv.setBackgroundResource(R.drawable.shape_zuhesearch);
								lastIndexTv.setSelected(false);
								currenttagLayout.removeView(currentTag.get(lastIndexTv.getText()));
							} else {
								lastIndexTv.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
								lastIndexTv.setSelected(true);
								addTextViewInCurrent(lastIndexTv.getText(), padding);
								Toast.makeText(MyClothMsgActivity2.this, resources.getString(R.string.tag_selected_dialog_tost_select, lastIndexTv.getText()),
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					// 2.现在index位置重新赋值上当前的index
					if (oldIndex != currentIndex) {
						oldIndex = currentIndex;
						// 点亮选中的
						v.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
						v.setSelected(true);
						// 添加到标签框里面去
						addTextViewInCurrent(((TextView) v).getText(), padding);
						Toast.makeText(MyClothMsgActivity2.this, resources.getString(R.string.tag_selected_dialog_tost_select, ((TextView) v).getText()),
								Toast.LENGTH_SHORT).show();

					}

				}
			});
			cengjingtagLayout.addView(textView, lp);
		}

		// Category rows span the full width and wrap their height.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout duoxuanLayout = (LinearLayout) mLayoutLabels2.findViewById(R.id.duoxuantag);
		String[] tagfenlei = getResources().getStringArray(R.array.tagfenlei);
		// Titles in tagfenlei are matched to these arrays by position, so tagfenlei may hold at
		// most these ten entries.
		int[] fenlei = { R.array.xiuchang, R.array.gongyi, R.array.tuan, R.array.kuyao, R.array.caizhi, R.array.kuanshi, R.array.kuchangg, R.array.fengge,
				R.array.bohou, R.array.lingxing };
		final ArrayList<ArrayList<TextView>> fenleiArr = new ArrayList<ArrayList<TextView>>();
		// One selected index per category row, -1 meaning none, so each row keeps its own single
		// choice.
		final Integer[] preSelectedIndex = new Integer[tagfenlei.length];
		for (int i = 0; i < preSelectedIndex.length; i++) {
			preSelectedIndex[i] = new Integer(-1);
		}

		// Each row is inflated from label_item with its title, and its tags go into a FlowLayout
		// and into that row's list in fenleiArr.
		for (int i = 0; i < tagfenlei.length; i++) {
			View label_item = ((LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.label_item, null);
			TextView label_title = (TextView) label_item.findViewById(R.id.label_title);
			label_title.setText(tagfenlei[i]);

			FlowLayout label_content = (FlowLayout) label_item.findViewById(R.id.label_content);
			fenleiArr.add(new ArrayList<TextView>());
			String[] fenleiStr = getResources().getStringArray(fenlei[i]);
			for (int j = 0; j < fenleiStr.length; j++) {
				textView = new TextView(this);
				textView.setTextColor(getResources().getColor(R.color.text_black));
				textView.setText(fenleiStr[j]);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(padding, padding, padding, padding);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				textView.setBackgroundResource(R.drawable.shape_zuhesearch);
				final int currentIndex = j;
				final int index = i;
				fenleiArr.get(index).add(textView);
				allLabels.put(textView.getText().toString(), textView);
				// Within a row the choice is single: picking tag 3 while tag 1 is chosen
				// unhighlights 1, removes its chip and resets the index, then highlights 3 and
				// adds its chip.
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// 1.查询该分类之前选中的位置，有内容的话，切换或去掉
						if (preSelectedIndex[index] >= 0) {
							TextView lastIndexTv = fenleiArr.get(index).get(preSelectedIndex[index]);// 之前的老的
							if (preSelectedIndex[index] == currentIndex) {
								if (lastIndexTv.isSelected()) {
									lastIndexTv.setBackgroundResource(R.drawable.shape_zuhesearch);
									lastIndexTv.setSelected(false);
									currenttagLayout.removeView(currentTag.get(lastIndexTv.getText()));
								} else {
									lastIndexTv.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
									lastIndexTv.setSelected(true);
									addTextViewInCurrent(lastIndexTv.getText(), padding);
									Toast.makeText(MyClothMsgActivity2.this, resources.getString(R.string.tag_selected_dialog_tost_select, lastIndexTv.getText()),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								// Reached when a different tag in the row is clicked; resetting to
								// -1 lets the step below select the new one.
								lastIndexTv.setBackgroundResource(R.drawable.shape_zuhesearch);
								lastIndexTv.setSelected(false);
								currenttagLayout.removeView(currentTag.get(lastIndexTv.getText()));
								preSelectedIndex[index] = -1;
							}
						}

						// 2.现在index位置重新赋值上当前的index
						if (preSelectedIndex[index] != currentIndex) {
							preSelectedIndex[index] = currentIndex;
							// 点亮选中的
							v.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
							v.setSelected(true);
							// 添加到标签框里面去
							addTextViewInCurrent(((TextView) v).getText(), padding);
							Toast.makeText(MyClothMsgActivity2.this, resources.getString(R.string.tag_selected_dialog_tost_select, ((TextView) v).getText()),
									Toast.LENGTH_SHORT).show();

						}

					}
				});
				label_content.addView(textView, lp);

			}
			duoxuanLayout.addView(label_item, lp2);

		}

	}

	// 在已选标签框中显示标签，已存在则移到当前框里
	private void addTextViewInCurrent(CharSequence charSequence, final int padding) {
		// Reuses a chip already made for this text; otherwise builds one with a delete icon and
		// records it in currentTag.
		TextView tv = currentTag.get(charSequence);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = UtilPhone.getPxFromDip(this, 30);

		if (tv == null) {
			tv = new TextView(this);// 重新new
			tv.setTextColor(getResources().getColor(R.color.text_black));
			tv.setText(charSequence);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setBackgroundResource(R.drawable.shape_zuhesearch);

			// The delete icon is drawn at its natural size at the right edge of the chip.
			Drawable drawableRight = resources.getDrawable(R.drawable.tag_selected_dialog_delete);
			drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
			tv.setCompoundDrawables(null, null, drawableRight, null);

			// Tapping a chip unhighlights the matching selectable tag, if allLabels knows it, and
			// removes the chip; the chip stays in currentTag for reuse.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView labelView = allLabels.get(((TextView) v).getText().toString());
					if (labelView != null) {
						labelView.setSelected(false);
						labelView.setBackgroundResource(R.drawable.shape_zuhesearch);
					}
					currenttagLayout.removeView(v);
				}
			});
			// The map key is the text as a String, so a later lookup finds this chip by the same
			// text.
			currentTag.put(charSequence.toString(), tv);// 同时将所有标签都保存到这个里面
			currenttagLayout.addView(tv, lp);

		} else {
			// 如果父类不为空，就先从父类中移除
			if (tv.getParent() != null) {
				// A chip still attached is detached first, because a view can have only one
				// parent.
				FlowLayout parent = (FlowLayout) tv.getParent();
				parent.removeView(tv);
			}
			// Re-adding moves an existing chip to the end, so chips A, B, C with A added again
			// become B, C, A.
			currenttagLayout.addView(tv, lp);

		}
	}
}
