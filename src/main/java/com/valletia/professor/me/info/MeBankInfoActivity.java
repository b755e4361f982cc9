/*
 * Shows and edits the user's bank account details. On creation it fetches any saved account into
 * the form and also fetches the bank names that fill the picker behind the bank name field.
 * Picking an "other" entry reveals a free-text name field. Submitting checks each field in turn,
 * then sends the form together with bankInfoId, which stays empty until a saved account has
 * loaded. That id also decides whether success is reported as an add or a change, after which the
 * screen closes.
 */
package com.valletia.professor.me.info;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.hss01248.dialog.StyledDialog;
import com.lzy.okgo.model.Response;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.me.bean.BankInfo;
import com.valletia.professor.me.bean.RespBankInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeBankInfoActivity extends BaseActivity {
    private TextView  bankNameView;
    private EditText bankDescView;
    private EditText userNameView;
    private EditText bankIdView;
    private EditText bankNameOtherView;
    private Button submitButton;
    /**
     * Id of the saved account, set by showBankInfo; while it is empty, the submit path reports the
     * result as adding a new account.
     */
    private String bankInfoId="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_bank_info);
        setToolbarTitle("账户信息");
        bankNameView=findViewById(R.id.bank_name);
        bankDescView=findViewById(R.id.bank_desc);
        userNameView=findViewById(R.id.user_name);
        bankIdView=findViewById(R.id.bank_id);
        bankIdView=findViewById(R.id.bank_id);
        bankNameOtherView=findViewById(R.id.bank_name_other);
        submitButton=findViewById(R.id.submit);
        // Both requests are started without waiting on each other; loadBankInfo's onFinish
        // switches back from the loading state shown here.
        loadBankInfo();
        showLoading();
        loadBankNames();
        bankNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBankPicker();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked top to bottom and only the first empty one is reported;
                // trim() makes whitespace-only input count as empty.
                if(bankDescView.getText().toString().trim().equals("")){
                    Toast.makeText(MeBankInfoActivity.this,"开户支行不能为空",Toast.LENGTH_SHORT).show();
                }else if(bankNameView.getText().toString().trim().equals("")){
                    Toast.makeText(MeBankInfoActivity.this,"银行名称不能为空",Toast.LENGTH_SHORT).show();
                }else if(isOtherBank(bankNameView.getText().toString())&&bankNameOtherView.getText().toString().trim().equals("")){
                    Toast.makeText(MeBankInfoActivity.this,"银行名称不能为空",Toast.LENGTH_SHORT).show();
                }else if(userNameView.getText().toString().trim().equals("")){
                    Toast.makeText(MeBankInfoActivity.this,"用户名不能为空",Toast.LENGTH_SHORT).show();
                }else if(bankIdView.getText().toString().trim().equals("")){
                    Toast.makeText(MeBankInfoActivity.this,"银行卡号不能为空",Toast.LENGTH_SHORT).show();
                }else{
                    // When "other" is picked, the name typed in bankNameOtherView is sent (the check
                    // above makes sure it is not empty). Otherwise the picked name is sent.
                    String bankName="";
                    if(isOtherBank(bankNameView.getText().toString())){
                        bankName=bankNameOtherView.getText().toString().trim();
                    }else{
                        bankName=bankNameView.getText().toString();
                    }

                    // The loading dialog is dismissed first in onSuccess, before the body is
                    // parsed, so a JSON error does not leave it on screen.
                    StyledDialog.buildLoading().show();
                    ApiClient.bindBankCard(MeBankInfoActivity.this, bankIdView.getText().toString().trim(), bankName, bankDescView.getText().toString().trim(), userNameView.getText().toString().trim(), bankInfoId, new StringResponseCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            StyledDialog.dismissLoading();
                            try {
                                JSONObject jsonObject=new JSONObject(response.body().toString());
                                // On success the toast wording depends on whether an existing
                                // account id was sent; on failure the server's statusZH text is
                                // shown and the form stays open.
                                if(jsonObject.getBoolean("success")){
                                   if(bankInfoId.equals("")){
                                       ToastUtils2.show("添加成功");
                                   }else {
                                       ToastUtils2.show("修改成功");
                                   }
                                   MeBankInfoActivity.this.finish();
                                }else {
                                    Toast.makeText(MeBankInfoActivity.this,jsonObject.getString("statusZH"),Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }
            }
        });
    }

   private void loadBankInfo(){
       ApiClient.getBalance(this, new ResponseCallback<RespBankInfo>(RespBankInfo.class,false) {
           @Override
           protected void onBizSuccess(RespBankInfo data) {
               // A null response and a null payload both take the empty state, and bankInfoId
               // stays empty so a later submit counts as an add.
               if(data==null){
                   showEmpty();
               }else if(data.getData()==null){
                   showEmpty();
               }else{
                   showBankInfo(data.getData());
                   super.onBizSuccess(data);
               }
           }

           @Override
           public void onFinish() {
               // Switches to the content view, ending the loading state started in onCreate.
               showContent();
               super.onFinish();
           }
       });
   }
   private void showBankInfo(BankInfo data){
        bankNameView.setText(data.getBankName());
        bankDescView.setText(data.getBranchName());
        userNameView.setText(data.getOwnerName());
        bankIdView.setText(data.getBankAccout());
        bankInfoId=data.getId();
        showContent();
   }

    @Override
    public void onRetry() {
        super.onRetry();
        // Only the account is reloaded; the bank name list is fetched again by showBankPicker when
        // it is still empty.
        loadBankInfo();
    }


    private void showBankPicker(){
        // If the names have not arrived yet, this tap only starts another fetch and no picker
        // opens; the user must tap again once the list is filled.
        if(bankNames.size()==0){
            loadBankNames();
        }else {
            OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    Log.e("tag",options1+"   "+options2+"  "+options3);
                    bankNames.get(options1);
                    bankNameView.setText(bankNames.get(options1));
                    // Choosing "other" shows the free-text field that the submit check and the
                    // request then read; any other choice hides it.
                    if(isOtherBank(bankNames.get(options1))){
                        bankNameOtherView.setVisibility(View.VISIBLE);
                    }else{
                        bankNameOtherView.setVisibility(View.GONE);
                    }
                }
            }).setSelectOptions(0)
                    .setContentTextSize(20)
                    .build();
            // options1 indexes bankNames directly because the picker gets this single-level list,
            // so picking the third row sets the name to bankNames.get(2).
            pvOptions.setPicker(bankNames);
            pvOptions.show();
        }
    }
    /**
     * Filled by loadBankNames and read by the picker; an empty list means the names are not loaded
     * yet.
     */
    List<String>   bankNames=new ArrayList<>();//数据

    /**
     * The list entry that asks for a typed bank name; both spellings of "other" count.
     */
    private static boolean isOtherBank(String name) {
        return "其它".equals(name) || "其他".equals(name);
    }


    private void loadBankNames(){
        ApiClient.getBankList(this, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tag",response.body().toString());
                try {
                    // Clearing before parsing keeps repeated loads from duplicating names; if a
                    // later entry fails to parse, the list keeps only the names read before it.
                    bankNames.clear();
                    JSONObject jsonObject=new JSONObject(response.body().toString());
                    // The keys are read as blankList and blankName; a missing key throws
                    // JSONException, which is only logged.
                    JSONArray jsonArray=jsonObject.getJSONArray("blankList");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject bankInfo=jsonArray.getJSONObject(i);
                        String name=bankInfo.getString("blankName");
                        bankNames.add(name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
