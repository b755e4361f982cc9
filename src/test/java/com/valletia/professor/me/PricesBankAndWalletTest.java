/*
 * Covers four of the doctor's money screens against the stub server and UserCache. On the service
 * price screen, prices are read from the cache when it is created and again on resume. The
 * appointment tier dialog is retried until its tiers have loaded, and the chosen tier must reach
 * the server. The bank form needs a typed name when the last bank entry is picked. The wallet's
 * income must equal its two other amounts, and an empty next page must add no bills. Each test
 * signs in first and then works only through the stub doctor and the screen it builds.
 */
package com.valletia.professor.me;

import static com.valletia.professor.TestSupport.click;
import static com.valletia.professor.TestSupport.pickFromListDialog;
import static com.valletia.professor.TestSupport.settle;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.valletia.professor.R;
import com.valletia.professor.info.SetAppTimeAndAmountActivity;
import com.valletia.professor.info.money.MyBillActivity;
import com.valletia.professor.me.info.MeBankInfoActivity;
import com.valletia.professor.me.info.SetPriceActivity;
import com.valletia.professor.user.UserCache;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Doctor;

@RunWith(RobolectricTestRunner.class)
public class PricesBankAndWalletTest {

    /**
     * The row's text is read by child index; the fourth child holds the right-hand text, where a
     * row shows its price or its off status.
     */
    private static String right(SuperTextView row) {
        return ((TextView) row.getChildAt(3)).getText().toString();
    }

    @Test
    public void servicePricesShowFromTheCacheAndRefreshOnReturn() throws Exception {
        signIn();
        // The cache is filled before the activity is built because the rows are set from UserCache
        // at creation: the phone row shows ¥300/次 and the closed video row its off text.
        UserCache.setTelServer(true);
        UserCache.setPhonePrice("300");
        UserCache.setVideoServer(false);
        ActivityController<ServerSetActivity> controller = Robolectric.buildActivity(ServerSetActivity.class).setup();
        ServerSetActivity activity = controller.get();
        SuperTextView tel = activity.findViewById(R.id.mStvTel);
        SuperTextView video = activity.findViewById(R.id.mStvVideo);
        assertEquals("¥300/次", right(tel));
        assertEquals("暂未开通", right(video));

        click(video);
        Intent price = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPriceActivity.class.getName(), price.getComponent().getClassName());
        // Type 0 is the video price, as SetPriceActivityTest's video case confirms.
        assertEquals(0, price.getIntExtra("type", -1));
        // What SetPriceActivity leaves behind shows when the screen comes back.
        UserCache.setVideoServer(true);
        UserCache.setVideoPrice("600");
        // The row changes to ¥600/次 only if resuming re-reads UserCache, which is why the cache is
        // changed between the tap and pause().resume().
        controller.pause().resume();
        assertEquals("¥600/次", right(video));
    }

    @Test
    public void appointmentPriceTierIsSaved() throws Exception {
        final Doctor doctor = signIn();
        SetAppTimeAndAmountActivity activity = Robolectric.buildActivity(SetAppTimeAndAmountActivity.class).setup().get();
        final TextView phone = activity.findViewById(R.id.mTvPhonePrice);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The current-setting prefix appears once the first request has answered.
                return phone.getText().toString().startsWith("当前设置：");
            }
        });
        // Keeping the old price lets the later wait notice a change without knowing the value of
        // the tier at index 2.
        final int before = doctor.telPrice;
        // The tiers come in a later request; until they are there a tap only reloads them.
        final View setPhone = activity.findViewById(R.id.mTvSetPhone);
        // Each poll either finds a showing support AlertDialog or taps again to reload the tiers.
        // The instanceof check ignores dialogs of any other class.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.app.Dialog shown = ShadowDialog.getLatestDialog();
                if (shown instanceof android.support.v7.app.AlertDialog && shown.isShowing()) {
                    return true;
                }
                setPhone.performClick();
                return false;
            }
        });
        // The third tier is picked; its value is not asserted, only that telPrice changes and the
        // label then shows that price per 10 minutes.
        pickFromListDialog(2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return doctor.telPrice != before;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.getText().toString().startsWith("当前设置：" + doctor.telPrice + "元/10分钟");
            }
        });
    }

    @Test
    public void typedBankNameIsSentForOtherBank() throws Exception {
        final Doctor doctor = signIn();
        final MeBankInfoActivity activity = Robolectric.buildActivity(MeBankInfoActivity.class).setup().get();
        TextView bankName = activity.findViewById(R.id.bank_name);
        final EditText other = activity.findViewById(R.id.bank_name_other);
        ((EditText) activity.findViewById(R.id.bank_desc)).setText("天河支行");
        ((EditText) activity.findViewById(R.id.user_name)).setText("张医生");
        ((EditText) activity.findViewById(R.id.bank_id)).setText("6222000011112222333");

        // The bank names come in a request of their own; until they are there a tap only reloads them.
        final TextView names = bankName;
        // The same tap-until-dialog polling as for the price tiers, here for the bank name list.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.app.Dialog shown = ShadowDialog.getLatestDialog();
                if (shown instanceof android.support.v7.app.AlertDialog && shown.isShowing()) {
                    return true;
                }
                names.performClick();
                return false;
            }
        });
        // The last list entry is the other-bank choice: picking it must put 其它 in the name field
        // and reveal the bank_name_other field.
        final ListView banks = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        pickFromListDialog(banks.getCount() - 1);
        assertEquals("其它", bankName.getText().toString());
        assertEquals(View.VISIBLE, other.getVisibility());
        activity.findViewById(R.id.submit).performClick();
        // While that field is still empty, submit is refused with the empty-name toast.
        assertEquals("银行名称不能为空", toast());

        other.setText("城市农商银行");
        activity.findViewById(R.id.submit).performClick();
        waitForToast("添加成功");
        // The stub doctor records the typed name as bankName, not 其它, and success finishes the
        // activity.
        assertEquals("城市农商银行", doctor.bank.get("bankName").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void walletSummaryBillsPagedAndSettlementRules() throws Exception {
        signIn();
        final MyBillActivity activity = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        // The pull-to-refresh wrapper is unwrapped to reach its inner ListView.
        final ListView list = activity.getListView().getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs three bills and an income starting with 1 to 9, so a placeholder
                // 0 does not count as loaded.
                return list.getAdapter() != null && bills(list) == 3
                        && ((TextView) activity.findViewById(R.id.tv_income)).getText().toString().matches("[1-9][0-9.]*");
            }
        });
        // Income must equal tv_money_num plus tv_get_money within 0.001; for example, 120.5 and 30
        // must show 150.5.
        double total = Double.parseDouble(((TextView) activity.findViewById(R.id.tv_money_num)).getText().toString())
                + Double.parseDouble(((TextView) activity.findViewById(R.id.tv_get_money)).getText().toString());
        assertEquals(Double.parseDouble(((TextView) activity.findViewById(R.id.tv_income)).getText().toString()), total, 0.001);

        // The next page is empty: nothing is added twice.
        activity.loadMore();
        // settle lets the empty page's request finish before the count is checked again.
        settle();
        assertEquals(3, bills(list));

        // The tv_regulate text opens the settlement rules as a dialog.
        activity.findViewById(R.id.tv_regulate).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static int bills(ListView list) {
        // The list's adapter is a HeaderViewListAdapter, so counting its wrapped adapter leaves
        // header and footer views out of the bill count.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
