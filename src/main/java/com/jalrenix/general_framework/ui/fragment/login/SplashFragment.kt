/*
 * Shows a splash screen that first obtains location permission, then asks LoginViewModel for a
 * welcome-page configuration, displays its image and runs a per-second skip countdown before
 * removing itself. initView loads the last cached skip time, link and picture from SpUtil, then
 * after 500 ms builds the permission dialog and starts the request. A grant triggers
 * queryWelcomePage, whose success observer caches the new values, loads the image and starts the
 * countdown, while an error falls back to setErrorDisplay with cached values. The click handlers,
 * the timer and finish all share skipTime, currentTime and disposable, and finish removes the
 * fragment, notifies the listener and stops the timer.
 */
package com.jalrenix.general_framework.ui.fragment.login

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.aiways.user.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jalrenix.general_framework.App
import com.jalrenix.general_framework.interfaces.OnSplashListener
import com.jalrenix.general_framework.ui.activity.SplashWebActivity
import com.jalrenix.general_framework.util.SpUtil
import com.jalrenix.general_framework.util.checkedAndroid_Q
import com.jalrenix.general_framework.viewmodel.LoginViewModel
import com.jalrenix.lib_base.base.BaseFragment
import com.jalrenix.lib_base.network.ResponseThrowable
import com.jakewharton.rxbinding3.view.clicks
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 描述 :  闪屏页
 */
class SplashFragment : BaseFragment<LoginViewModel, ViewDataBinding>() {

    /**
     * Notified through onTime(0, 0) inside finish and then cleared, so the callback fires at most
     * once.
     */
    private var mOnSplashListener: OnSplashListener? = null

    /**
     * Set at the end of finish and read through isFinish.
     */
    private var mIsFinish = false

    /**
     * Collects one result per permission on the requestEach branch; once its size equals the
     * number requested, the outcome is decided.
     */
    private val permissionList = ArrayList<Permission>()


    /**
     * Number of granted permissions in the current request round.
     */
    private var permissionCount = 0

    /**
     * Denials whose shouldShowRequestPermissionRationale is true, which lead to finish when
     * nothing else applies.
     */
    private var rationaleCount = 0

    /**
     * Denials whose shouldShowRequestPermissionRationale is false, which lead to the permission
     * dialog.
     */
    private var shouldShowRequestPermissionRationale = 0

    /**
     * Created once by showDialog and shown only when location access is missing.
     */
    private var permissionDialog: Dialog? = null

    /**
     * Countdown length in seconds, taken from SpUtil (default 5) or from the response, where
     * non-positive values become 3.
     */
    var skipTime = 3

    /**
     * Index of the last countdown tick, from 0 to skipTime - 1; both click handlers compare it
     * with skipTime - 1.
     */
    var currentTime = 0

    /**
     * Target opened by tapping the splash image; null or empty disables that tap.
     */
    var webDetailUrl: String? = ""

    var androidPic: String? = ""

    private var rxPermissions: RxPermissions? = null

    /**
     * Current countdown subscription; every path disposes it before starting another, so only one
     * timer updates the label.
     */
    var disposable: Disposable? = null

    /**
     * Set when the settings button is pressed so onResume re-runs the permission check on return.
     */
    private var openedPermissionSettings = false

    override fun layoutId(): Int = R.layout.activity_splash

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .barColor(R.color.white)
            //通过颜色的深浅来判断设置状态栏图标和文字的颜色是黑色还是白色
            .navigationBarDarkIcon(true, 0.2f)
            //状态栏字体是深色，不写默认为亮色
            .statusBarDarkFont(true)
            //隐藏导航栏
            .hideBar(BarHide.FLAG_HIDE_BAR)//隐藏虚拟按键)
            .fitsSystemWindows(true) //使用该属性必须指定状态栏颜色
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Values cached by an earlier successful response, so the error path can still show a
        // countdown.
        skipTime = SpUtil.getInt("skipTime", 5)
        webDetailUrl = SpUtil.getString("webDetailUrl", "")
        androidPic = SpUtil.getString("androidPic", "")

        // Waits 500 ms before building the dialog and requesting permissions.
        Handler().postDelayed({
            showDialog()
            checkPermission()
        }, 500)
    }

    override fun initData() {
        requireView().findViewById<View>(R.id.tv_sa_skip).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Taps on the final tick are ignored because the countdown subscriber itself calls
                // finish on that tick; with skipTime 5, a tap while currentTime is 4 does nothing.
                if (currentTime == skipTime - 1) {
                    return@subscribe
                }
                if (disposable != null) {
                    disposable?.dispose()
                    disposable = null
                }
                finish()
            }
        requireView().findViewById<View>(R.id.iv_sa_splash).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                if (webDetailUrl.isNullOrEmpty()) {
                    return@subscribe
                }
                // The web page opens only before the final tick, and the splash is removed right
                // after starting it.
                if (currentTime < skipTime - 1) {
                    val intent = Intent(_mActivity, SplashWebActivity::class.java)
                    intent.putExtra("url", webDetailUrl)
                    startActivity(intent)
                    finish()
                }
            }
        // A non-null value is handled and then reset to null, which re-triggers this observer with
        // null; the timer is already running then, so the fallback display is skipped.
        mViewModel.queryWelcomePageSuccess.observe(this, Observer { splashBean ->
            if (splashBean != null) {
                requireView().findViewById<TextView>(R.id.tv_sa_skip).visibility = View.VISIBLE
                // A non-positive skipTime from the server becomes 3, both in the cache and in the
                // field.
                SpUtil.saveValue("skipTime", if (splashBean.skipTime > 0) splashBean.skipTime else 3)
                SpUtil.saveValue("webDetailUrl", splashBean.webDetailUrl.toString())
                SpUtil.saveValue("androidPic", splashBean.androidPic.toString())
                webDetailUrl = splashBean.webDetailUrl
                skipTime = if (splashBean.skipTime > 0) splashBean.skipTime else 3
                Glide.with(this)
                    .load(splashBean.androidPic.toString())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(requireView().findViewById<ImageView>(R.id.iv_sa_splash))
                androidPic = splashBean.androidPic
                if (disposable != null) {
                    disposable?.dispose()
                    disposable = null
                }
                //倒计时结束后跳转
                disposable = Flowable.intervalRange(0, skipTime.toLong(), 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { aLong: Long ->
                        currentTime = aLong.toInt()
                        val skip = skipTime - aLong.toInt()
                        if (skip > 0) {
                            requireView().findViewById<TextView>(R.id.tv_sa_skip).text =
                                "跳过 " + skip.toString()
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_sa_skip).text = "跳过"
                        }
                    }
                    .doOnComplete {
                    }
                    .subscribe { aLong: Long ->
                        if (aLong == (skipTime - 1).toLong()) {
                            finish()
                            return@subscribe
                        }
                    }
                // Clearing the value keeps LiveData from delivering the same response again when
                // the fragment observes anew.
                mViewModel.queryWelcomePageSuccess.value = null
            } else if (disposable == null) {
                setErrorDisplay()
            }
        })

        // On error the cached configuration drives the countdown, and the value is cleared so it
        // is handled once.
        mViewModel.queryWelcomePageError.observe(this, Observer { error: ResponseThrowable? ->
            if (error != null) {
                setErrorDisplay()
                mViewModel.queryWelcomePageError.value = null
            }
        })

    }

    /**
     * Shows the countdown from cached values; it loads no image, so only the skip label changes.
     */
    fun setErrorDisplay() {
        skipTime = SpUtil.getInt("skipTime", 5)
        webDetailUrl = SpUtil.getString("webDetailUrl", "")
        androidPic = SpUtil.getString("androidPic", "")
        requireView().findViewById<TextView>(R.id.tv_sa_skip).visibility = View.VISIBLE
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
        }
        //倒计时结束后跳转
        disposable = Flowable.intervalRange(0, skipTime.toLong(), 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { aLong: Long ->
                currentTime = aLong.toInt()
                val skip = skipTime - aLong.toInt()
                if (skip > 0) {
                    requireView().findViewById<TextView>(R.id.tv_sa_skip).text =
                        "跳过 " + skip.toString()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_sa_skip).text = "跳过"
                }
            }
            .doOnComplete {
            }
            .subscribe { aLong: Long ->
                if (aLong == (skipTime - 1).toLong()) {
                    finish()
                    return@subscribe
                }
            }
    }

    private fun showDialog() {
        // The dialog is built only once and reused by later permission checks; Cancel removes the
        // splash, and Confirm opens the app's settings page.
        if (permissionDialog == null) {
            val view = LayoutInflater.from(_mActivity).inflate(R.layout.dialog_permission_tips, null)
            val title = view.findViewById<TextView>(R.id.permission_dialog_title)
            val message = view.findViewById<TextView>(R.id.permission_dialog_message)
            val cancelPermission = view.findViewById<TextView>(R.id.permission_cancel_btn)
            val sure = view.findViewById<TextView>(R.id.permission_sure_btn)
            title.text = "提示"
            message.text = "使用应用需要定位权限，请到请到应用权限中打开"
            permissionDialog = Dialog(_mActivity)
            permissionDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window: Window? = permissionDialog?.window
            window?.setBackgroundDrawableResource(R.drawable.transparent)
            // Neither Back nor an outside tap can close it, so the user must pick a button.
            permissionDialog?.setCancelable(false) //界面不可以用返回键取消
            permissionDialog?.setCanceledOnTouchOutside(false)
            permissionDialog?.setContentView(view)
            cancelPermission.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    permissionDialog?.dismiss()
                    finish()
                }
            sure.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    permissionDialog?.dismiss()
                    openedPermissionSettings = true
                    // The context argument goes unused for the package name, which comes from
                    // _mActivity, and the fragment starts the activity.
                    getAppDetailSettingIntent(App.CONTEXT)
                }
        }
    }

    private fun getAppDetailSettingIntent(context: Context) {
        val localIntent = Intent()
        // NEW_TASK lets the settings page open in its own task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= 9) {
            // From API 9 the application-details screen is opened for this package.
            localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            localIntent.data = Uri.fromParts("package", _mActivity.getPackageName(), null)
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.action = "android.intent.action.VIEW"
            localIntent.setClassName(
                "com.android.settings",
                "com.android.settings.InstalledAppDetails"
            )
            localIntent.putExtra("com.android.settings.ApplicationPkgName", _mActivity.getPackageName())
        }
        startActivity(localIntent)
    }

    private fun hideDialog() {
        if (permissionDialog != null) {
            permissionDialog?.dismiss()
            permissionDialog = null
        }
    }

    private fun checkPermission() {
        // When checkedAndroid_Q is true, fine and background location are requested; otherwise
        // fine and coarse.
        if (checkedAndroid_Q()) {
            setPermissions(
                arrayOf(
                    ACCESS_FINE_LOCATION,
                    ACCESS_BACKGROUND_LOCATION
                )
            )
        } else {
            setPermissions(
                arrayOf(
                    ACCESS_FINE_LOCATION,
                    ACCESS_COARSE_LOCATION
                )
            )
        }
    }

    private fun setPermissions(permissions: Array<String>){
        // Counters and the result list are reset so a recheck from onResume starts from zero.
        rxPermissions = RxPermissions(this)
        permissionList.clear()
        permissionCount = 0
        rationaleCount = 0
        shouldShowRequestPermissionRationale = 0
        if (checkedAndroid_Q()){
            // requestEachCombined emits one combined Permission, granted only when every requested
            // permission is granted.
            rxPermissions?.requestEachCombined(
                *permissions
            )?.subscribe { permission: Permission? ->
                if (permission?.granted == true) {
                    //定位权限全部同意的情况的跳转
                    mViewModel.queryWelcomePage(SpUtil.getString("administrativeArea", ""))
                }else {
                    // After a combined denial, the welcome page is still queried if coarse or
                    // background location is granted; the dialog appears only when both are
                    // missing.
                    val bool = ActivityCompat.checkSelfPermission(
                        _mActivity,
                        ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                    val bool2 = ActivityCompat.checkSelfPermission(
                        _mActivity,
                        ACCESS_BACKGROUND_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                    if (!bool && !bool2) {
                        //定位权限没开启时提示
                        permissionDialog?.show()
                    } else {
                        mViewModel.queryWelcomePage(SpUtil.getString("administrativeArea", ""))
                    }
                }
            }
        } else {
            // requestEach emits one Permission per requested name, in the order given.
            rxPermissions?.requestEach(
                *permissions
            )?.subscribe { permission: Permission ->
                permissionList.add(permission)
                if (permission.granted) {
                    permissionCount++
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    shouldShowRequestPermissionRationale++
                } else {
                    rationaleCount++
                }

                // With fine granted and coarse denied with rationale false, the counts are 1
                // granted and 1 of the second kind, so the dialog shows; a denial with rationale
                // true and no other denial leads to finish.
                if (permissionList.size == permissions.size) {
                    if (permissionCount == permissions.size) {
                        //定位权限全部同意的情况的跳转
                        mViewModel.queryWelcomePage(SpUtil.getString("administrativeArea", ""))
                    } else if (shouldShowRequestPermissionRationale >= 1) {
                        //定位权限没开启时提示
                        permissionDialog?.show()
                    } else if (rationaleCount >= 1) {
                        // The splash closes without querying the welcome page.
                        finish()
                    }
                }
            }
        }

    }

    fun finish() {
        // Removal finds the fragment by its simple class name as tag, and the listener is notified
        // only when fragmentManager is non-null.
        if (null != fragmentManager) {
            val splashFragment = fragmentManager!!.findFragmentByTag(SplashFragment::class.java.simpleName)
            if (null != splashFragment) {
                fragmentManager!!.beginTransaction().remove(splashFragment).commitAllowingStateLoss()
            }
            if (mOnSplashListener != null) {
                mOnSplashListener!!.onTime(0, 0)
                mOnSplashListener = null
            }
        }
        // The timer is stopped and the finished flag is set even without a fragment manager.
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
        }
        mIsFinish = true
    }

    fun setOnSplashListener(onSplashListener: OnSplashListener) {
        mOnSplashListener = onSplashListener
    }

    fun isFinish(): Boolean {
        return mIsFinish
    }

    override fun onResume() {
        super.onResume()
        // Returning from the app settings page, so the permission is checked again.
        if (openedPermissionSettings) {
            // The flag is cleared first, so a later resume rechecks only if settings were opened
            // again.
            openedPermissionSettings = false
            checkPermission()
        }
    }

    override fun onDestroyView() {
        // Disposing here stops doOnNext from calling requireView after the view is gone, where it
        // would throw IllegalStateException.
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
        }
        super.onDestroyView()
    }
}
