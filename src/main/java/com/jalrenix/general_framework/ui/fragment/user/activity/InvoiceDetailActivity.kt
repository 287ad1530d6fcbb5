/*
 * Collects invoice details for a set of bills and submits them through OrderViewModel. The
 * launching intent supplies the bill ids and the total amount. Five text inputs share one
 * TextWatcher, which copies each edit into a matching property and recolours the submit button. A
 * radio group switches between a company title, which also needs a taxpayer number, and a personal
 * name; both are kept in separate properties behind a single input. Submit checks those properties
 * in a fixed order, and the view model's success and error LiveData either close the screen or
 * show a message.
 */
package com.jalrenix.general_framework.ui.fragment.user.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.aiways.user.R
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.util.Tools
import com.jalrenix.general_framework.util.setLogin
import com.jalrenix.general_framework.viewmodel.OrderViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.xzy.ui.xtoast.XToast

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Acts as the TextWatcher for all five inputs itself, so only afterTextChanged does any work;
 * mViewModel comes from BaseActivity.
 */
class InvoiceDetailActivity : BaseActivity<OrderViewModel, ViewDataBinding>(), TextWatcher {


    /**
     * Read from the "billIds" intent extra in initView and passed unchanged to
     * updateInvoiceStatus.
     */
    private var billIds: ArrayList<Int> = arrayListOf()

    private var applyId: String = ""


    var money: Boolean? = false

    /**
     * 发票抬头
     * */
    var invoiceTitle = ""

    /**
     * 个人抬头
     * */
    var invoiceTitle2 = ""


    /**
     * 发票类型
     * */
    var invoiceType = 1


    /**
     * 开票操作人
     * */
    var opeUserName = ""


    /**
     * 邮寄人详细地址
     * */
    var postAddress = ""


    /**
     * 邮寄人姓名
     * */
    var postName = ""


    /**
     * 邮寄人手机号
     * */
    var postPhone = ""


    /**
     * 纳税人识别号
     * */
    var taxpayerIdNum = ""

    /**
     * 开票总金额
     **/
    var totalMoney:Float = 0f


    /**
     * Styles the status bar, reads the intent extras and attaches this activity as watcher to
     * every input; initData adds the click, radio and observer wiring afterwards.
     */
    override fun initView(savedInstanceState: Bundle?) {
        //创建及配置
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_layout) //状态栏颜色，不写默认透明色
            .barColor(R.color.white)
            .navigationBarDarkIcon(true, 0.2f) //虚拟导航键底部深色
            .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
            .fitsSystemWindows(true)
            .init()
        var view = findViewById<TextView>(R.id.tv_common_new_back)
        view.text = "开发票"

        // The caller must put an integer list under "billIds", since the result is cast to a
        // non-null list.
        billIds = intent.getIntegerArrayListExtra("billIds") as ArrayList<Int>
        money = intent.getBooleanExtra("money",false)
        totalMoney = intent.getFloatExtra("totalMoney",0f)

        // A total below 200 shows the amount tip, so 150.5 shows it while exactly 200 hides it.
        if(totalMoney < 200){
            findViewById<TextView>(R.id.tv_ida_invoice_amount_tip).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_ida_invoice_amount_tip).visibility = View.GONE
        }
        // The total is formatted by Tools.getDecimalF and suffixed with the yuan sign.
        findViewById<TextView>(R.id.tv_ida_invoice_amount).text = "${Tools.getDecimalF(totalMoney)}元"
        findViewById<EditText>(R.id.cet_ida_invoice_title).addTextChangedListener(this)
        findViewById<EditText>(R.id.cet_ida_taxpayer_identification_number).addTextChangedListener(this)
        findViewById<EditText>(R.id.cet_ida_name).addTextChangedListener(this)
        findViewById<EditText>(R.id.cet_ida_phone).addTextChangedListener(this)
        findViewById<EditText>(R.id.cet_ida_address).addTextChangedListener(this)

    }

    /**
     * Finds the changed input by comparing its Editable by reference with p0, because an EditText
     * passes its own Editable to the watcher; then refreshes the button.
     */
    override fun afterTextChanged(p0: Editable?) {
        // 根据发生变化的输入框更新对应字段
        if(findViewById<EditText>(R.id.cet_ida_invoice_title).text === p0){
            // The title input is shared, so the checked radio decides whether its text is the
            // company title or the personal name.
            if(findViewById<RadioButton>(R.id.rb_ida_company).isChecked){
                invoiceTitle = findViewById<EditText>(R.id.cet_ida_invoice_title).text.toString()
            }else{
                invoiceTitle2 = findViewById<EditText>(R.id.cet_ida_invoice_title).text.toString()
            }
        }else if(findViewById<EditText>(R.id.cet_ida_taxpayer_identification_number).text === p0){
            taxpayerIdNum = findViewById<EditText>(R.id.cet_ida_taxpayer_identification_number).text.toString()
        }else if(findViewById<EditText>(R.id.cet_ida_name).text === p0){
            postName = findViewById<EditText>(R.id.cet_ida_name).text.toString()
        }else if(findViewById<EditText>(R.id.cet_ida_phone).text === p0){
            postPhone = findViewById<EditText>(R.id.cet_ida_phone).text.toString()
        }else if(findViewById<EditText>(R.id.cet_ida_address).text === p0){
            postAddress = findViewById<EditText>(R.id.cet_ida_address).text.toString()
        }
        // Runs after every edit, including edits caused by setText in the radio listener.
        setButtonStatus()
    }

    /**
     * Only swaps the submit button's background, using the c0c4cc drawable while a required field
     * for the current title type is empty and the 56bacf drawable otherwise; clicks stay enabled,
     * and submit checks the fields again.
     */
    private fun setButtonStatus() {
      if(findViewById<RadioButton>(R.id.rb_ida_company).isChecked){
          // Company mode requires all five values.
          if(invoiceTitle == "" || taxpayerIdNum == "" || postAddress == "" || postName == "" || postPhone == ""){
              findViewById<TextView>(R.id.tv_ida_submit).setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
          }else{
              findViewById<TextView>(R.id.tv_ida_submit).setBackgroundResource(R.drawable.round_button_56bacf_bg)
          }
      }else{
          // Personal mode does not require the taxpayer number.
          if(invoiceTitle2 == "" || postAddress == "" || postName == "" || postPhone == ""){
              findViewById<TextView>(R.id.tv_ida_submit).setBackgroundResource(R.drawable.round_button_c0c4cc_bg)
          }else{
              findViewById<TextView>(R.id.tv_ida_submit).setBackgroundResource(R.drawable.round_button_56bacf_bg)
          }
      }
    }

    /**
     * Registers the back and submit clicks, the title-type radio listener and the observers on the
     * view model's result LiveData.
     */
    override fun initData() {

        // throttleFirst drops repeat taps within one second; back returns result 101 with no
        // extras.
        findViewById<TextView>(R.id.tv_common_new_back).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val intent = Intent()
                setResult(101)
                finish()
            }

        findViewById<TextView>(R.id.tv_ida_submit).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Checks title, taxpayer number, name, phone, then address, and toasts only the
                // first empty one; for example, with both name and phone empty, only the name
                // prompt appears.
                if (findViewById<RadioButton>(R.id.rb_ida_company).isChecked) {
                    if (invoiceTitle == "") {
                        XToast.showCustomToast(this, "请输入公司抬头")
                    } else if (taxpayerIdNum == "") {
                        XToast.showCustomToast(this, "请输入纳税人识别号")
                    } else if (postName == "") {
                        XToast.showCustomToast(this, "请输入收件人姓名")
                    } else if (postPhone == "") {
                        XToast.showCustomToast(this, "请输入收件人手机号")
                    } else if (postAddress == "") {
                        XToast.showCustomToast(this, "请输入收件人地址")
                    } else {
                        // opeUserName is still its initial empty string, as nothing in this class
                        // assigns it.
                        mViewModel.updateInvoiceStatus(
                            billIds,
                            invoiceTitle,
                            invoiceType,
                            opeUserName,
                            postAddress,
                            postName,
                            postPhone,
                            taxpayerIdNum
                        )
                    }
                } else {
                    if (invoiceTitle2 == "") {
                        XToast.showCustomToast(this, "请输入个人名称")
                    } else if (postName == "") {
                        XToast.showCustomToast(this, "请输入收件人姓名")
                    } else if (postPhone == "") {
                        XToast.showCustomToast(this, "请输入收件人手机号")
                    } else if (postAddress == "") {
                        XToast.showCustomToast(this, "请输入收件人地址")
                    } else {
                        // The personal path sends invoiceTitle2 in the title slot and still passes
                        // taxpayerIdNum, which keeps whatever was typed in company mode.
                        mViewModel.updateInvoiceStatus(
                            billIds,
                            invoiceTitle2,
                            invoiceType,
                            opeUserName,
                            postAddress,
                            postName,
                            postPhone,
                            taxpayerIdNum
                        )

                    }
                }
            }
        // Toggling shows or hides the company-only group and reloads the shared title input from
        // the stored value for the newly chosen type.
        findViewById<RadioGroup>(R.id.rg_ida_invoice)
            .setOnCheckedChangeListener { _, checkedId ->
                if(checkedId == R.id.rb_ida_company){
                    findViewById<Group>(R.id.g_dba_group).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.cet_ida_invoice_title).hint = "请输入公司抬头"
                    // setText fires afterTextChanged with the company radio already checked, so
                    // the text goes back into invoiceTitle and the button colour is recomputed.
                    findViewById<EditText>(R.id.cet_ida_invoice_title).setText(invoiceTitle)
                    // Sent as-is to updateInvoiceStatus: 1 for company, 0 for personal.
                    invoiceType = 1
                }else if(checkedId == R.id.rb_ida_person){
                    findViewById<Group>(R.id.g_dba_group).visibility = View.GONE
                    findViewById<EditText>(R.id.cet_ida_invoice_title).hint = "请输入个人名称"
                    findViewById<EditText>(R.id.cet_ida_invoice_title).setText(invoiceTitle2)
                    invoiceType = 0
                }
            }

        mViewModel.apply {

            // On a non-null value, toasts, returns result 101 with a "city" extra of "101",
            // finishes and hides the keyboard.
            updateInvoiceStatusSuccess.observe(this@InvoiceDetailActivity, Observer {
                if(it != null){
                    XToast.showCustomToast(
                        this@InvoiceDetailActivity,
                        "开票成功"
                    )
                    val intent = Intent()
                    intent.putExtra("city", "101")
                    setResult(101,intent)
                    finish()
                    Tools.hideInputMethod(this@InvoiceDetailActivity)
                    // Resetting to null means a later delivery of this LiveData to the observer
                    // does nothing.
                    updateInvoiceStatusSuccess.value = null
                }

            })

            // Error code 110004 is passed to setLogin with the message; any other code only toasts
            // the message.
            updateInvoiceStatusError.observe(this@InvoiceDetailActivity, Observer {
                if(it != null){
                    if (it.errorCode == 110004) {
                        setLogin(it.errorMsg,this@InvoiceDetailActivity)
                    } else {
                        XToast.showCustomToast(this@InvoiceDetailActivity, it.errorMsg)
                    }
                    // Cleared so the same error is not shown again on a later delivery.
                    updateInvoiceStatusError.value = null
                }

            })

        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_invoice_detail
    }

    /**
     * Required by TextWatcher; empty because only the final text in afterTextChanged is used.
     */
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

}
