/*
 * Shows the doctor's card for adding patients, filled from the DoctorDetailBean passed as the
 * "doctor" extra. Two tabs switch between a QR code, which can be saved by long press or shared,
 * and a mobile number form. The tab choice rewrites the toolbar action's label, and that label
 * alone decides whether the action shares the QR image or offers import from contacts. A number
 * that passes the check opens RemarkActivity with it, and a contact returned as a result has its
 * numbers logged in onActivityResult.
 */
package com.valletia.professor.me;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.valletia.common.utils.ToastUtils2;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.ImageLoader3;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.R;
import com.valletia.professor.im.common.utils.ImageSaveUtils;
import com.valletia.professor.me.bean.DoctorDetailBean;
import com.valletia.professor.me.info.ContactsActivity;
import com.valletia.professor.me.info.RemarkActivity;

public class MeCardActivity extends BaseActivity {


    @BindView(R.id.mIvHead)
    CircleImageView mIvHead;
    @BindView(R.id.mTvMeNameAndTitle)
    TextView mTvMeNameAndTitle;
    @BindView(R.id.mTvMeHos)
    TextView mTvMeHos;
    @BindView(R.id.mTvMeDept)
    TextView mTvMeDept;
    @BindView(R.id.mIvQrcode)
    ImageView mIvQrcode;
    @BindView(R.id.mLayMeHead)
    LinearLayout mLayMeHead;
    @BindView(R.id.mRlQrCode)
    RelativeLayout mRlQrCode;
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mLayMobile)
    LinearLayout mLayMobile;
    @BindView(R.id.mEtMobile)
    EditText mEtMobile;
    @BindView(R.id.mBtnSubmit)
    Button mBtnSubmit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_card);
        ButterKnife.bind(this);
        setTitleText("添加患者");
        initViews();
    }



    private void initViews(){
        DoctorDetailBean doctorDetailBean = getIntent().getParcelableExtra("doctor");
        // Name and title share one line, separated by two spaces; the default doctor icon is the
        // placeholder for both the head and the QR image.
        mTvMeNameAndTitle.setText(doctorDetailBean.getRealName() + "  " + doctorDetailBean.getTitleName());
        mTvMeDept.setText(doctorDetailBean.getDepartmentName());
        mTvMeHos.setText(doctorDetailBean.getHospitalName());
        ImageLoader3.load(doctorDetailBean.getHeadPortrait(), mIvHead, R.drawable.icon_default_doctor);
        ImageLoader3.load(doctorDetailBean.getQrCodeUrl(), mIvQrcode, R.drawable.icon_default_doctor);
        //长按保存二维码图片
        mIvQrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The saved bitmap is the drawing cache of the whole QR layout, not only the image
                // view, so everything drawn inside it is included; the cache is turned off right
                // after saving. Returning false leaves the long click unconsumed.
                mRlQrCode.setDrawingCacheEnabled(true);
                ImageSaveUtils.saveBitmap(mRlQrCode.getDrawingCache());
                mRlQrCode.setDrawingCacheEnabled(false);
                return false;
            }
        });

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is the QR tab and any other position the mobile tab; the label set here is
                // what the toolbar action compares against.
                if(tab.getPosition() == 0){
                    mRlQrCode.setVisibility(View.VISIBLE);
                    mLayMobile.setVisibility(View.GONE);
                    setRightText("分享");
                }else{
                    mRlQrCode.setVisibility(View.GONE);
                    mLayMobile.setVisibility(View.VISIBLE);
                    setRightText("通讯录导入");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        addToolbarAction("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action comes from the button's current label, read as the first TextView
                // child of the toolbar action. Labels must match the setRightText strings exactly.
                String rightStr =((TextView)(((ViewGroup)v).getChildAt(0))).getText().toString();
                if(rightStr.equals("分享")){
                    // The cache stays enabled while the share panel is open, since the shared
                    // bitmap comes from it; mShareListener turns it off on result, error or
                    // cancel.
                    mRlQrCode.setDrawingCacheEnabled(true);
                    Bitmap bitmap =  mRlQrCode.getDrawingCache();
                    UMImage image = new UMImage(MeCardActivity.this, bitmap);//资源can be Bitmap
                    new ShareAction(MeCardActivity.this).withMedia(image).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,SHARE_MEDIA.SMS)
                            .setCallback(mShareListener).open();
                }else{
                    // Any label other than the share label asks for confirmation before opening
                    // ContactsActivity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    AlertDialog dialog = builder.setTitle("提示：")
                            .setMessage("确定从通讯录选择联系人？")
                            .setCancelable(true)
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startActivity(new Intent(context, ContactsActivity.class));
                        }
                    })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEtMobile.getText().toString();
                // Only emptiness, a leading 1 and a length of 11 are checked: "1" followed by ten
                // more characters passes, while a 10-character entry or one starting with 2 gets
                // the format message.
                if(phone.isEmpty()) ToastUtils2.show("请输入手机号码");
                else{
                    if(phone.startsWith("1") && phone.length() == 11){
                        startActivity(new Intent(context,RemarkActivity.class).putExtra("phone",phone));
                    }else{
                        ToastUtils2.show("手机号码格式不正确");
                    }
                }
            }
        });
    }


    /**
     * Each outcome shows a toast, and every callback except onStart turns off the drawing cache
     * the share enabled.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.d("plat", "platform" + platform);
            ToastUtils2.show("分享成功");
            mRlQrCode.setDrawingCacheEnabled(false);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils2.show("分享失败");
            if (t != null) LogUtils.d("throw", "throw:" + t.getMessage());
            mRlQrCode.setDrawingCacheEnabled(false);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils2.show("分享取消");
            mRlQrCode.setDrawingCacheEnabled(false);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted once the result is OK. The returned contact row gives the
        // name and id; a second query over phone data matching that contact id walks each of its
        // numbers, which are logged with the name.
        if (resultCode == Activity.RESULT_OK) {
                ContentResolver cr = getContentResolver();
                Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                Cursor cursorPhone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                while (cursorPhone.moveToNext()) {
                    String number = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    LogUtils.e(number + " (" + name + ")");
                }
            }
    }
}
