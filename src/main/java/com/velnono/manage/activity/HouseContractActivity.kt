/*
 * Lists the contracts stored for one house and opens ContractActivity to view or add them. The
 * house and the isRent flag arrive in the intent extras, which must be present; isRent decides
 * whether the add button shows and which mode a tapped contract opens in. Every call into
 * ContractActivity uses request code 11, and a returned result code 11 makes initData re-query the
 * contracts by house id and refill the adapter.
 */
package com.velnono.manage.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velnono.manage.R
import com.velnono.manage.adapter.HouseContractAdapter
import com.velnono.manage.base.BaseActivity
import com.velnono.manage.db.AppDatabase
import com.velnono.manage.db.Contract
import com.velnono.manage.db.House
import kotlinx.android.synthetic.main.activity_house_contract.*
import java.io.Serializable

class HouseContractActivity : BaseActivity() {

    private val adapter = HouseContractAdapter()
    private var house: House = House()
    private var contractList: ArrayList<Contract> = arrayListOf()
    private var isRent = true

    override fun getLayoutID(): Int {
        return R.layout.activity_house_contract
    }

    override fun initView() {
        setTransparencyBar()
        setNavigationBarColorBlack()
        // The !! and the cast throw if the extras, or a House under the house key, are missing.
        val bundle = intent.extras!!
        house = bundle.getSerializable("house") as House
        isRent = bundle.getBoolean("isRent")
        if (isRent) {
            tv_sure.visibility = View.VISIBLE
        } else {
            tv_sure.visibility = View.GONE
        }
        iv_head_back.setOnClickListener {
            // Returns result code 11, the same code this screen treats as a request to reload when
            // it comes back from ContractActivity.
            setResult(11)
            finish()
        }
        tv_head_title.text =
            "${house.village}${house.building}栋${house.layer}层${house.number}"
        rv_contract.adapter = adapter
        rv_contract.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        adapter.setEmptyView(R.layout.empty_layout)
        // mode: 0 = new contract, 1 = view while renting, 2 = view while retreating
        adapter.setOnItemClickListener { adapter, _, position ->
            val bundle = Bundle()
            bundle.putSerializable("contract", adapter.getItem(position) as Serializable)
            bundle.putInt("houseId", house.id)
            if (isRent) {
                bundle.putInt("mode", 1)
            } else {
                bundle.putInt("mode", 2)
            }
            gotoActivityForResult(ContractActivity::class.java, bundle, 11)
        }

        tv_sure.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("contract", Contract())
            // The new contract starts empty and is tied to this house only through houseId.
            bundle.putInt("houseId", house.id)
            bundle.putInt("mode", 0)
            gotoActivityForResult(ContractActivity::class.java, bundle, 11)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 11) {
            initData()
        }
    }

    override fun initData() {
        // Clearing first keeps repeated reloads from appending duplicate rows to the list.
        contractList.clear()
        val db = AppDatabase.getInstance(this)
        val contractDao = db.contractDao()
        contractList.addAll(contractDao.searchByHouseId(house.id))
        adapter.setList(contractList)
    }
}
