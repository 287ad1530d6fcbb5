/*
 * Shows a full-width advertising banner dialog that the user cannot cancel, built from a list of
 * ad beans passed in through newInstance. newInstance serializes the list into the fragment
 * arguments, and onCreateView reads it back and copies each bean's hangPicUrl into imgs in the
 * same order, so banner position i always matches list[i]. The banner gets its images, its
 * autoplay setting and a click delegate that opens the matching web page. Window width is set in
 * onStart, and the close icon dismisses the dialog.
 */
package com.jalrenix.general_framework.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView

import cn.bingoogolapple.bgabanner.BGABanner

import com.aiways.user.R
import com.bumptech.glide.Glide
import com.jalrenix.general_framework.base.BaseDialogFragment
import com.jalrenix.general_framework.bean.QueryAdPageBean
import com.jalrenix.general_framework.ui.activity.CommonWebActivity

import java.io.Serializable

class AdPageDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * The list is cast to Serializable before it is stored, so the cast throws if the runtime
         * list type is not serializable; the key must match the one read in onCreateView.
         */
        fun newInstance(list: MutableList<QueryAdPageBean>): AdPageDialogFragment {
            val fragment=AdPageDialogFragment()
            val bundle=Bundle()
            bundle.putSerializable("queryAdPageList", list as Serializable)
            fragment.arguments=bundle
            return fragment
        }
    }
    /**
     * Filled from the arguments in onCreateView; the banner click delegate indexes this list by
     * banner position, so its order must stay the same as imgs.
     */
    internal var list= mutableListOf<QueryAdPageBean>()
    /**
     * Image URLs handed to the banner, one per bean, in list order.
     */
    private val imgs = java.util.ArrayList<String>()

    override fun onStart() {
        super.onStart()
        var dialog=dialog
        //设置宽度
        val dm = DisplayMetrics()
        // The screen width read here becomes the dialog width, and the height wraps its content.
        val windowManager =_mActivity. getWindowManager()
        windowManager.getDefaultDisplay().getMetrics(dm)
        if (dialog != null && dialog.window != null) {
            dialog.window?.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Neither the back key nor a touch outside closes the dialog, so within this class it
        // closes only through the close icon.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it has to be in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_dialog_ad_page, container, false)

        val bundle=arguments
        // With no arguments, the inflated layout is returned with no banner data and no listeners.
        if (bundle!=null){
            list=bundle.getSerializable("queryAdPageList") as MutableList<QueryAdPageBean>
            for (bean in list){
                imgs.add(bean.hangPicUrl.toString())
            }
            //添加广告banner
            view.findViewById<BGABanner>(R.id.bgab_apdf_banner).setAdapter(object : BGABanner.Adapter<CardView, String> {
                // Each banner item loads its URL model into the item's ImageView through Glide,
                // tied to the host activity.
                override fun fillBannerItem(banner: BGABanner?, itemView: CardView?, model: String?, position: Int) {
                    val riv=itemView!!.findViewById<ImageView>(R.id.riv_apdf_advertising)
                    Glide.with(_mActivity)
                            .load(model)
                            .into(riv)
                }
            })
            // Autoplay runs only when there are at least two images; a single ad stays still.
            view.findViewById<BGABanner>(R.id.bgab_apdf_banner).setAutoPlayAble(imgs.size > 1)
            // The interval comes from the first bean's skipTime times 1000, so a skipTime of 5
            // gives 5000, and every slide uses that value.
            view.findViewById<BGABanner>(R.id.bgab_apdf_banner).setAutoPlayInterval((list[0].skipTime.toInt())*1000)
            view.findViewById<BGABanner>(R.id.bgab_apdf_banner).setData(R.layout.item_advertising_campaign, imgs, null)
            view.findViewById<BGABanner>(R.id.bgab_apdf_banner).setDelegate(object : BGABanner.Delegate<View, Any> {
                override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                    // The tapped position indexes back into list. A bean whose webDetailUrl is
                    // null or empty does nothing, and any other bean opens CommonWebActivity with
                    // its url and title as extras.
                    if (list[position].webDetailUrl!=null&&list[position].webDetailUrl!=""){
                        val intent = Intent(_mActivity, CommonWebActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("url",list[position].webDetailUrl)
                        bundle.putString("title",list[position].activityTitle)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }

            })
            view.findViewById<ImageView>(R.id.iv_apdf_close).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Dismissing while allowing state loss does not throw if the host's state has
                    // already been saved.
                    dismissAllowingStateLoss()
                }
            })
        }
        return view
    }
}
