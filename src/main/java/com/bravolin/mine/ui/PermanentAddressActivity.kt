/*
 * Lets the user view or set a permanent address by picking a country, province, city and district
 * and then submitting the chosen ids. initData asks the presenter for the saved address. Its
 * callback either shows that address or makes the address row tappable. Tapping the row loads
 * countries through getCountryList, which opens an AddressChoosePopup. The popup asks for child
 * regions through obtainChooseItemData, and they come back in getChildByCountryId. The popup then
 * ends in onChooseResult, which stores the picked names and ids in fields and enables confirm,
 * whose request closes the screen when the response code is zero.
 */
package com.bravolin.mine.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bravolin.base.tools.AbmLogger
import com.bravolin.mine.R
import com.bravolin.mine.bean.PermanentAddressResponse
import com.bravolin.mine.mvp.p.PermanentAddressPresenter
import com.bravolin.mine.mvp.v.PermanentAddressView
import com.bravolin.mine.ui.address.AddressChoosePopup
import com.bravolin.mine.ui.address.AddressRegionResponse
import com.bravolin.widgets.view.AppToolBar
import com.bravolin.widgets.view.button.NormalButton
import com.dalverix.library.core.util.ACGSystemBarUtils
import com.dalverix.library.errpage.view.ErrorPageView
import com.dalverix.library.framework.base.BaseActivity
import com.dalverix.library.framework.utils.EmptyUtil
import com.dalverix.library.network.base.entity.BaseBooleanResp
import com.dalverix.library.router.CRouterHelper
import com.lxj.xpopup.XPopup

class PermanentAddressActivity : BaseActivity<PermanentAddressPresenter>(), PermanentAddressView, View.OnClickListener, AddressChoosePopup.OnChooseListener<AddressRegionResponse.Entity> {
    lateinit var appToolbar: AppToolBar
    lateinit var tv_addressInfo: TextView
    lateinit var confirmAddress: NormalButton
    lateinit var addressErrorPageView: ErrorPageView
    /**
     * A new popup is built on every open. The reference lets getChildByCountryId and
     * onChooseResult reach the current one.
     */
    private var addressChoosePopup: AddressChoosePopup<AddressRegionResponse.Entity>? = null
    /**
     * Country list cached by getCountryList. Together with chooseData it decides whether a tap
     * reopens the picker from memory or fetches countries again.
     */
    private var regionData: List<AddressRegionResponse.Entity> = arrayListOf()

    // 选择层级：国家、省份、城市、区
    private val chooseType = arrayOf("国家", "省份", "城市", "区")
    /**
     * Names and ids of the current pick. clearData resets them all to empty before each result is
     * applied, and an empty id is left out of the confirm request.
     */
    private var countryName = ""
    private var countryId = ""
    private var provinceName = ""
    private var provinceId = ""
    private var cityName = ""
    private var cityId = ""
    private var districtName = ""
    private var districtId = ""
    /**
     * Copy of the popup adapter's data after the last pick. The second createChoosePop receives
     * it, so a reopened picker starts from that state.
     */
    private val chooseData = arrayListOf<AddressRegionResponse.Entity>()

    override fun initView() {
        appToolbar = findViewById(R.id.appToolbar)
        tv_addressInfo = findViewById(R.id.tv_addressInfo)
        confirmAddress = findViewById(R.id.confirmAddress)
        addressErrorPageView = findViewById(R.id.addressErrorPageView)
        appToolbar.setMenu(R.drawable.lib_mine_kefu)
        appToolbar.setOnMenuClickListener {
            CRouterHelper.getInstance().build("/ACGIM/openCustomerService")
                    .setScheme("abm").withString("type", "常住地页")
                    .withString("entrance", "permanentAddress").navigation()
        }
        // setOnClickListener makes a view clickable, so the isClickable = false lines must come
        // after these calls. Otherwise the row and the button would take taps before the address
        // query or a pick.
        tv_addressInfo.setOnClickListener(this)
        confirmAddress.setOnClickListener(this)
        confirmAddress.isClickable = false
        tv_addressInfo.isClickable = false

        // Retrying from the error page repeats only the address query, the same first request that
        // initData makes.
        addressErrorPageView.setOnRefreshClickListener {
            presenter?.getAddressInfo()
        }

        window.decorView.setBackgroundColor(Color.WHITE)
        ACGSystemBarUtils.setContentViewArea(window.decorView, false, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter?.getAddressInfo()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.lib_mine_activity_permanent_address
    }

    override fun initPresenter(): PermanentAddressPresenter {
        return PermanentAddressPresenter(this)
    }

    override fun onClick(v: View?) {
        //常住地
        when (v?.id) {
            R.id.tv_addressInfo -> {
                // Both lists are filled only after a completed pick. Until then every tap goes
                // back to the network for countries.
                if (EmptyUtil.isNotEmpty(chooseData) && EmptyUtil.isNotEmpty(regionData)) {
                    addressChoosePopup = null
                    addressChoosePopup = createChoosePop(ArrayList(chooseData))
                    addressChoosePopup?.setOnChooseListener(this)
                    addressChoosePopup?.isFocusable = true
                    addressChoosePopup?.requestFocus()
                    addressChoosePopup?.show()
                } else {
                    // In this case the picker opens only when the country list arrives in
                    // getCountryList.
                    presenter?.getCountryList()
                }
            }
            R.id.confirmAddress -> {
                //确认
                val params = HashMap<String, String>()
                if (EmptyUtil.isNotEmpty(countryId)) {
                    params["countryId"] = countryId
                }
                if (EmptyUtil.isNotEmpty(provinceId)) {
                    params["provinceId"] = provinceId
                }
                if (EmptyUtil.isNotEmpty(cityId)) {
                    params["cityId"] = cityId
                }
                if (EmptyUtil.isNotEmpty(districtId)) {
                    params["districtId"] = districtId
                }
                presenter?.fillAddressInfo(params)
            }
            else -> {
            }
        }
    }

    /**
     * A null response, null data or null countryId counts as no saved address. Otherwise the saved
     * address is shown, confirm is hidden and the row stays unclickable as set in initView. The
     * local vals shadow the fields, so the fields stay empty.
     */
    override fun getAddressInfo(response: PermanentAddressResponse?) {
        addressErrorPageView.hideErrorPageView()
        if (response?.data?.countryId == null) {
            confirmAddress.visibility = View.VISIBLE
            tv_addressInfo.isClickable = true
        } else {
            confirmAddress.visibility = View.GONE
            val countryName = response.data?.countryName ?: ""
            val provinceName = response.data?.provinceName ?: ""
            val cityName = response.data?.cityName ?: ""
            val districtName = response.data?.districtName ?: ""
            tv_addressInfo.text = "$countryName $provinceName $cityName $districtName"
        }
    }

    override fun getCountryList(response: AddressRegionResponse) {
        // Null data leaves the picker closed and regionData unchanged.
        response.data?.let { list ->
            list.forEach {
                // Every country is marked hasNext before it is cached and handed to the popup.
                it.hasNext = true
            }
            regionData = list
            addressChoosePopup = null
            addressChoosePopup = createChoosePop()
            addressChoosePopup?.setOnChooseListener(this)
            addressChoosePopup?.isFocusable = true
            addressChoosePopup?.requestFocus()
            addressChoosePopup?.show()
        }
    }

    override fun getChildByCountryId(data: List<AddressRegionResponse.Entity>?) {
        // If no popup exists, the safe call drops the fetched children.
        addressChoosePopup?.setData("", data)
    }

    override fun fillAddressInfo(response: BaseBooleanResp?) {
        // A null response or any non-zero code leaves the screen open, and nothing is shown here.
        if (response?.code == 0) {
            finish()
        }
    }

    override fun onNetErrorType(errorType: String?, errId: String?) {
        addressErrorPageView.setErrorType(errorType, errId)
        addressErrorPageView.showErrorPageView()
    }

    private fun createChoosePop(): AddressChoosePopup<AddressRegionResponse.Entity> {
        // chooseType is spread as the vararg labels, in country, province, city, district order.
        return XPopup.Builder(this).moveUpToKeyboard(false).autoOpenSoftInput(true)
                .asCustom(AddressChoosePopup(this, regionData, *chooseType)) as AddressChoosePopup<AddressRegionResponse.Entity>
    }

    /**
     * Same as the first overload, except that the previous pick's data is also passed so the popup
     * can be rebuilt from it.
     */
    private fun createChoosePop(data: List<AddressRegionResponse.Entity>): AddressChoosePopup<AddressRegionResponse.Entity> {
        return XPopup.Builder(this).moveUpToKeyboard(false).autoOpenSoftInput(true)
                .asCustom(AddressChoosePopup(this, regionData, data, *chooseType)) as AddressChoosePopup<AddressRegionResponse.Entity>
    }

    override fun obtainChooseItemData(entity: AddressRegionResponse.Entity?, type: String?) {
        // Children are requested for every type except the first label, with the entity id turned
        // into a string as the query key.
        if (!TextUtils.equals(type, chooseType[0])) {
            presenter.getChildByCountryId(entity?.id.toString())
        }
    }

    private fun clearData() {
        countryId = ""
        countryName = ""
        provinceId = ""
        provinceName = ""
        cityId = ""
        cityName = ""
        districtId = ""
        districtName = ""
    }

    override fun onChooseResult(data: MutableMap<String, AddressRegionResponse.Entity>?) {
        if (data != null && EmptyUtil.isNotEmpty(data)) {
            // Clearing first keeps a shorter pick from inheriting deeper levels. For example, a
            // new pick that ends at city drops the old districtId.
            clearData()
            // Keys are matched against the chooseType labels, so any key outside them changes
            // nothing.
            data.forEach { (type, entity) ->
                when (type) {
                    chooseType[0] -> {
                        //国家
                        countryId = entity?.id.toString()
                        countryName = entity?.name ?: ""
                    }
                    chooseType[1] -> {
                        //省份
                        provinceId = entity?.id.toString()
                        provinceName = entity?.name ?: ""
                    }
                    chooseType[2] -> {
                        //城市
                        cityId = entity?.id.toString()
                        cityName = entity?.name ?: ""
                    }
                    chooseType[3] -> {
                        //区
                        districtId = entity?.id.toString()
                        districtName = entity?.name ?: ""
                    }
                    else -> {

                    }
                }
            }
            // The adapter's current items are copied rather than referenced, so later popup
            // changes do not alter what the next tap reopens with.
            val hasNextData = addressChoosePopup?.chooseDataAdapter?.data
            this.chooseData.clear()
            hasNextData?.forEach {
                this.chooseData.add(it)
            }
            // Empty levels still add their separator spaces. A pick of only country A and province
            // B shows "A B" followed by two trailing spaces.
            tv_addressInfo.text = "$countryName $provinceName $cityName $districtName"
            confirmAddress.visibility = View.VISIBLE
            // This is the only place that makes confirm clickable again after initView disabled
            // it.
            confirmAddress.isClickable = true
            AbmLogger.i("dddddddddddd", "$countryId====$provinceId=====$cityId===$districtId")
        }

    }
}
