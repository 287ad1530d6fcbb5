/*
 * Covers the account screens reached from the side menu, the main screen and the login screen,
 * each test starting the backend first and most setting up a session with loggedIn. Screens are
 * opened through AccountKit helpers such as fromMenu and next. Results are checked both on screen
 * and in backend.Store, which is read only while holding its lock. Lists are awaited until their
 * adapter has the expected count and a view holder exists, so that a row can be tapped.
 */
package com.aiways.user.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.aiways.user.TestSupport.backend
import com.aiways.user.account.AccountKit.closeAll
import com.aiways.user.account.AccountKit.start
import com.aiways.user.TestSupport.loggedIn
import com.aiways.user.TestSupport.drawn
import com.aiways.user.TestSupport.screenshot
import com.aiways.user.TestSupport.waitFor
import com.aiways.user.account.AccountKit.app
import com.aiways.user.account.AccountKit.click
import com.aiways.user.account.AccountKit.dialogWith
import com.aiways.user.account.AccountKit.fromMenu
import com.aiways.user.account.AccountKit.has
import com.aiways.user.account.AccountKit.loginScreen
import com.aiways.user.account.AccountKit.mainScreen
import com.aiways.user.account.AccountKit.next
import com.aiways.user.account.AccountKit.recreate
import com.aiways.user.account.AccountKit.tapRow
import com.aiways.user.account.AccountKit.text
import com.aiways.user.account.AccountKit.type
import com.jalrenix.general_framework.ui.fragment.user.activity.BindPhoneActivity
import com.jalrenix.general_framework.ui.fragment.user.activity.InviteFriends1Activity
import com.jalrenix.general_framework.ui.fragment.user.activity.SetAddress1Activity
import com.jalrenix.general_framework.ui.fragment.user.SetAddressFragment
import com.jalrenix.general_framework.util.SpUtil
import com.aiways.user.ride.RideKit.fragment
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** J5, J15, J28-J31: the account screens, started from their entries in the side menu, main screen or login screen. */
@RunWith(RobolectricTestRunner::class)
class AccountUserTest {

    @After
    fun closeScreens() = closeAll()

    /** J5: a new phone with its SMS code replaces the bound one at the backend. */
    @Test
    fun j5_changePhone() {
        backend()
        loggedIn("13800000030")
        val bind = fromMenu(R.id.tv_sf_phone)
        bind.type(R.id.cet_bpa_phone_num_input, "13800000031")
        bind.click(R.id.tv_bpa_get_code)
        // The test waits until the backend has recorded an SMS for the new number before typing
        // that code.
        waitFor("SMS") { backend.BackendServer.lastSmsCode("13800000031") != null }
        bind.type(R.id.cet_bpa_verification_code_input, backend.BackendServer.lastSmsCode("13800000031")!!)
        bind.click(R.id.btn_bpa_get_phone_code)
        waitFor("bound") { bind.isFinishing }
        assertTrue(ShadowToast.showedToast("绑定成功"))
        assertEquals("13800000031", SpUtil.getString("userPhone", ""))
        // The user found by the new phone must carry the session's userId. This shows the phone
        // changed on the same account rather than on a new user.
        assertEquals(SpUtil.getInt("userId", 0), synchronized(backend.Store) { backend.Store.userByPhone("13800000031", false)!!.id })
    }

    /** A stale session: the backend's 110004 shows the notice, whose button opens the login screen. */
    @Test
    fun staleSession_opensLogin() {
        backend()
        // A token saved without loggedIn is one the backend never issued, so the bind request
        // fails with a stale session.
        SpUtil.saveValue("token", "stale")
        val bind = start(BindPhoneActivity::class.java)
        bind.type(R.id.cet_bpa_phone_num_input, "13800000032")
        bind.type(R.id.cet_bpa_verification_code_input, "123456")
        bind.click(R.id.btn_bpa_get_phone_code)
        // The notice's negative button, button2, is the one expected to open the login screen.
        val notice = dialogWith(android.R.id.button2) as androidx.appcompat.app.AlertDialog
        notice.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor("login screen") { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith(".LoginActivity"))
    }

    /** J15: the user's own number is refused; add a contact from the empty list, see it listed, open it and delete it. */
    @Test
    fun j15_emergencyContacts() {
        backend()
        loggedIn("13800000040")
        val list = fromMenu(R.id.tv_sf_emergency_contact)
        waitFor("empty list") { list.has(R.id.mcv_eca_emergency_contact_add) }
        list.click(R.id.mcv_eca_emergency_contact_add)
        var add = next()
        // The session's own number is typed first, so the save is refused and the page stays open.
        add.type(R.id.cet_aeca_phone, "13800000040")
        add.type(R.id.cet_aeca_phone_name, "妈妈")
        add.click(R.id.tv_aeca_save)
        waitFor("own number refused") { ShadowToast.showedToast("不可设置自己为紧急联系人") }
        assertFalse(add.isFinishing)
        Thread.sleep(1000) // the save button takes one tap a second
        // Only the phone changes; the name typed before stays in its field.
        add.type(R.id.cet_aeca_phone, "13900000041")
        add.click(R.id.tv_aeca_save)
        waitFor("saved") { add.isFinishing }
        // The finished page's result is handed to the list under request code 101, after which the
        // list is expected to reload.
        shadowOf(list).receiveResult(add.intent, 101, null)
        val rows = list.findViewById<RecyclerView>(R.id.rv_eca_contacts)
        waitFor("listed") { rows.adapter!!.itemCount == 1 && rows.findViewHolderForAdapterPosition(0) != null }
        // With one contact listed, the label offers four more, five in all.
        assertEquals("新增紧急联系人（还可增加4人）", list.text(R.id.tv_eca_emergency_contact_add))
        // Tapping the saved row opens the same page for that contact, whose save button now reads
        // 删除联系人.
        rows.tapRow(0, R.id.cv_eca_content)
        add = next()
        assertEquals("删除联系人", add.text(R.id.tv_aeca_save))
        add.click(R.id.tv_aeca_save)
        // Confirms the delete in the dialog; the page finishing is what the next line waits for.
        dialogWith(R.id.tvRecordResult1).findViewById<View>(R.id.tvRecordResult1).performClick()
        waitFor("deleted") { add.isFinishing }
        shadowOf(list).receiveResult(add.intent, 101, null)
        waitFor("empty again") { list.has(R.id.mcv_eca_emergency_contact_add) }
    }

    /** J28: rewards from the backend, the records page, the face-to-face code and the gift details; the poster goes to WeChat and is saved. */
    @Test
    fun j28_inviteFriends() {
        backend()
        loggedIn("13800000050")
        // The single invitee registered here is why the records page expects one row, shown masked
        // as 138****0051.
        backend.BackendServer.registerInvitee("13800000050", "13800000051")
        val invite = fromMenu(R.id.tv_sf_invite)
        waitFor("reward total") { invite.text(R.id.tv_ifa_money) == "5" }
        // The face-to-face and poster dialogs are tapped only after the share info has loaded.
        waitFor("share info") { (invite as InviteFriends1Activity).userInviteShareInfo != null }
        invite.click(R.id.tv_ifa_face_to_face)
        assertTrue(dialogWith(R.id.iv_ftfid_pic).isShowing)
        invite.click(R.id.tv_ifa_recoeds)
        val records = next()
        val rows = records.findViewById<RecyclerView>(R.id.rv_ira_records)
        waitFor("records") { rows.adapter!!.itemCount == 1 && rows.findViewHolderForAdapterPosition(0) != null }
        assertEquals("138****0051", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.TextView>(R.id.tv_ra_phone).text.toString())
        invite.click(R.id.tv_ifa_package_details)
        val details = next()
        val coupons = details.findViewById<RecyclerView>(R.id.rv_cpda_you_get)
        waitFor("gift coupons") { coupons.adapter!!.itemCount > 0 }
        // Marks WeChat as installed, so the poster's WeChat option starts an activity in
        // com.tencent.mm that the test can catch.
        AccountKit.wechatInstalled()
        invite.click(R.id.tv_ifa_sharing_posters)
        dialogWith(R.id.tv_spid_wechat).findViewById<View>(R.id.tv_spid_wechat).performClick()
        waitFor("poster handed to WeChat") { shadowOf(app).peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
        // Rebuilds the WeChat request from the started activity's extras to check the poster went
        // out as non-empty image data.
        val sent = SendMessageToWX.Req().apply { fromBundle(shadowOf(app).nextStartedActivity.extras) }
        assertTrue((sent.message.mediaObject as WXImageObject).imageData.isNotEmpty())
        // Saving the poster needs write permission and mounted external storage, so both are set
        // before the second poster tap.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // taps within a second of the last one are ignored by the app
        waitFor("poster dialog again") { invite.click(R.id.tv_ifa_sharing_posters); ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.tv_spid_save_pic) != null } }
        dialogWith(R.id.tv_spid_save_pic).findViewById<View>(R.id.tv_spid_save_pic).performClick()
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        // The saved poster is looked for in DCIM as a file whose name ends in share.jpg and whose
        // size is above zero.
        waitFor("poster saved") { dcim.listFiles()?.any { it.name.endsWith("share.jpg") && it.length() > 0 } == true }
    }

    /** J29: the user's messages from the backend under the selected tab; a long one opens its detail page with its send time. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun j29_messages() {
        backend()
        loggedIn("13800000060")
        // The ten-character sentence repeated 20 times gives a 200-character message, long enough
        // to get a detail link.
        val long = "您的行程报告已生成。".repeat(20)
        // The message is added directly to the store for this session's user. The list is then
        // awaited until it has at least two rows.
        synchronized(backend.Store) { backend.Store.message(SpUtil.getInt("userId", 0), "行程报告", long) }
        mainScreen().click(R.id.iv_mf_message)
        val messages = next()
        val rows = messages.findViewById<RecyclerView>(R.id.rv_mf_message)
        waitFor("messages") { rows.adapter!!.itemCount >= 2 && rows.findViewHolderForAdapterPosition(0) != null }
        // the selected tab 消息 is drawn in the project's blue, 活动 is not
        val shot = screenshot(messages, "j29-messages")
        // The screenshot is rendered with native graphics at the 360x640dp xhdpi size set by the
        // annotations. drawn is asked whether the blue shows within each tab.
        assertTrue(shot.drawn(app.getColor(R.color.color_56BACF), messages.findViewById(R.id.rb_ma_to_do_items)))
        assertFalse(shot.drawn(app.getColor(R.color.color_56BACF), messages.findViewById(R.id.rb_ma_completed_items)))
        // Lets 100 ms of main-looper time pass before the first row's detail link is tapped.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        rows.tapRow(0, R.id.tv_ma_detail)
        val detail = next()
        assertEquals("行程报告", detail.text(R.id.tv_ndf_name))
        assertEquals(long, detail.text(R.id.tv_ndf_content))
        // The send time has to begin with a yyyy-MM-dd date and a space; the rest is not checked.
        assertTrue(detail.text(R.id.tv_ndf_date).matches(Regex("\\d{4}-\\d{2}-\\d{2} .*")))
        // a stale session: the messages ask the user to log in again, and still do after the screen is turned
        synchronized(backend.Store) { backend.Store.tokens.clear() }
        // Any showing AlertDialog whose negative button reads 我知道了 counts as the log-in notice.
        fun notice() = ShadowDialog.getShownDialogs().any { it.isShowing && (it as? AlertDialog)?.getButton(DialogInterface.BUTTON_NEGATIVE)?.text == "我知道了" }
        // After every token is cleared from the store, the recreated page asks for its messages
        // with a session the backend no longer knows. Recreating it again covers turning the
        // screen.
        val stale = recreate(messages)
        waitFor("log-in notice") { notice() }
        recreate(stale)
        waitFor("log-in notice after turning") { notice() }
    }

    /** J30: the login screen's terms link opens its web page; the side menu's help page dials the backend's service number. */
    @Test
    fun j30_webPages() {
        backend()
        val login = loginScreen()
        // The terms link opens the member terms page, and 300 ms of looper time lets its title and
        // WebView load.
        login.click(R.id.cb_cltf_terms_of_service)
        val terms = next()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals("会员守则", terms.text(R.id.tv_common_new_back))
        // Only the ending of the loaded URL is checked, so the host in front of /member.html does
        // not matter.
        assertTrue(shadowOf(terms.findViewById<WebView>(R.id.webview)).lastLoadedUrl.endsWith("/member.html"))
        // Logging in partway through the test lets the side menu open the help page.
        loggedIn("13800000065")
        val help = fromMenu(R.id.tv_sf_help)
        help.click(R.id.btn_tef_knock_off_car)
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dialled number must be the backend's customer service number after the tel: prefix.
        assertEquals("tel:" + backend.World.customerServiceCall, dial.data.toString())
    }

    /** J31: home address picked from the map search is stored by the backend and shown on the next visit. */
    @Test
    fun j31_homeAddress() {
        backend()
        loggedIn("13800000070")
        // A city is stored under map_cityName before the address page opens.
        SpUtil.saveValue("map_cityName", "上海市")
        val page = fromMenu(R.id.tv_sf_address) as SetAddress1Activity
        val addresses = page.fragment<SetAddressFragment>()
        // the stored addresses (none yet) answer first, else their late answer would reset the label
        waitFor("stored addresses") { addresses.mViewModel.mHomeCompanyAddressSuccess.value != null }
        page.click(R.id.tv_saa_home_set)
        waitFor("search page") { page.has(R.id.cet_ssaf_input) }
        page.type(R.id.cet_ssaf_input, "人民广场")
        val rows = page.findViewById<RecyclerView>(R.id.rv_ssaf_adress)
        waitFor("places") { rows.adapter!!.itemCount > 0 && rows.findViewHolderForAdapterPosition(0) != null }
        // The first place's title is read before the tap, since it must then show as the home
        // label, both here and on a fresh page.
        val title = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.TextView>(R.id.tv_saa_name).text.toString()
        rows.tapRow(0, R.id.cl_saa_content)
        waitFor("back on the address page") { page.has(R.id.tv_saa_home_set) }
        assertEquals(title, page.text(R.id.tv_saa_home_set))
        // A newly started page has to load the home from the backend, which shows the address was
        // stored there.
        val again = start(SetAddress1Activity::class.java)
        waitFor("stored home") { again.text(R.id.tv_saa_home_set) == title }
    }
}
