/*
 * Exercises the in-trip safety features against the backend's Store. RideKit.hailed places an
 * order, BackendServer.advanceTo moves it to state 2, and RideKit.nowTab opens the 现在 tab, which
 * must show the driver's name before anything is tapped. The first test shares the trip with the
 * second of two saved contacts, then raises SOS and checks the dialled number and the recorded
 * alarm. The second test checks that sharing with no contacts opens the add-contact screen
 * instead. Every read of Store is synchronized on it.
 */
package com.aiways.user.ride

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aiways.user.R
import com.aiways.user.account.AccountKit
import com.aiways.user.account.AccountKit.dialogWith
import com.aiways.user.account.AccountKit.tapRow
import com.aiways.user.account.AccountKit.text
import com.aiways.user.ride.RideKit.click
import com.aiways.user.ride.RideKit.shown
import com.aiways.user.ride.RideKit.text
import com.aiways.user.ride.RideKit.waitLive
import backend.BackendServer
import backend.Store
import com.jalrenix.general_framework.ui.fragment.securitycenter.AddEmergencyContactActivity
import dorvalix.wanandroid.model.repository.GeminiRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J14: sharing the trip with emergency contacts and the SOS alarm, from the 现在 tab of a running order. */
@RunWith(RobolectricTestRunner::class)
class RideSafetyTest {
    /**
     * Closes the activities each test opened so the next one starts with none.
     */
    @After
    fun tearDown() = AccountKit.closeAll()

    /** J14: share with the chosen contact (the backend records it), then SOS: the police screen shows the place, dials, and the alarm is recorded. */
    @Test
    fun j14_shareAndSos() {
        val phone = "13800000140"
        val seq = RideKit.hailed(phone)
        // Both contacts are saved through the repository directly, so the dialog's list has rows 0
        // and 1.
        runBlocking {
            GeminiRepository().saveEmergencyContact(0, 0, 0, "13900000141", "", "", "妈妈", false)
            GeminiRepository().saveEmergencyContact(0, 0, 0, "13900000142", "", "", "爸爸", false)
        }
        BackendServer.advanceTo(seq, 2)
        val (main, now) = RideKit.nowTab()
        // The name comes from Store so the screen can be compared with what the backend assigned.
        val driver = synchronized(Store) { Store.orders[seq]!!.driverName }
        waitLive("driver accepted", 60_000) { now.shown(R.id.cl_suf_status234) && now.text(R.id.tv_suf_name) == driver }

        now.click(R.id.tv_suf_itinerary_sharing)
        val dialog = dialogWith(R.id.rv_ecd_contacts)
        val list = dialog.findViewById<RecyclerView>(R.id.rv_ecd_contacts)
        // Row 1 exists only once both contacts are bound, so waiting for it also waits for the
        // whole list.
        waitLive("contacts") { list.findViewHolderForAdapterPosition(1) != null }
        list.tapRow(1, R.id.mcv_ecla_content)
        dialog.findViewById<View>(R.id.tv_ecd_chose_contact).performClick()
        // The user's second emergency entry is taken as the one picked in row 1, so the shared map
        // must hold exactly its id.
        val dad = synchronized(Store) { Store.userByPhone(phone, false)!!.emergency[1].id }
        waitLive("shared") { ShadowToast.showedToast("行程已分享") }
        assertEquals(setOf(dad), synchronized(Store) { Store.orders[seq]!!.shared.keys })

        now.click(R.id.tv_suf_emergency_assistance)
        val police = AccountKit.next()
        waitLive("place") { police.findViewById<View>(R.id.tv_ctpa_address).isShown }
        // The address is read from the screen so the alarm message can be checked against what the
        // user saw.
        val place = police.text(R.id.tv_ctpa_address)
        police.findViewById<View>(R.id.tv_ctpa_call_the_police).performClick()
        waitLive("alarm") { ShadowToast.showedToast("已报警") }
        // nextStartedActivity consumes the dial intent, so it can be read only once.
        assertEquals("tel:110", shadowOf(AccountKit.app).nextStartedActivity.data.toString())
        // last picks the newest 一键报警 message if there are several.
        val alarm = synchronized(Store) { Store.messages.last { it.messageTitle == "一键报警" } }
        assert(alarm.messageContent.contains(place)) { alarm.messageContent }
    }

    /** Without emergency contacts, sharing the trip asks to add one first. */
    @Test
    fun shareWithoutContactsAsksForOne() {
        val seq = RideKit.hailed("13800000143")
        BackendServer.advanceTo(seq, 2)
        val (_, now) = RideKit.nowTab()
        val driver = synchronized(Store) { Store.orders[seq]!!.driverName }
        waitLive("driver accepted", 60_000) { now.shown(R.id.cl_suf_status234) && now.text(R.id.tv_suf_name) == driver }
        now.click(R.id.tv_suf_itinerary_sharing)
        // peek leaves the intent queued for the assertion on the next line, which takes it.
        waitLive("add contact") { shadowOf(AccountKit.app).peekNextStartedActivity() != null }
        assertEquals(AddEmergencyContactActivity::class.java.name, shadowOf(AccountKit.app).nextStartedActivity.component!!.className)
        // No contact was chosen, so nothing may be recorded as shared.
        assertEquals(emptyMap<Int, Int>(), synchronized(Store) { Store.orders[seq]!!.shared })
    }
}
