/*
 * Lets the user pick a department and returns it to the calling screen as an activity result.
 * loadDepartments fetches the list and strips a leading "全部科室" entry. replaceDepartments then
 * stores the list in datas and shows it in the top-level list, and FamilySelectListener fills the
 * second list with the chosen department's children. Typing filters the top-level list against
 * datas. Tapping a child, or submitting a typed name, puts a Department under DEPARTMENT and
 * finishes the screen, and callers read it back through getDepartmentFromIntent.
 */
package com.valletia.professor.shared

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView
import com.valletia.common.basic.BaseActivity
import com.valletia.common.callback.ResultCallback
import com.valletia.common.utils.ToastUtils2
import com.valletia.professor.R
import com.valletia.professor.network.ApiClient
import com.valletia.professor.network.ResponseCallback
import com.valletia.professor.shared.adapter.ChooseDepartmentAdapter
import com.valletia.professor.shared.adapter.ChooseRoomAdapter
import com.valletia.professor.shared.bean.Department
import com.valletia.professor.shared.bean.RespDepartment

class ChooseRoomActivity : BaseActivity() {

    /**
     * Holds the top-level departments; roomListView below holds the child departments of whichever
     * one FamilySelectListener last received.
     */
    private var familyListView: ListView? = null
    private var roomListView: ListView? = null
    private var familyAdapter: ChooseDepartmentAdapter? = null
    private var roomAdapter: ChooseRoomAdapter? = null

    private var etChoose: EditText? = null
    /**
     * The full list from the last successful load. The filter always searches this list, not the
     * filtered rows on screen, so deleting text brings hidden departments back.
     */
    private val datas = ArrayList<Department>()
    /**
     * @Description:爸爸选择监听
     */
    private val familySelectListener = FamilySelectListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shared_choose_room)
        setTitleText("选择科室")
        familyListView = findViewById(R.id.shared_choose_room_familyList) as ListView
        roomListView = findViewById(R.id.shared_choose_room_roomList) as ListView
        etChoose = findViewById(R.id.etChoose) as EditText
        // setupListsAndSearch must run first because it creates the adapters that
        // replaceDepartments later dereferences with !!.
        setupListsAndSearch()
        setupItemClicks()
        loadDepartments()
    }

    private fun setupListsAndSearch() {
        addToolbarAction("提交", object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Only an empty string is rejected; a name of spaces is accepted.
                if (etChoose!!.text.toString().length == 0) {
                    ToastUtils2.showToast("请输入科室名")
                } else if (datas.isEmpty()) {
                    // No department has loaded (yet, or the load failed), so there is no id to reuse.
                    ToastUtils2.showToast("暂无科室，请稍后再试")
                } else {
                    // This Department is built from the typed name rather than picked from a list.
                    // If datas holds ids 3, 7 and 9 and the user types "儿科", the result has id 9
                    // and name 儿科, whatever the filter is showing.
                    val department = Department()
                    //沿用列表中最后一个科室的id
                    department.departmentId = datas.get(datas.size - 1).departmentId
                    department.name = etChoose!!.text.toString()
                    val intent = Intent()
                    intent.putExtra(DEPARTMENT, department)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        })
        familyAdapter = ChooseDepartmentAdapter(ArrayList(), getSelf())
        familyAdapter!!.setListener(familySelectListener)
        roomAdapter = ChooseRoomAdapter(ArrayList(), getSelf())
        familyListView!!.setAdapter(familyAdapter)
        roomListView!!.setAdapter(roomAdapter)
        etChoose!!.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the text shows the whole of datas again with the first row selected.
                if (s == null || s.toString().equals("")) {
                    familyAdapter!!.setSelectedPosition(0)
                    familyAdapter!!.setItems(datas)
                } else {
                    val list = ArrayList<Department>()
                    for (department in datas) {
                        // Plain substring match through kotlin.text.indexOf, case-sensitive. For
                        // example, "外" matches "普外科".
                        if (department.name.indexOf(s.toString()) != -1) {
                            list.add(department)
                        }
                    }
                    // With matches, selection resets to the first row of the filtered list.
                    if (list.size > 0) {
                        familyAdapter!!.setSelectedPosition(0)
                        familyAdapter!!.setItems(list)
                    } else {
                        // With no matches both lists are emptied, so the child list shows nothing
                        // while no parent is listed.
                        familyAdapter!!.clearItems()
                        roomAdapter!!.clearItems()
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * @Description:设置列表点击事件
     */
    private fun setupItemClicks() {
        familyListView!!.setOnItemClickListener(object: AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Only the highlighted row changes here; the child list is changed only through
                // FamilySelectListener.onSuccess.
                familyAdapter!!.setSelectedPosition(position)
            }
        })
        roomListView!!.setOnItemClickListener(object: AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Rows in this list are Department children, returned as they are.
                val department = parent!!.getItemAtPosition(position) as Department
                val intent = Intent()
                intent.putExtra(DEPARTMENT, department)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }

    private fun loadDepartments() {
        showLoading()
        ApiClient.getDoctorDepartments(this, object: ResponseCallback<RespDepartment>(RespDepartment::class.java, false) {
            override fun onBizSuccess(newBaseResp: RespDepartment?) {
                // Returns before super.onBizSuccess, leaving datas and both lists unchanged.
                if (newBaseResp == null || newBaseResp.appDepartmentSimples == null) {
                    return
                }
                val appDepartmentSimples = newBaseResp.appDepartmentSimples
                // Mutates the response list in place and drops only a first entry with that exact
                // name. For example, [全部科室, 内科, 外科] becomes [内科, 外科].
                if (appDepartmentSimples.isNotEmpty() && "全部科室" == appDepartmentSimples.get(0).getName()) {
                    appDepartmentSimples.removeAt(0)
                }
                replaceDepartments(appDepartmentSimples)
                super.onBizSuccess(newBaseResp)
            }

            override fun onFinish() {
                super.onFinish()
                hideLoading()
            }
        })
    }

    private fun replaceDepartments(departments: List<Department>) {
        // datas is a val shared by the filter and the submit button, so it is refilled in place
        // rather than replaced.
        datas.clear()
        datas.addAll(departments)
        familyAdapter!!.setSelectedPosition(0)
        familyAdapter!!.setItems(datas)
    }

    /**
     * Declared inner so it can reach roomAdapter on this activity.
     */
    private inner class FamilySelectListener : ResultCallback<Department>() {

        override fun onSuccess(result: Department) {
            super.onSuccess(result)
            // Replaces the child list wholesale with the received department's children.
            roomAdapter!!.setItems(result.child)
        }
    }

    companion object {
        /**
         * Intent key shared by both result paths and getDepartmentFromIntent.
         */
        private const val DEPARTMENT = "department"

        /**
         * @Description:从Intent中读取选中的科室
         */
        @JvmStatic
        fun getDepartmentFromIntent(intent: Intent): Department {
            // The intent must carry a Department under this key; a missing extra comes back as
            // null and fails the non-null return type.
            return intent.getParcelableExtra<Department>(DEPARTMENT)
        }
    }
}
