/*
 * Collects a ride request's extra needs and hands them back to the previous screen: a
 * large-luggage flag, a companion count from 0 to 4 chosen in a wheel picker, and a child count
 * stepped between 0 and 2. The three Int fields are the shared state. newInstance stores them as
 * arguments, initView reads them back into the switch and labels, and each listener wired in
 * initData updates a field and then re-runs setButtonStatus. The confirm button returns the three
 * values as fragment result 1002 and pops this screen, while the back label pops without a result.
 */
package com.jalrenix.general_framework.ui.fragment.specialtrain

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.aiways.user.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.viewmodel.SelectArriveViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jalrenix.lib_base.widget.SwitchButton
import com.jakewharton.rxbinding3.view.clicks

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class OtherRequirementsFragment : BaseFragment<SelectArriveViewModel, ViewDataBinding>() {

    /**
     * 0 means no large luggage and any other value means yes; the switch listener only ever writes
     * 0 or 1.
     */
    private var largeLuggage: Int = 0
    private var numOfChild: Int = 0
    private var numOfPeople: Int = 0

    companion object {
        /**
         * These keys are the same ones initView reads and the confirm handler returns, so a caller
         * can pass an earlier result back in to restore the screen.
         */
        fun newInstance(
            largeLuggage: Int, numOfChild: Int, numOfPeople: Int
        ) =
            OtherRequirementsFragment().apply {
                val bundle = Bundle().apply {
                    putInt("largeLuggage", largeLuggage)
                    putInt("numOfChild", numOfChild)
                    putInt("numOfPeople", numOfPeople)
                }
                arguments = bundle
            }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_other_requirements
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout)
            .barColor(R.color.white)
            //同时设置导航栏颜色属性
            .navigationBarDarkIcon(true, 0.2f)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_common_new_back).text = "其它要求"
        // When there are no arguments, all three fields stay 0, so the switch starts off and both
        // counts show 0.
        val args: Bundle? = arguments
        if (args != null) {
            largeLuggage = args.getInt("largeLuggage", 0)
            numOfChild = args.getInt("numOfChild", 0)
            numOfPeople = args.getInt("numOfPeople", 0)
        }

        if (largeLuggage == 0) {
            requireView().findViewById<SwitchButton>(R.id.s_orf_big_luggage).setOncheck(false)
        } else {
            requireView().findViewById<SwitchButton>(R.id.s_orf_big_luggage).setOncheck(true)
        }

        requireView().findViewById<TextView>(R.id.tv_orf_number_of_peers).text = "$numOfPeople"

        requireView().findViewById<TextView>(R.id.tv_orf_childrens).text = "$numOfChild"
    }

    /**
     * Enables the confirm button only when something is requested. For example, luggage 0, people
     * 0 and child 1 gives the blue, clickable style, while all three at 0 gives the grey style and
     * makes the button unclickable.
     */
    private fun setButtonStatus() {
        if (largeLuggage == 0 && numOfPeople == 0 && numOfChild == 0) {
            requireView().findViewById<TextView>(R.id.tv_orf_call_car)
                .setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
            requireView().findViewById<TextView>(R.id.tv_orf_call_car).isClickable = false
        } else {
            requireView().findViewById<TextView>(R.id.tv_orf_call_car)
                .setBackgroundResource(R.drawable.round_button_56bacf_bg)
            requireView().findViewById<TextView>(R.id.tv_orf_call_car).isClickable = true
        }
    }

    /**
     * Redraws the child stepper for the current count: at 0 the minus icon is grey, at 2 the plus
     * icon is grey, and in between both icons are blue and clickable. It also refreshes the
     * confirm button, because the child count is one of its inputs.
     */
    private fun initDefaultChild() {
        when (numOfChild) {
            0 -> {
                requireView().findViewById<ImageView>(R.id.iv_orf_reduce)
                    .setImageResource(R.drawable.reduce_gray_icon)
                requireView().findViewById<ImageView>(R.id.iv_orf_plus)
                    .setImageResource(R.drawable.plus_blue_icon)
                requireView().findViewById<ImageView>(R.id.iv_orf_reduce).isClickable = false
            }
            // 2 is the upper bound, matching the plus handler's check in initData.
            2 -> {
                requireView().findViewById<ImageView>(R.id.iv_orf_reduce)
                    .setImageResource(R.drawable.reduce_blue_icon)
                requireView().findViewById<ImageView>(R.id.iv_orf_plus)
                    .setImageResource(R.drawable.plus_gray_icon)
                requireView().findViewById<ImageView>(R.id.iv_orf_plus).isClickable = false
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.iv_orf_reduce)
                    .setImageResource(R.drawable.reduce_blue_icon)
                requireView().findViewById<ImageView>(R.id.iv_orf_plus)
                    .setImageResource(R.drawable.plus_blue_icon)
                requireView().findViewById<ImageView>(R.id.iv_orf_reduce).isClickable = true
                requireView().findViewById<ImageView>(R.id.iv_orf_plus).isClickable = true
            }
        }
        setButtonStatus()
    }

    /**
     * This stays null until initCustomOptionPicker runs, so the null-safe calls on it do nothing
     * before the picker is built.
     */
    var pvCustomOptions: OptionsPickerView<Any>? = null
    /**
     * Picker entries are the strings "0" to "4"; the selection callback parses the chosen entry
     * back to an Int, so the entries must stay numeric.
     */
    private val cardItem = ArrayList<String>()

    private fun initCustomOptionPicker() {//条件选择器初始化，自定义布局
        pvCustomOptions =
            OptionsPickerBuilder(_mActivity,
                OnOptionsSelectListener { options1, options2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    val tx = cardItem[options1]
                    // Only the first column is used: options1 indexes cardItem directly, and the
                    // parsed value becomes numOfPeople.
                    requireView().findViewById<TextView>(R.id.tv_orf_number_of_peers).text = tx
                    numOfPeople = tx.toInt()
                    setButtonStatus()
                }).setLayoutRes(R.layout.pickerview_custom_options,
                CustomListener { v ->
                    val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                    // The custom layout supplies its own finish button, so it calls returnData to
                    // fire the selection callback and then closes the picker.
                    tvSubmit.setOnClickListener {
                        pvCustomOptions?.returnData()
                        pvCustomOptions?.dismiss()
                    }
                    tvCancel.setOnClickListener { pvCustomOptions?.dismiss() }
                }).isDialog(false)
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(2.5F)
                .build()
        // cardItem is filled in initData just before this method is called, so the picker receives
        // all five entries.
        pvCustomOptions?.setPicker(cardItem)//添加数据源
    }

    override fun initData() {

        // Switching on stores 1 and switching off stores 0, then the confirm button is
        // re-evaluated.
        requireView().findViewById<SwitchButton>(R.id.s_orf_big_luggage).setOnCheckedChangeListener(
            object : SwitchButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: SwitchButton, status: Boolean) {
                    if (status) {
                        largeLuggage = 1
                    } else {
                        largeLuggage = 0
                    }
                    setButtonStatus()
                }
            })

        // Sets the stepper icons for the starting child count and gives the confirm button its
        // first state.
        initDefaultChild()

        //点击事件
        val backView = requireView().findViewById<TextView>(R.id.tv_common_new_back)
        // throttleFirst passes the first tap and drops repeats within one second, so a quick
        // double tap cannot pop twice or step the count twice.
        backView.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            pop()
        })
        // Attaching a click listener makes the view clickable again, so the range 0..2 is checked here
        val reduceImg = requireView().findViewById<ImageView>(R.id.iv_orf_reduce)
        reduceImg.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            // After each decrement, initDefaultChild greys the minus icon once the count reaches
            // 0.
            if (numOfChild > 0) {
                numOfChild -= 1
                requireView().findViewById<TextView>(R.id.tv_orf_childrens).text = "$numOfChild"
                initDefaultChild()
            }
        })
        val plusImg = requireView().findViewById<ImageView>(R.id.iv_orf_plus)
        plusImg.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            if (numOfChild < 2) {
                numOfChild += 1
                requireView().findViewById<TextView>(R.id.tv_orf_childrens).text = "$numOfChild"
                initDefaultChild()
            }
        })

        val plusTx = requireView().findViewById<TextView>(R.id.tv_orf_number_of_peers)
        plusTx.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            // The picker is built further down in this method; the null-safe call does nothing if
            // it does not exist yet.
            pvCustomOptions?.show()
        })

        // Produces the five entries "0" through "4" that the picker shows.
        for (x in 0..4) {
            cardItem.add("$x")
        }
        initCustomOptionPicker()

        val callCar = requireView().findViewById<TextView>(R.id.tv_orf_call_car)
        callCar.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe({
            // Repeats setButtonStatus's all-zero rule, so a tap with nothing requested sends no
            // result and leaves the screen open.
            if (largeLuggage == 0 && numOfPeople == 0 && numOfChild == 0) {
                return@subscribe
            }
            val bundle = Bundle()
            bundle.putInt("largeLuggage", largeLuggage)
            bundle.putInt("numOfPeople", numOfPeople)
            bundle.putInt("numOfChild", numOfChild)
            // Result code 1002 carries the same three keys that newInstance writes.
            setFragmentResult(1002, bundle)
            pop()
        })
    }
}
