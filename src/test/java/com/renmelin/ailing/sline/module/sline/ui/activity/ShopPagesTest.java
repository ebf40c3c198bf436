/*
 * Loads the gym H5 pages in their web activities and follows links by the end of their paths,
 * checking which screen opens and what extras it carries. Store supplies the login, the page urls
 * from the backend tables, the page source and the shown text. The local tap helper clicks a link,
 * waits 300 ms and asserts the class of the top screen. The gallery and share checks call the
 * page's JavaScript interface and the WebChromeClient directly, with values pulled from the page
 * source by regular expressions.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A gym's H5 pages: their links open the class list, group buys, cards, booking, the route and the gallery; sharing. */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {
    private final Phone phone = new Phone();

    /**
     * Each web screen here is started with its page url and an empty title extra.
     */
    private Activity open(Class<? extends Activity> type, String url) {
        return phone.start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", url).putExtra("title", ""));
    }

    /**
     * Unlike Store.tap, this also asserts which screen opened. It returns that screen so that
     * calls can chain into getIntent().
     */
    private Activity tap(Activity page, String pathEnd, Class<? extends Activity> opens) throws Exception {
        Store.tap(page, pathEnd);
        Activity top = phone.run(300);
        assertEquals(opens, top.getClass());
        return top;
    }

    @Test
    public void shopPageLinksOpenClassesGroupBuyCardsAndGallery() throws Exception {
        Store.login("member-key-2");
        Activity shop = open(ShopDetailActivity.class, Store.db("shops", "shopId", "1").optString("h5Url"));
        assertEquals("1", tap(shop, "leagueList.htm", LeagueCampActivity.class).getIntent().getStringExtra("shopId"));
        Activity confirm = tap(shop, "orderShowDetail.htm", ConfirmOrderActivity.class);
        // Ordering from the shop page uses busType 7, while the group buy and the camp below use 4
        // and 6.
        assertEquals("7", confirm.getIntent().getStringExtra("busType"));

        Activity tuan = tap(shop, "tuan/tuanDetail.htm", GroupBuyDetailActivity.class);
        assertTrue(Store.page(tuan).contains("单次体验课团购"));
        assertEquals("4", tap(tuan, "order/orderShowDetail.htm", ConfirmOrderActivity.class).getIntent().getStringExtra("busType"));

        Activity cards = tap(shop, "shop/cardList.htm", CardDetailActivity.class);
        Activity pay = tap(cards, "order/orderShowDetail.htm", PaymentMethodActivity.class);
        assertTrue(Store.shown(pay), Store.shown(pay).contains("299.00"));

        // 相册：页面脚本把图片地址交给 App
        Matcher img = Pattern.compile("setImagePaths\\('([^']*)'\\)").matcher(Store.page(shop));
        assertTrue(img.find());
        ((ShopDetailActivity.JSMethod) shadowOf(Store.web(shop)).getJavascriptInterface("jsmethod")).setImagePaths(img.group(1));
        Activity preview = phone.run(300);
        assertEquals(PreviewPicMultipe.class, preview.getClass());
        // The preview must receive two picture paths.
        assertEquals(2, preview.getIntent().getStringArrayListExtra("intent_pic_paths").size());
    }

    @Test
    public void shopPageIsSharedWithItsTitleAndLink() throws Exception {
        String url = Store.db("shops", "shopId", "2").optString("h5Url");
        Activity shop = open(ShopDetailActivity.class, url);
        Matcher title = Pattern.compile("<title>([^<]*)</title>").matcher(Store.page(shop));
        assertTrue(title.find());
        // A Robolectric WebView runs no page, so the page's title is fed to the chrome client by
        // hand.
        shadowOf(Store.web(shop)).getWebChromeClient().onReceivedTitle(Store.web(shop), title.group(1));
        shop.findViewById(R.id.rl_title_right).performClick();
        // The share sheet is the latest popup window, and child 2 of its first row is the item
        // named in the line comment.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0)).getChildAt(2).performClick(); // 新浪微博
        phone.run(300);
        UMSocialService.Share share = UMSocialService.SHARES.get(UMSocialService.SHARES.size() - 1);
        // The share text is the page title, then the url with &type=1 appended.
        assertEquals("瘦身线健身(静安寺店) 静安区南京西路1601号 " + url + "&type=1", share.content);
    }

    @Test
    public void leagueCampAndCardPagesBookAndShowTheWayThere() throws Exception {
        Store.login("member-key-1");
        Activity league = open(LeagueDetailActivity.class, Store.db("classes", "leagueId", "3").optString("h5Url"));
        Activity confirm = tap(league, "submitBooking.htm", ConfirmOrderActivity.class);
        // The booking carries the league page's class id 3 as busId.
        assertEquals("3", confirm.getIntent().getStringExtra("busId"));
        Activity camp = open(CampDetailActivity.class, Store.db("courses", "trainId", "1").optString("h5Url"));
        assertEquals("6", tap(camp, "book/submitBooking.htm", ConfirmOrderActivity.class).getIntent().getStringExtra("busType"));
        assertEquals(ShopDetailActivity.class, tap(camp, "shop/shopDetail.htm", ShopDetailActivity.class).getClass());
        Activity card = open(CardDetailActivity.class, Store.db("cards", "cardId", "1").optString("h5Url"));
        assertTrue(Store.page(card).contains("个人月卡"));
        tap(card, "new/league/leagueList.htm", LeagueCampActivity.class);

        // 到店路线：当前位置来自定位的设置，路线由两点算出
        Activity route = tap(card, "address", RouteActivity.class);
        // Gives the route screen 500 ms. Its text must then show the gym's address and a walking
        // distance of 5.x km with a count of minutes.
        phone.run(500);
        assertTrue(Store.shown(route), Store.shown(route).contains("徐汇区漕溪北路88号"));
        assertTrue(Store.shown(route), Pattern.compile("步行5\\.\\d公里，约\\d+分钟").matcher(Store.shown(route)).find());
    }
}
