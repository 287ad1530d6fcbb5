/*
 * Drives a splash screen that shows a server-supplied welcome image, asks once for agreement to a
 * membership code, requests runtime permissions and then counts down to MainActivity. initView
 * reads cached welcome settings and asks the LoginViewModel for fresh ones. Whether that query
 * succeeds, returns null or fails, setMemberShipCodeMethod runs next, and it leads to
 * checkPermission. The permission results decide between three outcomes: start the countdown in
 * setErrorDisplay, show the settings dialog, or finish. The skip and image click handlers read
 * currentTime and skipTime, which the countdown and the query result keep updated.
 */
package com.jalrenix.general_framework.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer

import com.aiways.user.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.ui.dialog.MembershipCodeDialog
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.checkedAndroid_Q
import com.jalrenix.general_framework.viewmodel.LoginViewModel
import com.jalrenix.lib_base.base.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.xzy.ui.xtoast.XToast

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_splash.*

import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity<LoginViewModel, ViewDataBinding>() {
    /**
     * The running countdown subscription, disposed before each restart, on skip and in onDestroy
     * so a stale timer cannot open MainActivity a second time.
     */
    private var disposable: Disposable? = null
    private var permissionDialog: Dialog? = null
    private var rxPermissions: RxPermissions? = null
    private val permissionList = ArrayList<Permission>()
    /**
     * Countdown length in seconds; cached values and server values that are zero or less fall back
     * to 3.
     */
    private var skipTime = 3
    private var webDetailUrl: String? = ""
    /**
     * Index of the last tick the countdown emitted, from 0 up to skipTime - 1.
     */
    private var currentTime: Int = 0
    private var androidPic: String? = ""
    /**
     * Per-request tallies for the pre-Q branch of setPermissions: granted, denied but still
     * askable, and denied without a rationale.
     */
    private var permissionCount: Int = 0
    private var rationaleCount: Int = 0
    private var shouldShowRequestPermissionRationale: Int = 0
    /**
     * Set just before the app details page opens, so onRestart re-checks permissions only after
     * that trip.
     */
    private var openedPermissionSettings = false

    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView(savedInstanceState: Bundle?) {
        skipTime = SpUtil.getInt("skipTime", 3)
        webDetailUrl = SpUtil.getString("webDetailUrl", "")
        androidPic = SpUtil.getString("androidPic","")
        showDialog()
        // The query result arrives through the observers registered in initData.
        mViewModel.queryWelcomePage(SpUtil.getString("administrativeArea", ""))
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from the app details page checks the permissions again.
        if (openedPermissionSettings) {
            openedPermissionSettings = false
            checkPermission()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
        }
    }

    override fun initData() {
        tv_sa_skip.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // On the last tick the countdown subscriber opens MainActivity itself, so the skip
            // click is ignored there.
            if (currentTime == skipTime - 1) {
                return@subscribe
            }
            if (disposable != null) {
                disposable?.dispose()
                disposable = null
            }
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
        iv_sa_splash.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // With skipTime 3, clicks count only while currentTime is 0 or 1 and a detail URL is
            // known.
            if (webDetailUrl.isNullOrEmpty() || currentTime >= skipTime - 1) {
                return@subscribe
            }
            val intent = Intent(this, SplashWebActivity::class.java)
            intent.putExtra("url", webDetailUrl)
            startActivity(intent)
            finish()
        }
        mViewModel.run {
            // Both branches end in setMemberShipCodeMethod, so a null result still moves on to the
            // agreement and permission steps.
            queryWelcomePageSuccess.observe(this@SplashActivity, Observer {
                it?.let {
                    tv_sa_skip.visibility = View.VISIBLE
                    // The settings are saved so the next launch's initView and setErrorDisplay
                    // start from them before the query returns.
                    SpUtil.saveValue("skipTime", if (it.skipTime > 0) it.skipTime else 3)
                    SpUtil.saveValue("webDetailUrl", it.webDetailUrl ?: "")
                    SpUtil.saveValue("androidPic",it.androidPic.toString())
                    webDetailUrl = it.webDetailUrl
                    skipTime = if (it.skipTime > 0) it.skipTime else 3
                    Glide.with(this@SplashActivity)
                        .load(it.androidPic.toString())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_sa_splash)
                    androidPic = it.androidPic
                    setMemberShipCodeMethod()
                } ?: let {
                    setMemberShipCodeMethod()
                }
            })
            queryWelcomePageError.observe(this@SplashActivity, Observer {
                it?.let {
                    setMemberShipCodeMethod()
                    // Resetting to null fires this observer again, and it?.let ignores that null,
                    // so the error is handled only once.
                    queryWelcomePageError.value = null
                }
            })
        }
    }

     private fun setMemberShipCodeMethod(){
         // The saved flag makes the agreement dialog appear until the user agrees once.
         if (!SpUtil.getBoolean("Member_Ship_Code",false)){
             val memberShipCodeDialog = MembershipCodeDialog(this)
             memberShipCodeDialog.show()
             memberShipCodeDialog.setOnclickListener(object :View.OnClickListener{
                 override fun onClick(v: View) {
                     if (v.id == R.id.tv_mcd_agree) {
                         memberShipCodeDialog.dismiss()
                         SpUtil.saveValue("Member_Ship_Code",true)
                         checkPermission()
                     }else if (v.id == R.id.tv_mcd_disagree){
                         XToast.showCustomToast(this@SplashActivity,"请同意条款后继续使用云帆服务")
                     }
                 }
             })
         }else{
             checkPermission()
         }
     }

    /**
     * Starts the countdown to MainActivity, reloading the cached welcome settings first.
     */
    private fun setErrorDisplay() {
        skipTime = SpUtil.getInt("skipTime", 3)
        webDetailUrl = SpUtil.getString("webDetailUrl", "")
        androidPic = SpUtil.getString("androidPic","")
        tv_sa_skip.visibility = View.VISIBLE
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
        }
        // intervalRange(0, skipTime, 0, 1s) emits 0, 1 … skipTime - 1, the first value at once.
        // With skipTime 3, ticks 0, 1 and 2 arrive at 0 s, 1 s and 2 s, and the label shows 3, 2
        // and 1.
        disposable =
            //从0开始发射到skipTime,间隔1S
            Flowable.intervalRange(0, skipTime.toLong(), 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { t ->
                    currentTime = t.toInt()
                    //跳转文字
                    val text = skipTime - t.toInt()
                    if (text > 0) {
                        tv_sa_skip.text = "跳过 $text"
                    }else{
                        tv_sa_skip.text = "跳过"
                    }

                }
                .doOnComplete {

                }.subscribe(Consumer {
                    // The last value, skipTime - 1, is the moment to open MainActivity.
                    if (it.toInt() == skipTime - 1) {
                        // 跳主页
                        val intent = Intent(this, MainActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                })
    }

    /**
     * Builds the permission settings dialog once and keeps it hidden. setPermissions shows it when
     * location is refused in a way the app cannot ask about again.
     */
    private fun showDialog(){
        if (permissionDialog == null){
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_permission_tips, null)
            val titleText: TextView = view.findViewById(R.id.permission_dialog_title)
            val messageText: TextView = view.findViewById(R.id.permission_dialog_message)
            val cancelBtn: TextView = view.findViewById(R.id.permission_cancel_btn)
            val sureBtn: TextView = view.findViewById(R.id.permission_sure_btn)
            titleText.text = "提示"
            messageText.text = "使用应用需要定位权限，请到请到应用权限中打开"
            permissionDialog = Dialog(this)
            permissionDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            permissionDialog?.window?.setBackgroundDrawableResource(R.drawable.transparent)
            // The dialog cannot be cancelled or dismissed by an outside touch, so the user must
            // choose a button.
            permissionDialog?.setCancelable(false)
            permissionDialog?.setCanceledOnTouchOutside(false)
            permissionDialog?.setContentView(view)

            cancelBtn.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                if (permissionDialog != null){
                    permissionDialog?.dismiss()
                }
                // Cancel closes the splash screen without a countdown.
                finish()
            }
            sureBtn.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                if (permissionDialog != null){
                    permissionDialog?.dismiss()
                }
                // Set before leaving, so onRestart runs checkPermission when the user comes back
                // from settings.
                openedPermissionSettings = true
                getAppDetailSettingIntent(App.CONTEXT)
            }
        }
    }

    /**
     * Opens the system details page for this app's package so the user can grant permissions by
     * hand.
     */
    private fun getAppDetailSettingIntent(context: Context) {
        val localIntent = Intent()
        // NEW_TASK lets the settings activity start outside this activity's task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD -> {
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.data = Uri.fromParts("package", packageName, null)
            }
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO -> {
                localIntent.action = Intent.ACTION_VIEW
                localIntent.setClassName(
                    "com.android.settings",
                    "com.android.settings.InstalledAppDetails"
                )
                localIntent.putExtra("com.android.settings.ApplicationPkgName", packageName)
            }
        }
        startActivity(localIntent)
    }

    /**
     * Dismisses the permission dialog and drops the reference, so the next showDialog builds a
     * fresh one.
     */
    private fun hideDialog(){
        if (permissionDialog != null){
            permissionDialog?.dismiss()
            permissionDialog = null
        }
    }

    /**
     * When checkedAndroid_Q() returns true, background location replaces coarse location in the
     * request; the other four permissions match.
     */
    private fun checkPermission() {
        if (checkedAndroid_Q()){
            setPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
        }else{
            setPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun setPermissions(permissions: Array<String>) {
        // The counters and list are cleared because this method runs again after each return from
        // settings.
        rxPermissions = RxPermissions(this)
        permissionList.clear()
        permissionCount = 0
        rationaleCount = 0
        shouldShowRequestPermissionRationale = 0
        if (checkedAndroid_Q()){
            // requestEachCombined emits one combined result for the whole array.
            rxPermissions?.requestEachCombined(* permissions)?.subscribe {
                if (it.granted){
                    setErrorDisplay()
                }else{
                    // If any permission is refused, only location is checked again. Holding coarse
                    // or background location is enough to start the countdown even without camera
                    // or storage.
                    val isLocation = ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                    val isAlways = ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )  == PackageManager.PERMISSION_GRANTED
                    ///单独判断
                    ///判断是否用户拒绝了定位
                    if (!isLocation && !isAlways){
                        permissionDialog?.show()
                    } else {
                        setErrorDisplay()
                    }
                }
            }
        }else{
            // requestEach emits one result per permission, so results are counted until every
            // requested permission has reported.
            rxPermissions?.requestEach(*permissions)?.subscribe { permission ->
                permissionList.add(permission)
                if (permission.granted) {
                    permissionCount++
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    shouldShowRequestPermissionRationale++
                } else {
                    rationaleCount++
                }
                // For example, with 5 permissions, 4 granted and 1 refused with a rationale still
                // possible, rationaleCount is 1 and the activity finishes. A refusal without a
                // rationale shows the settings dialog instead, because that check comes first.
                if (permissionList.size == permissions.size) {
                    if (permissionCount == permissions.size) {
                        setErrorDisplay()
                    } else if (shouldShowRequestPermissionRationale >= 1) {
                        permissionDialog?.show()
                    } else if (rationaleCount >= 1) {
                        finish()
                    }
                }
            }
        }
    }

}
