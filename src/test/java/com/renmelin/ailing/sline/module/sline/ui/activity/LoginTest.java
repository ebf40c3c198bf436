/*
 * Tests phone-number login against Backend. The member enters a number, asks for a code, and the
 * code is read from Backend.codes, where the server keeps it per number. Every test but the last
 * starts from openPhoneLogin. The outcome is read back from MySharedPreferencesMgr and UserUtil.
 * The last test posts straight through AsyncHttpRequestImpl with a body of its own and no screen.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.dal.net.SLineHttpCallback;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.app.SLineHttpFactory;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;

import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.impl.AsyncHttpRequestImpl;

import backend.Backend;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with a phone number and a code the server sent. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Phone phone = new Phone();

    /**
     * Starts LoginActivity and taps the mobile-login entry, expecting BindMobileActivity on top.
     * isFirst is read with a default of true, so the assertion holds only if false was actually
     * stored.
     */
    private Activity openPhoneLogin() {
        Activity login = phone.start(LoginActivity.class);
        assertFalse(MySharedPreferencesMgr.getBoolean("isFirst", true));
        login.findViewById(R.id.ll_mobile_login).performClick();
        Activity bind = phone.run(300);
        assertEquals(BindMobileActivity.class, bind.getClass());
        return bind;
    }

    /**
     * Joins all texts with "|" so that one contains call searches the whole screen.
     */
    private String shown(Activity activity) {
        return String.join("|", Phone.texts(activity));
    }

    @Test
    public void phoneCodeLogsTheMemberIn() {
        Activity bind = openPhoneLogin();
        ((EditText) bind.findViewById(R.id.et_bind_mobile)).setText("13800001111");
        bind.findViewById(R.id.tv_bind_mobile_code).performClick();
        // Polls for up to 5000 ms until the server has stored a code for this number.
        phone.until(() -> Backend.codes.containsKey("13800001111"), 5000);
        String code;
        // The code is read under the Backend.class lock.
        synchronized (Backend.class) {
            code = Backend.codes.get("13800001111");
        }
        ((EditText) bind.findViewById(R.id.et_bind_mobile_code)).setText(code);
        bind.findViewById(R.id.tv_mobile_text).performClick();
        // Polls until isLogin turns true. The member key must then be non-empty, and after 1500 ms
        // the bind screen is finishing.
        phone.until(() -> MySharedPreferencesMgr.getBoolean("isLogin", false), 5000);
        assertTrue(MySharedPreferencesMgr.getBoolean("isLogin", false));
        assertFalse(UserUtil.getMemberKey().isEmpty());
        phone.run(1500);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void theCountryPickerSetsTheAreaCode() {
        Activity bind = openPhoneLogin();
        bind.findViewById(R.id.rl_select_country).performClick();
        Activity countries = phone.run(500);
        assertEquals(CountryActivity.class, countries.getClass());
        RecyclerView list = countries.findViewById(R.id.rv_country);
        // Polls until the RecyclerView has bound at least one row, because the scroll and tap
        // below need view holders.
        phone.until(() -> list.getChildCount() > 0, 3000);
        // The rows follow raw/country.json: 日本 (+81) is the seventh.
        list.scrollToPosition(6);
        phone.run(200);
        // Tapping a country finishes CountryActivity with a result.
        list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.rl_country_content).performClick();
        assertTrue(countries.isFinishing());
        // The picker's result code and intent are delivered to bind against the request bind made
        // for CountryActivity. This runs bind's result handling, which sets the area code and
        // country name.
        shadowOf(bind).receiveResult(Store.asked(bind, CountryActivity.class.getName()), shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+81", ((TextView) bind.findViewById(R.id.tv_area_code)).getText().toString());
        assertEquals("日本", ((TextView) bind.findViewById(R.id.tv_country)).getText().toString());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndEmptyNumberIsRefused() {
        Activity bind = openPhoneLogin();
        // With the number field empty, asking for a code shows 手机号不能为空.
        bind.findViewById(R.id.tv_bind_mobile_code).performClick();
        phone.run(200);
        assertTrue(shown(bind).contains("手机号不能为空"));

        ((EditText) bind.findViewById(R.id.et_bind_mobile)).setText("13800002222");
        // The voice-code button also makes the server store a code for the number.
        bind.findViewById(R.id.tv_voice_verification).performClick();
        phone.until(() -> Backend.codes.containsKey("13800002222"), 5000);
        ((EditText) bind.findViewById(R.id.et_bind_mobile_code)).setText("000000x");
        bind.findViewById(R.id.tv_mobile_text).performClick();
        phone.until(() -> shown(bind).contains("验证码错误"), 5000);
        assertTrue(shown(bind), shown(bind).contains("验证码错误"));
        assertFalse(MySharedPreferencesMgr.getBoolean("isLogin", false));
        assertTrue(UserUtil.getMemberKey().isEmpty());
    }

    @Test
    public void aPostSendsTheBodyItIsGiven() {
        // The framework's post with a JSON body of its own: the server reads the number from it.
        StringEntity body = new StringEntity("{\"loginMobile\":\"13800003333\",\"quNum\":\"86\"}", ContentType.APPLICATION_JSON);
        // An empty RequestParams is passed with the StringEntity. The server storing a code for
        // 13800003333 shows that it read the number from the JSON body.
        AsyncHttpRequestImpl.getInstance().doPost(RuntimeEnvironment.getApplication(), SLineHttpFactory.REQ_TYPE_POST_GET_YAN_CODE,
                SLineHttpFactory.getInstance(), SLineHttpFactory.REQ_URL_POST_GET_YAN_CODE, new RequestParams(),
                new SLineHttpCallback(RuntimeEnvironment.getApplication()) {}, body, null, null);
        phone.until(() -> Backend.codes.containsKey("13800003333"), 5000);
        assertTrue(Backend.codes.containsKey("13800003333"));
    }
}
